package com.renbevan.talk.util;

/**
 * Checks and clean-ups of text typed or shown in the forms.
 */
public class NameValidator {

    /**
     * The digits of the text in order, e.g. "3명" gives "3".
     */
    public static String getOnlyNumber(String str) {
        return str.replaceAll("[^0-9]", "");
    }
}
