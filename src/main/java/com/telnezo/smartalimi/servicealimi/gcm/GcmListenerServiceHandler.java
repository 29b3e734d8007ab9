package com.telnezo.smartalimi.servicealimi.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.gcm.GcmListenerService;
import com.telnezo.smartalimi.aidllib.MSGVo;
import com.telnezo.smartalimi.common.Const;
import com.telnezo.smartalimi.common.LogFile;
import com.telnezo.smartalimi.servicealimi.MessageManager;
import com.telnezo.smartalimi.servicealimimodule.PushReceiver;
import com.telnezo.smartalimi.servicealimimodule.SharedData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Push types are chosen by the FLAG extra: null is only logged, "1" means a disconnect, and
 * anything else is a message to deliver.
 */
public class GcmListenerServiceHandler extends GcmListenerService{

    private static final String TAG="GcmListenerService";
    /**
     * Static so a receiver set before the service is created is still seen by every instance.
     */
    static PushReceiver pushReceiver;
    final AtomicInteger sigCount = new AtomicInteger();
    boolean bRunFlag = false;
    final private Handler handler = new Handler();
    private MSGVo notifyVo = null;

    public static void setPushReceiver(PushReceiver receiver) {
        LogFile.log(TAG, 3, "setPushReceiver: SetReceiver");
        pushReceiver = receiver;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {

        LogFile.log(TAG, 4, "GcmMessageReceived");

        String flag = data.getString("FLAG");
        String msg = data.getString("PUSH_MSG");
        if(flag == null) {
            LogFile.log(TAG, 4, "GCM Listener OK Flag is Null");
        } else if(flag.trim().equals("1")) {
            boolean multiLogin = SharedData.getSharedBool(getApplicationContext(),"UserInfo","multiLoginFlag");
            LogFile.log(TAG, 4, "GcmMessage OnDisConnect["+multiLogin+"]");
            // A disconnect is forwarded only when multi-login is off and a receiver is registered.
            if(multiLogin == false && pushReceiver != null) {
                pushReceiver.OnDisConnected(msg);
            }
        } else {
            if ( pushReceiver != null) {

                LogFile.log(TAG, 4, "GcmMessage Generate");
                // Each push bumps the pending count; the timer then delivers them to the receiver
                // as a single call.
                sigCount.incrementAndGet();
                MessageGenerate();

            } else {
                Context cont = getApplicationContext();
                Intent it = null;

                LogFile.log(TAG, 4, "gcmStart");

                // No receiver registered yet: start the message service instead
                it = new Intent(cont, MessageManager.class);
                it.setType("renbevan" + "startStatus");

                it.putExtra("startStatus", 99);
                cont.startService(it);
            } // end if
        } // end if
    }

    /**
     * Every call creates a new Timer; the first tick that finds sigCount at zero cancels that
     * timer.
     */
    public void MessageGenerate() {

        final Timer timer = new Timer();
        // Runs at once, then every Const.getNotiTreadTime() ms.
        timer.schedule(new TimerTask() {
            @Override
            public boolean cancel() {
                LogFile.log(TAG, 4, "Thread cancel");
                bRunFlag = false;
                timer.cancel();
                return super.cancel();
            } // end cancel()

            @Override
            public void run() {

                if( sigCount.get() == 0 ) {
                    cancel();
                } else {
                    bRunFlag = true;
                    Update();
                } // end if
            } // end Run
        }, 0, Const.getNotiTreadTime());
    } // Thread end

    protected void Update() {

        // Posted through the Handler so the receiver is called on the thread that created the
        // service, not the timer thread. The count is taken before the call, so a push that comes
        // in during the call is counted for the next one.
        handler.post(new Runnable() {
            public void run() {

                // 값을 Update 하는 부분
                if (sigCount.getAndSet(0) > 0) {
                    pushReceiver.OnReceiveProc();
                }//end if
            } // end run()
        });
    } // end Update()
}
