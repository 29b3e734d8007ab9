/*
 * TabLayout subclass with no added behaviour; the AttributeSet constructor lets layout XML inflate
 * it, and the other serves creation in code.
 */
package com.renbevan.talk.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab bar.
 */
public class CTabLayout extends TabLayout {

    public CTabLayout(Context context) {
        super(context);
    }

    public CTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
