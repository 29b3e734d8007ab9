/*
 * Lets the user set passenger counts by kind: adults, children and seniors. Three pickers map to
 * the three count keys by array index. A change to any picker's value text runs afterTextChanged,
 * which adds up the counts, turns each plus button off once the total reaches maxCount, redraws
 * the header and sends a fresh count Bundle to the listener. getPassengerInfo is the only reader
 * of the counts, and it always adds the total under TOTAL_PERSON_COUNT.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.model.PersonInfoChange;
import com.renbevan.talk.ui.widget.BaseOptionView;

/**
 * Passenger counts by kind, one PassengerCountPicker each, at most maxCount in all; each change
 * goes to the listener as a Bundle under the KTConst.DataKey count keys.
 */
public class PassengerOptionView extends BaseOptionView implements TextWatcher {
    /**
     * COUNT_KEYS and PICKER_IDS are parallel arrays: picker i stores its count under key i.
     */
    private static final String[] COUNT_KEYS = {KTConst.DataKey.ADULT_COUNT, KTConst.DataKey.CHILD_COUNT, KTConst.DataKey.SENIOR_COUNT};
    private static final int[] PICKER_IDS = {R.id.pcp_adult, R.id.pcp_child, R.id.pcp_senior};

    private final int maxCount;
    private final PassengerCountPicker[] pickers = new PassengerCountPicker[COUNT_KEYS.length];
    private PassengerOptionListener listener;

    public interface PassengerOptionListener {
        void onChangePersonInfo(PersonInfoChange personInfoChange);
    }

    public PassengerOptionView(Context context, int maxCount, Bundle passengerInfo) {
        super(context);
        this.maxCount = maxCount;
        inflate(context, R.layout.passenger_option_view, this);
        ((TextView) findViewById(R.id.headerTitleTxt)).setText(R.string.passenger_title);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = (PassengerCountPicker) findViewById(PICKER_IDS[i]);
            // Each picker allows 0 to maxCount on its own; the total limit is kept only through
            // the plus buttons.
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(maxCount);
            // A kind that is missing from the Bundle starts at 0.
            pickers[i].setValue(passengerInfo.getInt(COUNT_KEYS[i]));
            ((TextView) pickers[i].findViewById(R.id.valueTxt)).addTextChangedListener(this);
        }
        // The header shows the starting counts; the listener is not called during construction.
        updateHeader();
    }

    /**
     * The form of a booking screen that hands in its special room and train group too, and two
     * more settings that its one caller leaves null; the counts do not depend on them.
     */
    public PassengerOptionView(Context context, int maxCount, Bundle passengerInfo, KTCode.SeatType.SpecialRoom specialRoom, String trainGroup,
            Object option1, Object option2) {
        // The extra arguments are dropped; only the counts and the limit are used.
        this(context, maxCount, passengerInfo);
    }

    /**
     * The airport bus takes adults and children only.
     */
    public void setAirportView() {
        // Only the senior row is hidden; getPassengerInfo still reads the senior picker.
        findViewById(R.id.v_senior).setVisibility(GONE);
    }

    public void setOnChangePersonInfoListener(PassengerOptionListener listener) {
        this.listener = listener;
    }

    public Bundle getPassengerInfo() {
        Bundle info = new Bundle();
        int total = 0;
        for (int i = 0; i < pickers.length; i++) {
            info.putInt(COUNT_KEYS[i], pickers[i].getValue());
            // The total is the sum of all three pickers.
            total += pickers[i].getValue();
        }
        info.putInt(KTConst.DataKey.TOTAL_PERSON_COUNT, total);
        return info;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int total = getPassengerInfo().getInt(KTConst.DataKey.TOTAL_PERSON_COUNT);
        for (PassengerCountPicker picker : pickers) {
            // For example, with maxCount 9, five adults and four children make a total of 9, so
            // every plus button turns off; lowering any count turns them back on.
            picker.setPlusEnabled(total < maxCount);
        }
        updateHeader();
        if (listener != null) {
            // The listener gets a new Bundle built from the pickers' current values.
            listener.onChangePersonInfo(new PersonInfoChange(getPassengerInfo()));
        }
    }

    private void updateHeader() {
        Bundle info = getPassengerInfo();
        ((TextView) findViewById(R.id.headerValTxt)).setText(getContext().getString(R.string.booking_passenger_summary,
                info.getInt(KTConst.DataKey.ADULT_COUNT), info.getInt(KTConst.DataKey.CHILD_COUNT), info.getInt(KTConst.DataKey.SENIOR_COUNT)));
    }

    /**
     * Only afterTextChanged is used; the other two TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
