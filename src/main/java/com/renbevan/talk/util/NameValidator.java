package com.renbevan.talk.util;

/**
 * Checks and clean-ups of text typed or shown in the forms.
 */
public class NameValidator {

    /**
     * The digits of the text in order, e.g. "3명" gives "3".
     */
    public static String getOnlyNumber(String str) {
        // Digits outside 0-9 are dropped. The result is empty when there are none, and a null str
        // throws.
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * True for a name that can be used: Korean or English letters only (spaces between English
     * words allowed). Its callers show "check the name" when it is false.
     */
    public static boolean isValidName(String name) {
        // The whole text must match, so empty text, mixed scripts, or a leading, trailing or
        // double space fail. [가-힣] holds only composed syllables, so lone jamo such as "ㄱ" fail.
        return name.matches("[가-힣]+|[A-Za-z]+( [A-Za-z]+)*");
    }
}
