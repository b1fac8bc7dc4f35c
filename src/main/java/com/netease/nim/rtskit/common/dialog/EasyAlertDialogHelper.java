/*
 * Builds a dialog with one positive button, shows it, and returns it so the caller can keep or
 * dismiss it. The dialog's DialogInterface button callback is adapted to a View.OnClickListener by
 * passing the listener the button's view.
 */
package com.netease.nim.rtskit.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Alert dialogs with one button.
 */
public class EasyAlertDialogHelper {

    /**
     * Shows title, message and one button; the button closes the dialog and runs the listener
     * (which may be null).
     */
    public static AlertDialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                                  CharSequence buttonText, boolean cancelable,
                                                  final View.OnClickListener listener) {
        // cancelable decides whether the back key can close the dialog without the button.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // The listener gets the positive button view, looked up with which.
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
