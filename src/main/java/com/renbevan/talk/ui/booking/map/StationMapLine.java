package com.renbevan.talk.ui.booking.map;

import android.content.Context;

import com.renbevan.talk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A line of the station map (codes 19000 to 19004) and, as its line data, the line's stations in
 * order: name, code (the station table's), main-station flag and place on the line's map (dp from
 * the map's top left), read from the asset station_map.csv. The margins, in pixels, put a
 * station's button at its place, its start/end box just below the button and its marker just
 * above it.
 */
class StationMapLine {
    private static final String ASSET = "station_map.csv";
    /** Heights of the station button (select_map_button) and the marker (select_map_point_layout), in dp. */
    private static final int BUTTON_HEIGHT = 28;
    private static final int POINT_HEIGHT = 18;

    private final float density;
    private final ArrayList<StationMapLine> lineData = new ArrayList<StationMapLine>();
    private String stationName;
    private String stationCode;
    private boolean mainStation;
    private int left;
    private int top;

    public StationMapLine(Context context, int lineCode) {
        density = context.getResources().getDisplayMetrics().density;
        try {
            // The asset is read as UTF-8 so station names decode the same whatever the device's
            // default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
            try {
                String row;
                while ((row = reader.readLine()) != null) {
                    // Each kept row needs six comma-separated columns, with integer left and top.
                    // No quoting is handled, so a name may not contain a comma.
                    String[] columns = row.split(",");
                    // Only rows whose first column equals the line code are kept, in the asset's
                    // order, which is the station order on the line.
                    if (columns[0].equals(String.valueOf(lineCode))) {
                        lineData.add(new StationMapLine(density, columns));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A failed read is only logged. The line then has an empty lineData rather than
            // failing to build.
            Logger.e("StationMapLine", e);
        }
    }

    /** One station of the asset: line, code, name, main (Y/N), left, top. */
    private StationMapLine(float density, String[] columns) {
        this.density = density;
        stationCode = columns[1];
        stationName = columns[2];
        mainStation = "Y".equals(columns[3]);
        left = Integer.parseInt(columns[4]);
        top = Integer.parseInt(columns[5]);
    }

    public ArrayList<StationMapLine> getLineData() {
        return lineData;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public boolean isMainStation() {
        return mainStation;
    }

    public int getTopMargin() {
        return getDpToPx(top);
    }

    public int getLeftMargin() {
        return getDpToPx(left);
    }

    /**
     * The start/end box goes BUTTON_HEIGHT dp below the button's top: top 100 dp at density 2.0
     * gives (100 + 28) * 2 = 256 px.
     */
    public int getSelectTopMargin() {
        return getDpToPx(top + BUTTON_HEIGHT);
    }

    public int getSelectLeftMargin() {
        return getDpToPx(left);
    }

    /**
     * The marker goes POINT_HEIGHT dp above the button: top 100 dp at density 1.5 gives (100 - 18)
     * * 1.5 = 123 px. This uses the given context's density, not the stored one.
     */
    public int getPointTopMargin(Context context) {
        return Math.round((top - POINT_HEIGHT) * context.getResources().getDisplayMetrics().density);
    }

    public int getPointLeftMargin(Context context) {
        return Math.round(left * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The pixels of a length in dp.
     */
    public int getDpToPx(int dp) {
        // Rounds to the nearest pixel: 28 dp at density 1.5 is 42 px, and 18 dp at density 1.75 is
        // 31.5, rounded to 32.
        return Math.round(dp * density);
    }
}
