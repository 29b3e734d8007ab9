package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.renbevan.talk.R;

/**
 * 시티 포인트 사용: asked for with the check box; the card company takes the points when it is
 * paid.
 */
public class CityPoint extends LinearLayout {
    private CheckBox useCheck;

    public CityPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.city_point, this);
        useCheck = (CheckBox) findViewById(R.id.cityPointCheck);
    }

    /**
     * Read from the check box on each call, so unchecking it withdraws the request, unlike
     * PointInput's apply button.
     */
    public boolean isApplyRequest() {
        return useCheck.isChecked();
    }
}
