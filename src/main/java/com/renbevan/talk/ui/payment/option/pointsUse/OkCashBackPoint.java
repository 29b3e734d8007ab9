/*
 * OK Cashback points form; all of its input and apply behaviour comes from PointInput.
 */
package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * OK캐쉬백 포인트 사용
 */
public class OkCashBackPoint extends PointInput {

    public OkCashBackPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
