package com.renbevan.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The app's radio button; the option views check and uncheck it themselves, outside a RadioGroup.
 */
public class CRadioButton extends RadioButton {

    public CRadioButton(Context context) {
        super(context);
    }

    /**
     * Inflation uses this constructor. Outside a RadioGroup, checking one button never unchecks
     * another.
     */
    public CRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
