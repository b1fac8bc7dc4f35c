package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.string.StringUtil;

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

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the avatar at url (a web address or a file path) in a circle; the default avatar shows
     * while it loads, when it fails and when there is no url.
     */
    public void loadAvatar(String url) {
        Context context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
        if (StringUtil.isEmpty(url)) {
            Glide.with(context).clear(this);
            setImageResource(R.drawable.nim_avatar_default);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(this);
    }
}
