package com.renbevan.talk.application;

import android.app.Application;

/**
 * The app's Application; gives the classes without a Context of their own the app context.
 */
public class KTApplication extends Application {
    private static KTApplication instance;

    public static KTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
