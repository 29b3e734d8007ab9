/*
 * A FrameLayout panel that reads every station name from StationDao once, at construction, into
 * stationNames and lists in its ListView only the names that contain the trimmed search text. The
 * list is rebuilt on each edit of the text. A tapped row goes to the change listener in the
 * departure or the arrival slot, chosen by type. setBenefitStationsData swaps the source names and
 * refilters with the text already typed. The change listener must be set before any row is tapped,
 * because onItemClick calls it directly.
 */
package com.renbevan.talk.ui.booking.option;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renbevan.talk.R;
import com.renbevan.talk.database.dao.StationDao;
import com.renbevan.talk.database.model.Station;
import com.renbevan.talk.model.StationChangeInfo;
import com.renbevan.talk.vo.DistanceStationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Station picker panel: the stations of the station table, narrowed by the typed text; a pick
 * goes to the change listener as the departure or the arrival, by the type set. A tap on the
 * panel's backdrop (v_station_search) goes to the hide listener.
 */
public class StationSearch extends FrameLayout implements TextWatcher, AdapterView.OnItemClickListener {
    private final EditText searchEdit;
    private final ArrayAdapter<String> adapter;
    /**
     * The full source list; the adapter shows a filtered subset of it.
     */
    private final List<String> stationNames = new ArrayList<>();
    /**
     * Picks count as departures until setStartArrivalType or setBenefitStationsData changes this.
     */
    private Type type = Type.START;
    private StationChangeListener stationChangeListener;

    public enum Type {
        START, ARRIVAL
    }

    public interface StationChangeListener {
        void onChangeStation(StationChangeInfo info);
    }

    public StationSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.station_search, this);
        for (Station station : StationDao.getInstance().getStationList()) {
            stationNames.add(station.getStnNm());
        }
        // The adapter gets its own copy because ArrayAdapter edits the list it is given. Without
        // the copy, adapter.clear() in afterTextChanged would also empty stationNames.
        adapter = new ArrayAdapter<>(context, R.layout.list_item_station, new ArrayList<>(stationNames));
        ListView listView = (ListView) findViewById(R.id.lv_station);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_station_search);
        searchEdit.addTextChangedListener(this);
    }

    public void setHideEventListener(View.OnClickListener listener) {
        findViewById(R.id.v_station_search).setOnClickListener(listener);
    }

    public void setOnChangeStationListener(StationChangeListener listener) {
        this.stationChangeListener = listener;
    }

    public void setStartArrivalType(Type type) {
        this.type = type;
    }

    public void initSearchEdit() {
        // setText fires afterTextChanged with "", which every name contains, so the full list
        // comes back.
        searchEdit.setText("");
    }

    /**
     * Offers these stations only, as the benefit station of a pass: a pick goes to the listener as
     * the arrival.
     */
    public void setBenefitStationsData(List<DistanceStationInfo> stations) {
        stationNames.clear();
        for (DistanceStationInfo station : stations) {
            stationNames.add(station.getStationName());
        }
        type = Type.ARRIVAL;
        // Nothing in the EditText changed, so the filter is run by hand to show the new names
        // under the current text.
        afterTextChanged(searchEdit.getText());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing " ab " is trimmed to "ab", so "Cabin" is kept but "Abc" is not, since contains is
        // case-sensitive.
        String text = s.toString().trim();
        adapter.clear();
        for (String name : stationNames) {
            if (name.contains(text)) {
                adapter.add(name);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered adapter, not stationNames.
        String name = adapter.getItem(position);
        // With type START a pick becomes StationChangeInfo(name, null); otherwise it becomes
        // StationChangeInfo(null, name).
        stationChangeListener.onChangeStation(type == Type.START ? new StationChangeInfo(name, null) : new StationChangeInfo(null, name));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
