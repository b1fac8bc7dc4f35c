/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the last.
 * dismissProgressDialog also clears the field, so the dialog and its Context are no longer held.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog at a time.
 */
public class DialogMaker {
    private static EasyProgressDialog progressDialog;

    public static EasyProgressDialog showProgressDialog(Context context, String title, String message,
                                                        boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        progressDialog = new EasyProgressDialog(context, message);
        progressDialog.setTitle(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog had already closed, e.g. after the user cancelled it.
        progressDialog = null;
    }
}
