package com.netease.nim.rtskit.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Alert dialogs with one button.
 */
public class EasyAlertDialogHelper {

    /**
     * Shows title, message and one button; the button closes the dialog, then runs the listener
     * (which may be null).
     */
    public static AlertDialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                                  CharSequence buttonText, boolean cancelable,
                                                  final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        return dialog;
    }
}
