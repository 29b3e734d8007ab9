package com.renbevan.talk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The progress shown over a screen while its server calls run; one for each screen.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    private LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // The user cannot dismiss it; the screen has to.
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }

    public static LoadingDialog getInstance(Activity activity) {
        // Reused while the same activity asks. Another activity gets a new one, since a dialog
        // belongs to the activity it was built with.
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new LoadingDialog(activity);
        }
        return instance;
    }
}
