// Stand-in for the push module's log (com.telnezo.smartalimi, outside code that can't be had):
// called members only. Level 0 is an error; the others go to logcat as debug lines.
package com.telnezo.smartalimi.common;

import android.util.Log;

public class LogFile {
    public static void log(String tag, int level, String msg) {
        Log.println(level == 0 ? Log.ERROR : Log.DEBUG, tag, msg);
    }
}
