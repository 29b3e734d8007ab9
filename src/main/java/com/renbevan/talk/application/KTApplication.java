package com.renbevan.talk.application;

import android.app.Application;

import com.renbevan.talk.vo.ReservationData;

/**
 * The app's Application; gives the classes without a Context of their own the app context.
 */
public class KTApplication extends Application {
    /**
     * Null until onCreate runs; anything that calls getInstance before that gets null.
     */
    private static KTApplication instance;
    /**
     * One object for the whole process and never replaced, so every screen sees the others' edits.
     */
    private final ReservationData reservationData = new ReservationData();
    private String callType;

    public static KTApplication getInstance() {
        return instance;
    }

    /**
     * The reservation being made, shared by the screens that build it.
     */
    public ReservationData getReservationData() {
        return reservationData;
    }

    /**
     * The app that opened this one (e.g. "shinhanfan"), or null when the user did.
     */
    public String getCallType() {
        return callType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
