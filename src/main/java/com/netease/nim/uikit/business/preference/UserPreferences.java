/*
 * Reads and writes string settings in one private SharedPreferences file, reached through
 * NimUIKit's context, so NimUIKit.init must have run before any call. An unset key reads as "",
 * and getServerUrl turns that into the default address.
 */
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * String settings of the UI kit, kept in SharedPreferences.
 */
public class UserPreferences {
    private static final String PREFS_NAME = "nim_uikit_preferences";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "https://im.example/app";

    /**
     * Returns "" when the key is unset.
     */
    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back from this
        // process at once.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /**
     * The app server's address: the "server_url" setting, else the default address.
     */
    public static String getServerUrl() {
        String url = getString(KEY_SERVER_URL);
        return url == null || url.length() == 0 ? DEFAULT_SERVER_URL : url;
    }

    private static SharedPreferences getSharedPreferences() {
        return NimUIKit.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
