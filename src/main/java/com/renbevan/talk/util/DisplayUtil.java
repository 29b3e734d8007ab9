package com.renbevan.talk.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RadioButton;

/**
 * Screen unit conversions.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets the radio button's text apart from its mark, by the screen's density.
     */
    public static void radioButtonDisplay(Context context, RadioButton radioButton) {
        int gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        radioButton.setPadding(radioButton.getPaddingLeft() + gap, radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
    }
}
