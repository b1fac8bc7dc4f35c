/*
 * Stores the app's string settings in one private SharedPreferences file, reached through the UI
 * kit's context. An empty token is how the rest of the app tells that nobody is logged in.
 */
package com.dorravik.syjee.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 应用自己的设置（账号信息、登录令牌等）
 */
public class Preferences {

    private static final String FILE_NAME = "syjee_im_preferences";

    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    /**
     * 登录时保存的令牌，未登录时为 ""
     */
    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    /**
     * 未保存过的键返回 ""
     */
    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit() writes synchronously, so a value saved just before another screen starts can
        // already be read there.
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences() {
        // This needs NimUIKit to have a context, so it only works after the application's init has
        // run.
        return NimUIKit.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
