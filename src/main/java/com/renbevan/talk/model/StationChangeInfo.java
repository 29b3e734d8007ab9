package com.renbevan.talk.model;

/**
 * A station picked in the station search; the side that did not change is null.
 */
public class StationChangeInfo {
    private final String startStationName;
    private final String arrivalStationName;

    /**
     * Pass null for the side that stayed, e.g. (name, null) when only the departure changed.
     */
    public StationChangeInfo(String startStationName, String arrivalStationName) {
        this.startStationName = startStationName;
        this.arrivalStationName = arrivalStationName;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }
}
