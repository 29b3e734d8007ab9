package com.renbevan.talk.ui.seat;

import android.content.Context;
import android.graphics.RectF;

/**
 * Ondol rooms (layout 30): each room cell (six seats over two rows) is followed by the two aisle
 * cells of those rows; the room fills two thirds of the width, the aisle the rest.
 */
public class OndolSeatView extends SeatView {

    public OndolSeatView(Context context, int seatNoType) {
        super(context, 3);
    }

    @Override
    int getRowCount() {
        // A room cell spans two seat rows, so the count of three-cell groups is doubled.
        return super.getRowCount() * 2;
    }

    @Override
    RectF getCellRect(int idx) {
        final float third = (getWidth() - 2f * margin) / 3;
        final float top = idx / 3 * 2 * seatHeight;
        if (idx % 3 == 0) {
            return new RectF(margin, top, margin + 2 * third, top + 2 * seatHeight);
        }
        // Cell 1 of a group is the upper aisle row and cell 2 the lower one, so idx 5 starts at 3
        // × seatHeight.
        final float aisleTop = top + (idx % 3 - 1) * seatHeight;
        return new RectF(margin + 2 * third, aisleTop, margin + 3 * third, aisleTop + seatHeight);
    }
}
