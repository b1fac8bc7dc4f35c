/*
 * A ProgressDialog that takes its message at construction, as DialogMaker builds it.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A small dialog with a spinner and a message.
 */
public class EasyProgressDialog extends ProgressDialog {

    public EasyProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
