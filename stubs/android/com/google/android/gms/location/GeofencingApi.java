// Stand-in for Google Play services' GeofencingApi (play-services-location), whose monitoring
// needs the Play services app and a device's position, which no machine here has: called members
// only. It keeps the geofences added with their PendingIntent, and fire() does what the device
// does at a position: it sends each PendingIntent whose geofences hold the position, with the
// event that GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<PendingIntent, List<Geofence>> added = new LinkedHashMap<>();

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        if (!added.containsKey(pendingIntent)) {
            added.put(pendingIntent, new ArrayList<Geofence>());
        }
        for (Geofence geofence : request.geofences) {
            geofence.expiresAt = geofence.expirationDuration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + geofence.expirationDuration;
            // A request id that was already added is kept twice here, while Play services replaces
            // the old geofence with that id.
            added.get(pendingIntent).add(geofence);
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        added.remove(pendingIntent);
        return new PendingResult<>(Status.SUCCESS);
    }

    /**
     * The device at the position reports the transition (a Geofence.GEOFENCE_TRANSITION_*) of the
     * geofences there that ask for it and have not expired; the number of PendingIntents sent.
     */
    public synchronized int fire(Context context, int transition, double latitude, double longitude) throws PendingIntent.CanceledException {
        int sent = 0;
        for (Map.Entry<PendingIntent, List<Geofence>> entry : added.entrySet()) {
            ArrayList<String> ids = new ArrayList<>();
            for (Geofence geofence : entry.getValue()) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, geofence.latitude, geofence.longitude, distance);
                if (distance[0] <= geofence.radius && (geofence.transitionTypes & transition) != 0
                        && SystemClock.elapsedRealtime() < geofence.expiresAt) {
                    ids.add(geofence.requestId);
                }
            }
            if (!ids.isEmpty()) {
                entry.getKey().send(context, 0, new Intent().putExtra(GeofencingEvent.TRANSITION, transition)
                        .putStringArrayListExtra(GeofencingEvent.GEOFENCES, ids));
                sent++;
            }
        }
        return sent;
    }
}
