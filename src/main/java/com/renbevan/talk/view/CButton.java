/*
 * Button subclass that adds nothing; both constructors pass straight through, and the second is
 * the one used when inflating from XML.
 */
package com.renbevan.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class CButton extends Button {

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
