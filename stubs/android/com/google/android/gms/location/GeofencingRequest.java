// Stand-in for Google Play services' GeofencingRequest (play-services-location): called members
// only. The geofences to add; the device's position is known only when GeofencingApi.fire gives
// it, so the initial trigger has no position to act on.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_DWELL = 4;

    final List<Geofence> geofences = new ArrayList<>();

    public static class Builder {
        private final GeofencingRequest request = new GeofencingRequest();

        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            request.geofences.addAll(geofences);
            return this;
        }

        public GeofencingRequest build() {
            // An empty request builds here, while Play services throws IllegalArgumentException.
            return request;
        }
    }
}
