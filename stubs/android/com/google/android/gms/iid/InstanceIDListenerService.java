// Stand-in for Google's InstanceIDListenerService (play-services-iid, not served by the registry):
// called members only, of which there are none; the stand-in InstanceID never refreshes its token.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
