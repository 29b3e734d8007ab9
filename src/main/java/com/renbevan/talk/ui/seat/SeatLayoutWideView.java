package com.renbevan.talk.ui.seat;

import android.content.Context;

/**
 * Layout 22 (V-Train cars 1 and 3): rows of two seats, the aisle and two seats, the last row one
 * seat.
 */
public class SeatLayoutWideView extends SeatView {

    public SeatLayoutWideView(Context context, int seatNoType) {
        // Five cells a row; the one-seat last row still takes a whole row.
        super(context, 5);
    }
}
