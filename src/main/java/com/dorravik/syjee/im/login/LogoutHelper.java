/*
 * Clears the UI kit's current account, after which the user-info provider answers null for every
 * lookup.
 */
package com.dorravik.syjee.im.login;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 退出登录：忘记已登录的聊天账号（调用方自己清令牌、打开登录页、退出 IM 服务）
 */
public class LogoutHelper {

    public static void logout() {
        NimUIKit.setAccount(null);
    }
}
