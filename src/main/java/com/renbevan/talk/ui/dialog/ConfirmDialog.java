/*
 * Static helpers that build a non-cancelable AlertDialog, show it and return it. Each helper
 * rewrites the platform's button index, so the caller's listener sees CANCEL or CONFIRM. The link
 * overload delegates to the first helper and only then turns on link taps, since the message view
 * exists once the dialog is shown. The listener is called on every button press without a null
 * check, so it must be given.
 */
package com.renbevan.talk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.renbevan.talk.R;

/**
 * A titled question with cancel and confirm buttons; the listener gets which = 0 for cancel and
 * 1 for confirm.
 */
public class ConfirmDialog {
    /**
     * These replace DialogInterface.BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE (-1), which
     * AlertDialog would otherwise pass as which.
     */
    public static final int CANCEL = 0;
    public static final int CONFIRM = 1;

    public static AlertDialog show(Activity activity, String title, CharSequence msg, final DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, CANCEL);
                    }
                })
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, CONFIRM);
                    }
                })
                .show();
    }

    /**
     * The message with a link in it: msg, then linkMsg (its clickable span), then appendMsg.
     */
    public static AlertDialog show(Activity activity, String title, String msg, CharSequence linkMsg, String appendMsg,
            DialogInterface.OnClickListener listener) {
        // The three parts are built into one SpannableStringBuilder so that any spans in linkMsg
        // survive. For msg "A", linkMsg "B" and appendMsg "C" the text is "ABC", with B keeping
        // its span.
        AlertDialog dialog = show(activity, title, new SpannableStringBuilder(msg).append(linkMsg).append(appendMsg), listener);
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    /**
     * The same, with the buttons' own texts.
     */
    public static AlertDialog show(Activity activity, String title, String msg, String cancelText, String confirmText, final DialogInterface.OnClickListener listener) {
        // Same as the first helper, but with literal button labels and a plain String message that
        // has no link handling.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, CANCEL);
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, CONFIRM);
                    }
                })
                .show();
    }
}
