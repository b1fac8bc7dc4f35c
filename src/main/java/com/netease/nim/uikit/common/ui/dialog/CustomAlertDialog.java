/*
 * Collects title and listener pairs in two parallel lists and builds a fresh AlertDialog from them
 * on each show. addItem keeps both lists the same length and order, so the tapped index picks the
 * matching listener; clearData empties both before a new set of items.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions in a dialog. A tap runs that item's onClick and closes the dialog.
 */
public class CustomAlertDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();
    /**
     * Null until the first show; each show replaces it, so dismiss and isShowing only refer to the
     * latest dialog.
     */
    private AlertDialog dialog;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void clearData() {
        titles.clear();
        listeners.clear();
    }

    public void addItem(String title, onSeparateItemClickListener listener) {
        titles.add(title);
        listeners.add(listener);
    }

    public void show() {
        // The listeners are copied, so a clearData or addItem after show can't shift what a tap on
        // the open dialog runs.
        final List<onSeparateItemClickListener> current = new ArrayList<>(listeners);
        dialog = new AlertDialog.Builder(context)
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        current.get(which).onClick();
                        // Dismissed after the listener returns, so a listener that opens another
                        // dialog still sees this one showing.
                        dismiss();
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
