package com.renbevan.talk.vo;

/**
 * A station offered in a station list, with the kind of list it is shown in.
 */
public class DistanceStationInfo {
    /**
     * The only kind; type stays null until setType.
     */
    public enum LIST_TYPE {
        TWO_COLUMN_STATION
    }

    private String stationName;
    private LIST_TYPE type;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setType(LIST_TYPE type) {
        this.type = type;
    }
}
