/*
 * Keeps the kit's process-wide state in static fields. init must run first: getContext returns its
 * stored context, UserPreferences reads and writes through that context, and getAccount and
 * setAccount depend on UserPreferences. getUserInfoProvider returns null until init has run. The
 * account is kept in the preferences, not in a field.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

/**
 * Entry of the UI kit: the application context, the signed-in chat account and the user info
 * provider of the app.
 */
public class NimUIKit {
    private static final String KEY_ACCOUNT = "nim_account";

    private static Context context;
    private static UserInfoProvider userInfoProvider;

    public static void init(Context context, UserInfoProvider provider) {
        // The application context is kept instead of the one passed in, so the static field never
        // holds an activity.
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.userInfoProvider = provider;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The signed-in chat account, or null when nobody is signed in. It is kept in the preferences,
     * so it survives a restart.
     */
    public static String getAccount() {
        String account = UserPreferences.getString(KEY_ACCOUNT);
        // An empty stored string counts as signed out. setAccount stores null as "", so that case
        // reads back as null here.
        return account.length() > 0 ? account : null;
    }

    public static void setAccount(String account) {
        UserPreferences.saveString(KEY_ACCOUNT, account == null ? "" : account);
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }
}
