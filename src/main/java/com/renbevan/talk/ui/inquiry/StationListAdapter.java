/*
 * Fills a ListView with a train's stops from a list of Bundles, reusing recycled rows and forcing
 * each row to the height and name column width given at construction. Times show the scheduled
 * time followed by the delayed time when there is one, and a mark column tells whether the train
 * is at this stop or moving on from it.
 */
package com.renbevan.talk.ui.inquiry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevan.talk.R;

import java.util.List;

/**
 * The stops of a train: name, arrival and departure times with their delayed times, and where
 * the train is (on_station: at this stop, off_station: on its way to the next one).
 */
public class StationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Bundle> items;
    private final int nameWidth;
    private final int rowHeight;

    public StationListAdapter(Context context, List<Bundle> items, int nameWidth, int rowHeight) {
        this.context = context;
        this.items = items;
        this.nameWidth = nameWidth;
        this.rowHeight = rowHeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Bundle getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_item_service_station, parent, false);
        // Applied on every call, recycled views included, so each row is exactly rowHeight pixels
        // high whatever the layout declares.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        Bundle item = getItem(position);

        TextView stationNameTxt = (TextView) view.findViewById(R.id.stationNameTxt);
        // Changing the existing params in place fixes the name column at nameWidth, so the columns
        // line up across rows.
        stationNameTxt.getLayoutParams().width = nameWidth;
        stationNameTxt.setText(item.getString("station_name"));
        ((TextView) view.findViewById(R.id.arrivalTimeTxt)).setText(join(item.getString("arrival_time"), item.getString("arrival_delay_time")));
        ((TextView) view.findViewById(R.id.departureTimeTxt)).setText(join(item.getString("departure_time"), item.getString("departure_delay_time")));

        TextView trainMarkTxt = (TextView) view.findViewById(R.id.trainMarkTxt);
        // on_station is checked first, so a Bundle with both flags set shows the here mark; absent
        // flags read as false.
        if (item.getBoolean("on_station")) {
            trainMarkTxt.setText(R.string.inquiry_train_here);
        } else if (item.getBoolean("off_station")) {
            trainMarkTxt.setText(R.string.inquiry_train_moving);
        } else {
            // Clears any text left over from a recycled row.
            trainMarkTxt.setText(null);
        }
        return view;
    }

    /**
     * Returns "" when there is no time, the time alone when there is no delay, and otherwise both
     * joined by a space, e.g. "10:05" and "10:12" give "10:05 10:12".
     */
    private static String join(String time, String delayTime) {
        if (time == null) {
            return "";
        }
        return delayTime == null ? time : time + " " + delayTime;
    }
}
