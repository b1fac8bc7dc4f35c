package com.dorravik.syjee.im.login;

import com.dorravik.syjee.im.config.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * 退出登录：忘记已登录的聊天账号（调用方自己清令牌、打开登录页、退出 IM 服务）
 */
public class LogoutHelper {

    /**
     * Preferences 中保存聊天账号（wy_account）的键，启动时据此恢复
     */
    public static final String KEY_CHAT_ACCOUNT = "wy_account";

    public static void logout() {
        NimUIKit.setAccount(null);
        Preferences.saveString(KEY_CHAT_ACCOUNT, "");
    }

    /**
     * 登录成功后记下聊天账号
     */
    public static void saveAccount(String account) {
        NimUIKit.setAccount(account);
        Preferences.saveString(KEY_CHAT_ACCOUNT, account);
    }
}
