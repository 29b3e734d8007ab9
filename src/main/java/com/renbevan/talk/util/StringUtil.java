package com.renbevan.talk.util;

import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * String checks and conversions shared by the screens.
 */
public class StringUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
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
}
