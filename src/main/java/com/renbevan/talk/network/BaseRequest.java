package com.renbevan.talk.network;

import com.renbevan.talk.constants.KTCode;

import java.io.Serializable;

/**
 * What every request sends: the device type, the app version and the app key.
 */
public class BaseRequest implements Serializable {
    private String device = KTCode.DeviceType.ANDROID;
    private String version = KTCode.Version.VERSION;
    private String key = KTCode.AppKey.APP_KEY;

    public String getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }
}
