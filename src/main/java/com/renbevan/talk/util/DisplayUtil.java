package com.renbevan.talk.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RadioButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Screen unit conversions and text spans.
 */
public class DisplayUtil {

    /**
     * Uses the system display's density, so no Context is needed; e.g. 10dp at density 2.0 gives
     * 20px, and 5dp at 2.5 gives 12.5, which rounds to 13.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets the radio button's text apart from its mark, by the screen's density.
     */
    public static void radioButtonDisplay(Context context, RadioButton radioButton) {
        int gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        // Adds to the current left padding instead of replacing it, so a second call on the same
        // button doubles the gap.
        radioButton.setPadding(radioButton.getPaddingLeft() + gap, radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
    }

    /**
     * The text with the span over all of it, such as a link to click.
     */
    public static SpannableStringBuilder applySpannable(String text, ClickableSpan span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers 0 to the text's length; SPAN_EXCLUSIVE_EXCLUSIVE leaves text later
        // inserted at either edge outside it.
        builder.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
