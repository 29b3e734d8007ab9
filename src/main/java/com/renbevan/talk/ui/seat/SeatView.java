package com.renbevan.talk.ui.seat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.renbevan.talk.R;
import com.renbevan.talk.util.DisplayUtil;

import java.util.ArrayList;

/**
 * One car's seat map, drawn from the cart Bundle that SeatSelectActivity builds: the "seatList"
 * cells in list order, a row of columns cells at a time, with the "windowList" windows along
 * both walls. A tap on a seat on sale selects it while the chosen seats stay within the limit, or
 * clears it, and tells the listener.
 */
public abstract class SeatView extends View {

    public interface SeatSelectListener {
        void onSeatSelectionChanged(int seatIdx, boolean isSelected);
    }

    /**
     * Height of one seat row, in px.
     */
    int seatHeight = DisplayUtil.dpToPx(48);
    /**
     * Space left and right of the cells; the windows are drawn in its outer third.
     */
    final int margin = DisplayUtil.dpToPx(16);
    final int columns;

    ArrayList<Bundle> seatList = new ArrayList<>();
    private ArrayList<Bundle> windowList = new ArrayList<>();
    /**
     * One flag for each cell of seatList; setCart makes a new array of the same size.
     */
    private boolean[] selected = new boolean[0];
    private boolean frontAtTop;
    private int seatLimit;
    private SeatSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SeatView(Context context, int columns) {
        super(context);
        this.columns = columns;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dpToPx(12));
    }

    /**
     * Replaces the cells and clears every choice. seatLimit counts seats, not cells. requestLayout
     * is needed because the height follows the row count.
     */
    public void setCart(Bundle cart, int seatLimit) {
        seatList = (ArrayList<Bundle>) cart.getSerializable("seatList");
        windowList = (ArrayList<Bundle>) cart.getSerializable("windowList");
        frontAtTop = cart.getBoolean("KEY_CARRIER_DIRECT");
        selected = new boolean[seatList.size()];
        this.seatLimit = seatLimit;
        requestLayout();
        invalidate();
    }

    public void setOnSeatSelectChangeListener(SeatSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sets one cell's state, as a tap would, and tells the listener.
     */
    public void notifySeatSelectionChanged(int idx, boolean isSelected) {
        putSeat(idx, isSelected);
        // Called without a null check, so a listener must be set before this runs.
        listener.onSeatSelectionChanged(idx, isSelected);
    }

    /**
     * Sets one cell's state without telling the listener.
     */
    public void putSeat(int idx, boolean isSelected) {
        // idx must be below seatList.size(); the seat limit is not checked here.
        selected[idx] = isSelected;
        invalidate();
    }

    public ArrayList<Bundle> getSelectedSeatList() {
        final ArrayList<Bundle> list = new ArrayList<>();
        // Keeps the order of seatList.
        for (int i = 0; i < seatList.size(); i++) {
            if (selected[i]) {
                list.add(seatList.get(i));
            }
        }
        return list;
    }

    /**
     * Seats, not cells: a 2-, 4- or 6-seat room counts as that many.
     */
    public int getSelectedSeatCount() {
        int count = 0;
        for (final Bundle cell : getSelectedSeatList()) {
            count += getSeatCount(cell.getInt("seatShape"));
        }
        return count;
    }

    /**
     * Seats held by one cell of the shape. For example, a shape-90 room and a single seat chosen
     * together count as 5.
     */
    static int getSeatCount(int seatShape) {
        switch (seatShape) {
            case 80:
                return 2;
            case 90:
                return 4;
            case 100:
                return 6;
            default:
                return 1;
        }
    }

    int getRowCount() {
        // Rounded up: 13 cells in 5 columns make 3 rows, the last one short.
        return (seatList.size() + columns - 1) / columns;
    }

    /**
     * Where the cell at idx is drawn and tapped.
     */
    RectF getCellRect(int idx) {
        // For example, a width of 1000 px, a margin of 40 px and 5 columns give cells 184 px wide,
        // and idx 7 sits in row 1, column 2, at left 408 and top seatHeight.
        final float width = (getWidth() - 2f * margin) / columns;
        final float left = margin + idx % columns * width;
        final float top = idx / columns * seatHeight;
        return new RectF(left, top, left + width, top + seatHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent asks for is ignored; it is always rows × seatHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getRowCount() * seatHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift acts. Returning true for every event keeps the down event consumed,
        // so the up event arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            for (int i = 0; i < seatList.size(); i++) {
                if (getCellRect(i).contains(event.getX(), event.getY())) {
                    onSeatTapped(i);
                }
            }
        }
        return true;
    }

    private void onSeatTapped(int idx) {
        final Bundle cell = seatList.get(idx);
        final int seatShape = cell.getInt("seatShape");
        // Cells of shape 110 or 120 are neither drawn nor tappable, and neither are seats not on
        // sale.
        if (seatShape == 110 || seatShape == 120 || !cell.getBoolean("isSelectable")) {
            return;
        }
        final boolean isSelected = !selected[idx];
        // Only adding is limited; clearing always goes through. For example, with a limit of 4 and
        // 2 seats chosen, a 4-seat room would make 6 and is refused.
        if (isSelected && getSelectedSeatCount() + getSeatCount(seatShape) > seatLimit) {
            return;
        }
        notifySeatSelectionChanged(idx, isSelected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        // The style is set here each time because drawSeat leaves the paint stroking.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.seat_window));
        for (final Bundle window : windowList) {
            // Window spans are fractions of the view height, drawn as thin strips along both
            // walls.
            final float top = window.getFloat("startRatioY") * height;
            final float bottom = window.getFloat("endRatioY") * height;
            canvas.drawRect(0, top, margin / 3f, bottom, paint);
            canvas.drawRect(getWidth() - margin / 3f, top, getWidth(), bottom, paint);
        }
        for (int i = 0; i < seatList.size(); i++) {
            final int seatShape = seatList.get(i).getInt("seatShape");
            if (seatShape != 110 && seatShape != 120) {
                drawSeat(canvas, seatList.get(i), seatShape, selected[i], getCellRect(i));
            }
        }
    }

    /**
     * A seat or a room: sold seats grey, chosen ones filled; the seat back on the side away from
     * where the seat faces; a mark for special seats (shapes 20 to 71); the seat numbers.
     */
    private void drawSeat(Canvas canvas, Bundle cell, int seatShape, boolean isSelected, RectF rect) {
        final float inset = seatHeight / 10f;
        // rect is a new one from getCellRect, so shrinking it changes nothing else.
        rect.inset(inset, inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), isSelected ? R.color.seat_selected
                : cell.getBoolean("isSelectable") ? R.color.seat_free : R.color.seat_sold));
        canvas.drawRoundRect(rect, inset, inset, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.seat_line));
        final int seats = getSeatCount(seatShape);
        if (seats == 1) {
            // Even shapes face the way the train runs ("009").
            final boolean backAtBottom = (seatShape % 2 == 0) == frontAtTop;
            // For example, shape 10 with frontAtTop true has its back strip drawn along the bottom
            // edge.
            final float backTop = backAtBottom ? rect.bottom - inset : rect.top;
            canvas.drawRect(rect.left, backTop, rect.right, backTop + inset, paint);
            // Only single seats get the mark; shapes from 80 up are rooms.
            if (seatShape >= 20 && seatShape < 80) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.seat_special));
                canvas.drawCircle(rect.right - inset, rect.top + 2 * inset, inset / 1.5f, paint);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.seat_line));
            }
            canvas.drawText(String.valueOf(cell.getString("displaySeatNo")), rect.centerX(),
                    rect.centerY() + paint.getTextSize() / 3, paint);
        } else {
            // Room seats in two rows.
            final int perRow = seats / 2;
            for (int k = 0; k < seats; k++) {
                // Seats are centred in perRow columns and two rows. For 6 seats, k 4 sits in the
                // middle column, three quarters of the way down.
                final float x = rect.left + rect.width() * (k % perRow * 2 + 1) / (2 * perRow);
                final float y = rect.top + rect.height() * (k / perRow * 2 + 1) / 4;
                canvas.drawText(String.valueOf(cell.getString("displaySeatNo" + k)), x,
                        y + paint.getTextSize() / 3, paint);
            }
        }
        // The outline goes last, over the fill and the back strip.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, inset, inset, paint);
    }
}
