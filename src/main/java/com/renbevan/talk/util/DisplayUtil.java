package com.renbevan.talk.util;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Screen unit conversions and text spans.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The text with the span over all of it, such as a link to click.
     */
    public static SpannableStringBuilder applySpannable(String text, ClickableSpan span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
