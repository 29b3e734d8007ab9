package com.renbevan.talk.network;

import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.util.Crypto;

import java.io.Serializable;

/**
 * What every request sends: the device type, the app version and the key, which is this
 * install's session id (the one a login marks as logged in).
 */
public class BaseRequest implements Serializable {
    /**
     * Fixed per build: the device type and the app version.
     */
    private String device = KTCode.DeviceType.ANDROID;
    private String version = KTCode.Version.VERSION;

    public String getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public String getKey() {
        // Read on each call rather than stored, so it always follows the current sid.
        return Crypto.getSid();
    }
}
