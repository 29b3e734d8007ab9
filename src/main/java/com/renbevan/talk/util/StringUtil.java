package com.renbevan.talk.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.text.DecimalFormat;

/**
 * String checks and conversions shared by the screens.
 */
public class StringUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        // trim strips only characters up to U+0020, so text of full-width spaces counts as not
        // blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * The number in the text without leading zeros, e.g. "0100" gives "100"; "0" when it holds none.
     */
    public static String getIntegerString(String str) {
        return String.valueOf(getInteger(str));
    }

    /**
     * The number with thousands separators, e.g. "12300" gives "12,300".
     */
    public static String getDecimalFormatString(String str) {
        // Uses the default locale's symbols. A negative number keeps its sign, e.g. -1234 gives
        // "-1,234".
        return new DecimalFormat("#,##0").format(getInteger(str));
    }

    /**
     * The amount in won, e.g. "12300" gives "12,300원".
     */
    public static String getDecimalFormatWonString(String str) {
        return getDecimalFormatString(str) + "원";
    }

    /**
     * The number in the text, or 0 when it holds none.
     */
    public static int getInteger(String str) {
        try {
            // Null, non-digit and out-of-range text all give 0, e.g. "1,000" and "3000000000" give
            // 0, while "+5" gives 5.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The number in the text, or def when it holds none.
     */
    public static int intValue(String str, int def) {
        try {
            // Same rules as getInteger, with def in place of 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The view's text, trimmed.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * The number left-padded with zeros to the length, e.g. (5, 123) gives "00123".
     */
    public static String addZero(int length, int number) {
        // Longer numbers are not cut, so (2, 123) gives "123". A sign counts in the width, so (5,
        // -12) gives "-0012".
        return String.format("%0" + length + "d", number);
    }

    /**
     * Shows the text with the part from start to end in red and underlined.
     */
    public static void setSpanRedUnderline(String text, TextView view, int start, int end, Context context) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within the text with start at most end, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
