// Stand-in for the push module's message service (com.telnezo.smartalimi, outside code that can't
// be had): a plain service. The module's would fetch the pushed messages from its push server,
// which can't be had either, so this one logs how it was started and stops.
package com.telnezo.smartalimi.servicealimi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnezo.smartalimi.common.LogFile;

public class MessageManager extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogFile.log("MessageManager", 4, "start " + intent.getType() + " " + intent.getIntExtra("startStatus", 0));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
