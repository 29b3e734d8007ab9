package com.renbevan.talk.model;

import android.os.Bundle;

/**
 * New passenger counts of the passenger option, under the KTConst.DataKey count keys.
 */
public class PersonInfoChange {
    private final Bundle passengerInfo;

    public PersonInfoChange(Bundle passengerInfo) {
        // Keeps the bundle itself, not a copy, so later changes to it show here.
        this.passengerInfo = passengerInfo;
    }

    public Bundle getPassengerInfo() {
        return passengerInfo;
    }
}
