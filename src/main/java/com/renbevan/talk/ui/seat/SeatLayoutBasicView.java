package com.renbevan.talk.ui.seat;

import android.content.Context;

/**
 * Rows of two seats, the aisle and two seats (layout 20).
 */
public class SeatLayoutBasicView extends SeatView {

    public SeatLayoutBasicView(Context context, int seatNoType) {
        // Five cells a row: two seats, the aisle and two seats.
        super(context, 5);
    }
}
