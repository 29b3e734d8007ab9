/*
 * Keeps string values in one private preferences file; each method reopens that file through
 * prefs, so callers only need a context and a key.
 */
package com.renbevan.talk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's preferences.
 */
public class PrefUtil {
    private static final String PREFS = "pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSharedPreference(Context context, String key) {
        // A key that was never put, or has since been removed, reads as null.
        return prefs(context).getString(key, null);
    }

    public static void putSharedPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeSharedPreference(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
