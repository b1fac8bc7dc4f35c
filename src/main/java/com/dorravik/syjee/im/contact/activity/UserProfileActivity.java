/*
 * Shows one account's avatar, name and id. start() puts the account into the launching intent, and
 * onCreate reads it back before filling the views.
 */
package com.dorravik.syjee.im.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.model.Extras;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料：头像、姓名、帐号
 */
public class UserProfileActivity extends UI {

    private String account;

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        // The account travels under Extras.EXTRA_ACCOUNT, and onCreate reads the same key, so both
        // must stay in step.
        intent.putExtra(Extras.EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);

        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.actionbar_title);
        titleTv.setText("个人信息");

        account = getIntent().getStringExtra(Extras.EXTRA_ACCOUNT);
        updateUserInfo();
    }

    private void updateUserInfo() {
        HeadImageView headImg = findViewById(R.id.user_profile_head);
        TextView nameTv = findViewById(R.id.user_profile_name);
        TextView accountTv = findViewById(R.id.user_profile_account);

        // The provider only knows the logged-in account, so for anyone else this is null. In that
        // case the avatar loads with null and the name falls back to the account id.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        headImg.loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
        nameTv.setText(userInfo != null ? userInfo.getName() : account);
        accountTv.setText("帐号：" + account);
    }
}
