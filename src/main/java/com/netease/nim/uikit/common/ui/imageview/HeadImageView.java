/*
 * Adds avatar loading through Glide to the circular view. The request's circleCrop rounds the
 * loaded bitmap, while the parent's clip rounds whatever drawable shows, the placeholder included.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;

/**
 * A round avatar.
 */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the avatar at url (a web address or a file path); the default avatar shows while it
     * loads, when it fails and when there is no url.
     */
    public void loadAvatar(String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default)
                .circleCrop();
        // With the application Context the request follows the app's lifetime and not an
        // activity's. into(this) replaces any earlier request on this view.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(this);
    }
}
