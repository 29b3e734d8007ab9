/*
 * Shared base of the points forms. Tapping the apply button copies the typed number into
 * applyPoint and sets the request flag, and the payment screen reads the three getters afterwards.
 * Until the button is tapped, getApplyPoint returns 0 and both flags are false.
 */
package com.renbevan.talk.ui.payment.option.pointsUse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevan.talk.R;
import com.renbevan.talk.util.StringUtil;

/**
 * The points to use, typed in and taken with the apply button.
 */
abstract class PointInput extends LinearLayout implements View.OnClickListener {
    private EditText usePointEdit;
    private boolean applyRequest;
    private int applyPoint;

    PointInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.point_use_input, this);
        usePointEdit = (EditText) findViewById(R.id.usePointEdit);
        findViewById(R.id.applyPointBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The field is converted only on the tap, so later edits are not seen until the button is
        // tapped again. applyRequest stays true once set.
        applyPoint = StringUtil.getInteger(StringUtil.getText(usePointEdit));
        applyRequest = true;
    }

    public int getApplyPoint() {
        return applyPoint;
    }

    public boolean isApplyRequest() {
        return applyRequest;
    }

    /**
     * True only for a positive amount: typing 0 and tapping apply leaves isApplyRequest true but
     * this false.
     */
    public boolean isApplyPoint() {
        return applyPoint > 0;
    }
}
