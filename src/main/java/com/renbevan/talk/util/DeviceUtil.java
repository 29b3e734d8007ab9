package com.renbevan.talk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the app reads of the phone.
 */
public class DeviceUtil {
    /**
     * What Android 6 and later report for every phone when the address can't be read.
     */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC address as "AA:BB:CC:DD:EE:FF", which identifies the phone to the server.
     */
    public static String getWifiMacAddress(Context context) {
        try {
            // Only the wlan0 interface with a hardware address counts.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getHardwareAddress();
                if ("wlan0".equals(network.getName()) && mac != null) {
                    StringBuilder address = new StringBuilder();
                    for (byte b : mac) {
                        // %02X prints a byte unsigned, so -1 shows as "FF".
                        address.append(address.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return address.toString();
                }
            }
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
        // With no wlan0 or on an error, every phone gives this same address.
        return UNKNOWN_MAC;
    }

    /**
     * Whether the phone is connected to a network now.
     */
    public static boolean isNetworkOn(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network.
        return network != null && network.isConnected();
    }

    /**
     * Closes the soft keyboard that the view's window shows.
     */
    public static void hideIME(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
