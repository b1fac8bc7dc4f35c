package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * One progress dialog at a time.
 */
public class DialogMaker {
    private static EasyProgressDialog progressDialog;
    private static Context dialogContext;

    public static EasyProgressDialog showProgressDialog(Context context, String title, String message,
                                                        boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (progressDialog != null && dialogContext != context) {
            dismissProgressDialog();
        }
        if (progressDialog == null) {
            progressDialog = new EasyProgressDialog(context, message);
            dialogContext = context;
        } else {
            progressDialog.setMessage(message);
        }
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // the window is gone already
            }
        }
        progressDialog = null;
        dialogContext = null;
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
