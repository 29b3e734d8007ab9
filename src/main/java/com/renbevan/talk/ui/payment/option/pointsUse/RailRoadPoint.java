/*
 * KTX mileage form; all of its input and apply behaviour comes from PointInput.
 */
package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * KTX 마일리지 사용
 */
public class RailRoadPoint extends PointInput {

    public RailRoadPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
