/*
 * Maps a geofencing status code to a localized message from the string resources, so a failed
 * geofence request can be shown to the user as text.
 */
package com.renbevan.talk.constants;

import android.content.Context;

import com.renbevan.talk.R;

/**
 * The text of a geofencing error code (GeofenceStatusCodes).
 */
public class GeofenceErrorMessages {
    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case 1000: // GEOFENCE_NOT_AVAILABLE
                return context.getString(R.string.geofence_not_available);
            case 1001: // GEOFENCE_TOO_MANY_GEOFENCES
                return context.getString(R.string.geofence_too_many_geofences);
            case 1002: // GEOFENCE_TOO_MANY_PENDING_INTENTS
                return context.getString(R.string.geofence_too_many_pending_intents);
            // Every other code, success included, gets the generic unknown-error text.
            default:
                return context.getString(R.string.unknown_geofence_error);
        }
    }
}
