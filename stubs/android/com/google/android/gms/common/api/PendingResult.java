// Stand-in for Google Play services' PendingResult (play-services-base): called members only. The
// stand-in APIs finish their work at once, so the result is handed to the callback when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Runs before returning, unlike Play services, which posts it to the main thread.
        callback.onResult(result);
    }
}
