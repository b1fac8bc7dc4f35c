// Plain stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a sharing service that is not
// rebuilt: show() sends nothing anywhere and keeps the request in OnekeyShare.last for a run to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** The request last passed to show(), or null. */
    public static volatile OnekeyShare last;

    private String platform;
    private boolean ssoDisabled;
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Sends nothing; records this request as the last one. */
    public void show(Context context) {
        // In ShareSDK, show opens the sharing UI for the chosen platform; here nothing is shown,
        // and the fields stay as the caller set them.
        last = this;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }
}
