package com.renbevan.talk.ui.seat;

import android.content.Context;

/**
 * Rows of three seats and an aisle: layout 10 puts the aisle after the first seat, 11 after the
 * second; the cells come in that order already.
 */
public class SeatGridView extends SeatView {

    public SeatGridView(Context context, int layoutCode, int seatNoType) {
        // Four cells a row, three seats and the aisle, laid out in list order.
        super(context, 4);
    }
}
