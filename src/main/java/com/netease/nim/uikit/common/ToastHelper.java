package com.netease.nim.uikit.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * Short toasts, callable from any thread: off the main thread the toast is posted to it.
 */
public class ToastHelper {

    public static void showToast(Context context, final String text) {
        Context c = context != null ? context.getApplicationContext() : null;
        if (c == null) {
            c = context != null ? context : NimUIKit.getContext();
        }
        if (c == null) {
            return;
        }
        final Context appContext = c;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text == null ? "" : text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text == null ? "" : text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
