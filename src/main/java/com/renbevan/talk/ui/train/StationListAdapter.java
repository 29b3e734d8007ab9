package com.renbevan.talk.ui.train;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.util.List;

/**
 * The schedule's rows as the running info shows them, with the train at the server's position
 * (2n+1 at row n, 2n+2 on its way from row n once it has left), the stops it passes, the detours
 * and the expected delays.
 */
class StationListAdapter extends com.renbevan.talk.ui.inquiry.StationListAdapter {

    /**
     * stationPosition 2n+1 puts the train at row n, and 2n+2 after it has left row n. e.g. 5 is at
     * row 2, and 6 is just past row 2.
     */
    StationListAdapter(Context context, List<Bundle> items, int timeColumnWidth, int stationColumnWidth, int stationPosition, boolean isDeparture, String serviceMessage) {
        super(context, items, timeColumnWidth, stationColumnWidth);
        // The flags are written into the caller's bundles. Every row is set, so flags from an
        // earlier adapter are overwritten.
        for (int n = 0; n < items.size(); n++) {
            items.get(n).putBoolean("on_station", stationPosition == 2 * n + 1);
            // Without isDeparture, no row is ever marked as left.
            items.get(n).putBoolean("off_station", isDeparture && stationPosition == 2 * n + 2);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Bundle item = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.stationNameTxt);
        TextView arrival = (TextView) view.findViewById(R.id.arrivalTimeTxt);
        TextView departure = (TextView) view.findViewById(R.id.departureTimeTxt);
        if (item.getBoolean("no_stop_station")) {
            name.append(view.getContext().getString(R.string.inquiry_train_service_no_stop));
        }
        if (item.containsKey("expect_arrival_delay_time")) {
            arrival.append(view.getContext().getString(R.string.inquiry_train_service_expect_delay, item.getInt("expect_arrival_delay_time")));
        }
        if (item.containsKey("expect_departure_delay_time")) {
            departure.append(view.getContext().getString(R.string.inquiry_train_service_expect_delay, item.getInt("expect_departure_delay_time")));
        }
        if (item.containsKey("detour_station_info")) {
            // The detour text replaces the departure text, including a delay appended just above,
            // so it must come last.
            departure.setText(item.getString("detour_station_info"));
        }
        return view;
    }
}
