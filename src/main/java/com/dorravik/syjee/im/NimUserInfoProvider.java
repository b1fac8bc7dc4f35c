/*
 * Answers the UI kit's user-info lookups from locally saved preferences, and only for the account
 * the kit reports as logged in.
 */
package com.dorravik.syjee.im;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料：只知道当前登录的账号（保存的姓名和选过的头像），其他账号返回 null
 */
public class NimUserInfoProvider implements UserInfoProvider {

    @Override
    public UserInfo getUserInfo(String account) {
        // An empty account or any other account yields null, so callers fall back to showing the
        // raw account id. After logout clears the kit's account, every lookup yields null.
        if (TextUtils.isEmpty(account) || !account.equals(NimUIKit.getAccount())) {
            return null;
        }
        String name = UserPreferences.getString("accountname");
        // If no display name was saved at login, the account id is used: account "u1" with no
        // saved name shows as "u1".
        if (TextUtils.isEmpty(name)) {
            name = account;
        }
        return new SimpleUserInfo(account, name, UserPreferences.getString("userpic"));
    }

    /**
     * A fresh immutable holder is built on every lookup, so a changed name or picture shows up on
     * the next lookup.
     */
    private static class SimpleUserInfo implements UserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        SimpleUserInfo(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
