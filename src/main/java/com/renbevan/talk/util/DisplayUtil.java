package com.renbevan.talk.util;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
