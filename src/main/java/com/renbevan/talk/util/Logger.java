package com.renbevan.talk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.renbevan.talk.constants.KTConst;

/**
 * Log front end of the app; every message goes to logcat under the app's tag or the given one.
 */
public class Logger {
    private static final String TAG = "KTalk";

    public static void d(String msg) {
        // String.valueOf logs a null message as "null" instead of handing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    /**
     * Logs the message; with the debug log on, it shows in a toast too.
     */
    public static void t(Context context, String msg) {
        Log.d(TAG, String.valueOf(msg));
        // Toast needs a thread with a Looper, so with the debug flag on this must be called from
        // the main thread.
        if (KTConst.IS_DEBUG_LOG) {
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }
    }
}
