// Stand-in for Google Play services' ConnectionResult (play-services-basement), which needs the
// Play services app that no machine here has: called members only. The stand-in client never fails
// to connect, so nothing makes one yet; it carries a failure's code and message.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
