// Stand-in for the push module's settings holder (com.telnezo.smartalimi, outside code that can't
// be had): called members only. The GCM registration id of this run ("" until one is set) and the
// period at which pushes that come together are handed on as one.
package com.telnezo.smartalimi.common;

public class Const {
    private static volatile String gcmRegID = "";

    public static String getGcmRegID() {
        return gcmRegID;
    }

    public static void setGcmRegID(String id) {
        gcmRegID = id;
    }

    /** Milliseconds. */
    public static long getNotiTreadTime() {
        return 1000;
    }
}
