// Stand-in for Google Play services' Status (play-services-basement): called members only; status
// code 0 is success.
package com.google.android.gms.common.api;

public class Status {
    public static final Status SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Negative codes fail here, while Play services counts them as success.
        return statusCode == 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
