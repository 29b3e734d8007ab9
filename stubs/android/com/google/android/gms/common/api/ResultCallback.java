// Stand-in for Google Play services' ResultCallback (play-services-basement): called members only.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
