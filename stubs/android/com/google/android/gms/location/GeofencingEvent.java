// Stand-in for Google Play services' GeofencingEvent (play-services-location): called members
// only. Reads the event that GeofencingApi.fire puts into the PendingIntent it sends.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String GEOFENCES = "com.google.android.location.intent.extra.geofence_list";
    static final String ERROR = "gms_error_code";

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return getErrorCode() != -1;
    }

    public int getErrorCode() {
        return intent.getIntExtra(ERROR, -1);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(TRANSITION, -1);
    }

    /**
     * Only the request id is rebuilt here, so a triggering geofence's circle and transitions stay
     * unset, unlike Play services, whose event carries each geofence's full data.
     */
    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        for (String id : intent.getStringArrayListExtra(GEOFENCES)) {
            geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return geofences;
    }
}
