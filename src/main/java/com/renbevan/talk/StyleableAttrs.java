package com.renbevan.talk;

/**
 * Attribute sets of the app's own custom views, in the index order their views read them.
 */
public class StyleableAttrs {
    public static class Styleables {
        /**
         * entries, hint, disabled hint colour, hint colour, main text colour, index, sub entries.
         */
        public static final int[] DropDownSelector = R.styleable.DropDownSelector;
    }
}
