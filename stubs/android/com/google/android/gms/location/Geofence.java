// Stand-in for Google Play services' Geofence (play-services-location), whose monitoring needs the
// Play services app that no machine here has: called members only. A circle around a place, the
// transitions it reports and how long it lasts.
package com.google.android.gms.location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;

    String requestId;
    double latitude, longitude;
    float radius;
    long expirationDuration;
    int transitionTypes;
    /** When it stops being monitored (SystemClock.elapsedRealtime), set when it is added. */
    long expiresAt;

    public String getRequestId() {
        return requestId;
    }

    public static class Builder {
        private final Geofence geofence = new Geofence();

        public Builder setRequestId(String requestId) {
            geofence.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            geofence.latitude = latitude;
            geofence.longitude = longitude;
            geofence.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            geofence.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            geofence.transitionTypes = transitionTypes;
            return this;
        }

        /** DWELL is reported by the caller that fires it (GeofencingApi.fire), so the delay is its to keep. */
        public Builder setLoiteringDelay(int loiteringDelayMs) {
            return this;
        }

        public Geofence build() {
            // Nothing is checked here, while Play services throws IllegalArgumentException when
            // the request id, region or transition types are missing.
            return geofence;
        }
    }
}
