package com.renbevan.talk.ui.booking.map;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One page of the station map: its line and, in the line's station order, each station's button,
 * marker and start/end box.
 */
class PageStationHolder {
    StationMapLine line;
    /**
     * The three lists share indexes: entry i of each belongs to the line's station i.
     */
    ArrayList<Button> buttons;
    ArrayList<TextView> pointViews;
    ArrayList<LinearLayout> boxes;
}
