package com.renbevan.talk.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages at the bottom of the screen.
 */
public class SnackbarUtil {

    /**
     * Shows msg in a Snackbar found from anchor; duration is a Snackbar length (0 = LENGTH_LONG).
     */
    public static void showSnackbar(Context context, View anchor, String msg, int duration) {
        // make searches up from anchor for a CoordinatorLayout or the window's content, and throws
        // if it finds no parent.
        Snackbar.make(anchor, msg, duration).show();
    }
}
