/*
 * P2PMessageActivity uses this to show a name supplied by the app as the chat title for an
 * account.
 */
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Handed in by the app: the user info of an account, or null when it does not know that account.
 */
public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
