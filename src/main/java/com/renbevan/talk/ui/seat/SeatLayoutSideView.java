package com.renbevan.talk.ui.seat;

import android.content.Context;

/**
 * Layout 21 (O-Train car 2): rows of two seats, the aisle and two seats, the last row one seat.
 */
public class SeatLayoutSideView extends SeatView {

    public SeatLayoutSideView(Context context, int seatNoType) {
        // Five cells a row; a short last row still counts as a whole row.
        super(context, 5);
    }
}
