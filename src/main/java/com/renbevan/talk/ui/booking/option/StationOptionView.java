/*
 * Shows the departure and arrival stations and reports taps. A tap on either name highlights that
 * side, records it in departureSelected and calls onHeaderClick. The reverse button only calls its
 * listener, which swaps the names through setStationInfo. The names are read back from the text
 * views, so they are whatever was last set.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.BaseOptionView;

/**
 * Departure and arrival stations. Tapping either name selects that side and goes to the header
 * listener, which opens the station search for it; the reverse button swaps through its listener.
 */
public class StationOptionView extends BaseOptionView implements View.OnClickListener {
    private TextView startStationTxt;
    private TextView arrivalStationTxt;
    /**
     * This records the last side tapped; unSelectStation clears the highlights but leaves this
     * value unchanged.
     */
    private boolean departureSelected;
    private ReverseStationsListener reverseStationsListener;

    public interface ReverseStationsListener {
        void onReverseStation();
    }

    public StationOptionView(Context context) {
        super(context);
        inflate(context, R.layout.station_option_view, this);
        startStationTxt = (TextView) findViewById(R.id.startStationTxt);
        arrivalStationTxt = (TextView) findViewById(R.id.arrivalStationTxt);
        startStationTxt.setOnClickListener(this);
        arrivalStationTxt.setOnClickListener(this);
        findViewById(R.id.reverseBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No swap happens here; the listener swaps the names.
            case R.id.reverseBtn:
                if (reverseStationsListener != null) {
                    reverseStationsListener.onReverseStation();
                }
                break;
            // Only the two station names also use this listener, so the default case means one of
            // them was tapped.
            default:
                // The tapped side is highlighted and the other side is cleared.
                departureSelected = v == startStationTxt;
                startStationTxt.setSelected(departureSelected);
                arrivalStationTxt.setSelected(!departureSelected);
                onHeaderClick();
                break;
        }
    }

    public void setOnReverseStationsListener(ReverseStationsListener listener) {
        this.reverseStationsListener = listener;
    }

    public void setStationInfo(String startStationNm, String arrivalStationNm) {
        // Setting the names changes neither the highlight nor departureSelected.
        startStationTxt.setText(startStationNm);
        arrivalStationTxt.setText(arrivalStationNm);
    }

    /**
     * The names, and the route between them: its label says direct (routeType 0) or transfer (1),
     * shown with the given visibility.
     */
    public void setStationInfo(String startStationNm, String arrivalStationNm, int routeType, int routeVisibility) {
        setStationInfo(startStationNm, arrivalStationNm);
        TextView routeTypeTxt = (TextView) findViewById(R.id.routeTypeTxt);
        // Any routeType other than 0 shows the transfer label.
        routeTypeTxt.setText(routeType == 0 ? R.string.booking_direct : R.string.booking_transfer);
        routeTypeTxt.setVisibility(routeVisibility);
    }

    public String getStartStationNm() {
        return startStationTxt.getText().toString();
    }

    public String getArrivalStationNm() {
        return arrivalStationTxt.getText().toString();
    }

    public boolean isDepartureSelected() {
        return departureSelected;
    }

    public void unSelectStation() {
        startStationTxt.setSelected(false);
        arrivalStationTxt.setSelected(false);
    }
}
