// Stand-in for the push module's stored flags (com.telnezo.smartalimi, outside code that can't be
// had): called members only. A flag is a boolean in the named preferences, false when not set.
package com.telnezo.smartalimi.servicealimimodule;

import android.content.Context;

public class SharedData {
    public static boolean getSharedBool(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
