/*
 * Shows and returns a non-cancelable AlertDialog with a single confirm button. The button closes
 * the dialog and optionally calls back with the button view.
 */
package com.renbevan.talk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renbevan.talk.R;

/**
 * A titled message with one confirm button.
 */
public class MessageDialog {

    public static AlertDialog show(Activity activity, String title, String msg) {
        // With no callback, the button only closes the dialog.
        return show(activity, title, msg, null);
    }

    /**
     * onOk, when given, gets the confirm button once the dialog closes by it.
     */
    public static AlertDialog show(Activity activity, String title, String msg, final View.OnClickListener onOk) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            // getButton(which) hands the positive Button view to a
                            // View.OnClickListener, so an ordinary click listener can serve here.
                            onOk.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
