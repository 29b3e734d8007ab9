/*
 * Loads the native ubcrypto library at class load and exposes two native string-to-string methods.
 */
package com.evvevex.ubcrypto;

import android.util.Log;

public class UBCrypto {
    static String logTag = "NATIVECRYPT";;
    static{
        try{
            System.loadLibrary("ubcrypto");
        }catch(UnsatisfiedLinkError e) {
            // Load failure is only logged, so calling either native method afterwards throws
            // UnsatisfiedLinkError.
            Log.d(logTag, "loadlibrary fail!!!");
        }
    }
    public UBCrypto() {}
    public native String EncData(String in);
    public native String DecData(String in);
}
