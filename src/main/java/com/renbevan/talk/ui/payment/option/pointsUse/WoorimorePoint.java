/*
 * Woori points form; all of its input and apply behaviour comes from PointInput.
 */
package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 우리모아 포인트 사용
 */
public class WoorimorePoint extends PointInput {

    public WoorimorePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
