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
    private static String account;
    private static UserInfoProvider userInfoProvider;

    public static void init(Context context, UserInfoProvider provider) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimUIKit.userInfoProvider = provider;
    }

    public static Context getContext() {
        if (context == null) {
            // Not initialised yet: fall back to the running application, if any.
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Exception e) {
                // none
            }
        }
        return context;
    }

    /**
     * The signed-in chat account, or null when nobody is signed in. It is kept in the preferences,
     * so it survives a restart.
     */
    public static String getAccount() {
        if (getContext() != null) {
            String saved = UserPreferences.getString(KEY_ACCOUNT);
            return saved.length() > 0 ? saved : null;
        }
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = (account == null || account.length() == 0) ? null : account;
        if (getContext() != null) {
            UserPreferences.saveString(KEY_ACCOUNT, NimUIKit.account == null ? "" : NimUIKit.account);
        }
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }
}
