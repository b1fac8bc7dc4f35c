/*
 * Shows a translucent share panel for the picture URL and title stored in UserPreferences under
 * the same keys PicActivity reads. The WeChat and Moments buttons call `showShare` with their
 * platform name, the link button copies the URL to the clipboard, and `share(View)` shares to QQ.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorravik.syjee.im.R;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;

public class ShareActivity extends UI {
    String picUrl,sharetitle;
    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        View rlRoot = findView(R.id.rlRoot1);
        // setAlpha works on a 0–255 scale, so 50 leaves the background about 20 percent opaque.
        rlRoot.getBackground().setAlpha(50);
        // Read once at creation; later changes to these preferences are not seen by an open panel.
        picUrl = UserPreferences.getString("sharepic");
        sharetitle = UserPreferences.getString("sharetitle");
        findView(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(Wechat.NAME);
            }
        });
        findView(R.id.friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME);
            }
        });
        findView(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findView(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", picUrl);
                cm.setPrimaryClip(mClipData);
                ToastHelper.showToast(ShareActivity.this, "成功复制");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same setup as PicActivity's showShare apart from the title: the platform is set only when
     * non-null, the image and link are both picUrl, and the text is sharetitle.
     */
    private void showShare(String plat) {
        OnekeyShare oks = new OnekeyShare();
        if (plat != null){
            oks.setPlatform(plat);
        }

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("示例科技图片素材");
        // text是分享文本
        oks.setText(sharetitle);
        //分享网络图片
        oks.setImageUrl(picUrl);
        // 分享链接
        oks.setUrl(picUrl);
        // 网站名称
        oks.setSite("示例科技");
        // 网站地址
        oks.setSiteUrl("http://im.shareapp.example/");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Sharing to QQ goes through this method.
     */
    public void share(View view) {
        showShare(QQ.NAME);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
