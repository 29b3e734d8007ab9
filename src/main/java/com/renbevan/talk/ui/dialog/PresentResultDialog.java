/*
 * Fills the delivery result text with the recipient's name, phone and present reservation number,
 * and shows it in a non-cancelable dialog whose one button calls onClose.
 */
package com.renbevan.talk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renbevan.talk.R;

/**
 * The ticket sent: its recipient's name and phone and the present's reservation number, with one
 * close button.
 */
public class PresentResultDialog {

    public static AlertDialog show(Context context, String recipientName, String recipientPhone, String psbRsvNo, final View.OnClickListener onClose) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.ticket_delivery_result_title)
                .setMessage(context.getString(R.string.ticket_delivery_result_message, recipientName, recipientPhone, psbRsvNo))
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onClose is called with no null check, so callers must pass one. It
                        // receives the positive Button, and the dialog closes on its own after the
                        // press.
                        onClose.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
