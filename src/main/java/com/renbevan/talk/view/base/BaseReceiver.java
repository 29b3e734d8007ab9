package com.renbevan.talk.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's receivers: keeps the context of the broadcast being handled.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getContext and getString work only after this runs, so subclasses call super first.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
