// Stand-in for Google Play services' LocationServices (play-services-location): called members
// only. API names the location API for GoogleApiClient.Builder.addApi; GeofencingApi is the one
// stand-in geofencing service of the app.
package com.google.android.gms.location;

public class LocationServices {
    public static final Object API = new Object();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();
}
