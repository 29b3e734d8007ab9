// Stand-in for Google Cloud Messaging's GcmListenerService (play-services-gcm, not served by the
// registry; GCM itself is shut down): called members only. A push arrives as the service's start
// intent, the way GcmReceiver hands it on: its extras are the message's data, "from" its sender,
// and each is passed to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String from = data.getString("from");
        data.remove("from");
        // Unlike GCM, message_type is not read, so every start is taken as a message.
        onMessageReceived(from, data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
