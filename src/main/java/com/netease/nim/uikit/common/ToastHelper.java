/*
 * The toast is always made with NimUIKit's stored application context, so NimUIKit.init must have
 * run first.
 */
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
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NimUIKit.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once. From any other thread a new Handler on the
        // main looper queues it, so it shows a little later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
