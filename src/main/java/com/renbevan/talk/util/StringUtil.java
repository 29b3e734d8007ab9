package com.renbevan.talk.util;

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
}
