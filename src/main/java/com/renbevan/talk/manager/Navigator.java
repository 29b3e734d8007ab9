/*
 * Starts activities with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
 * Activity, such as the application context; the second form also copies the given extras into the
 * intent.
 */
package com.renbevan.talk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen from any context, the application's too.
 */
public class Navigator {

    public static void navigation(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void navigation(Context context, Class<?> screen, Bundle extras) {
        context.startActivity(new Intent(context, screen).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
