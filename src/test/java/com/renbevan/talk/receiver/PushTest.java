/*
 * Drives the GCM listener service under Robolectric. push builds a RECEIVE intent with a FLAG and
 * a message, then creates the service and starts a command on it. The tests observe that flag "1"
 * reaches the receiver's OnDisConnected and flag "3" reaches OnReceiveProc, or starts
 * MessageManager when no receiver is set. The receiver is static state on the handler, so each
 * test installs its own and the @After clears it. The last test covers GcmAdapter's token.
 */
package com.renbevan.talk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevan.talk.TestServer;
import com.telnezo.smartalimi.common.Const;
import com.telnezo.smartalimi.servicealimi.MessageManager;
import com.telnezo.smartalimi.servicealimi.gcm.GcmAdapter;
import com.telnezo.smartalimi.servicealimi.gcm.GcmListenerServiceHandler;
import com.telnezo.smartalimi.servicealimimodule.PushReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * GCM pushes, delivered to the listener service as GcmReceiver hands them on, and the GCM token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static ServiceController<GcmListenerServiceHandler> push(String flag) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000001")
                .putExtra("FLAG", flag).putExtra("PUSH_MSG", "다른 기기에서 로그인되었습니다.");
        // startCommand(0, 1) gives flags 0 and start id 1. The second test reuses the returned
        // controller to deliver another command with start id 2.
        return Robolectric.buildService(GcmListenerServiceHandler.class, intent).create().startCommand(0, 1);
    }

    @After
    public void noReceiver() {
        // Without this, a receiver set by one test would stay installed and stop
        // aMessageWithNoReceiverStartsTheMessageService from seeing MessageManager started.
        GcmListenerServiceHandler.setPushReceiver(null);
    }

    @Test
    public void aForcedLogOutReachesTheReceiver() {
        // A one-element array lets the anonymous receiver write a result that the test reads,
        // since captured locals must be effectively final.
        final String[] told = new String[1];
        GcmListenerServiceHandler.setPushReceiver(new PushReceiver() {
            @Override
            public void OnDisConnected(String msg) {
                told[0] = msg;
            }

            @Override
            public void OnReceiveProc() {
            }
        });
        push("1");
        assertEquals("다른 기기에서 로그인되었습니다.", told[0]);
    }

    @Test
    public void aMessageThatComesWhileTheReceiverRunsReachesItToo() throws Exception {
        final int[] calls = new int[1];
        // The controller is only known after push returns, so it is kept in an array that the
        // callback reads when it runs.
        final ServiceController<?>[] service = new ServiceController<?>[1];
        GcmListenerServiceHandler.setPushReceiver(new PushReceiver() {
            @Override
            public void OnDisConnected(String msg) {
            }

            @Override
            public void OnReceiveProc() {
                // The post-increment makes the first call see 0 and deliver a second message while
                // the receiver is still running. The second call sees 1 and adds nothing, leaving
                // the count at 2.
                if (calls[0]++ == 0) {
                    service[0].startCommand(0, 2);
                }
            }
        });
        service[0] = push("3");
        // The test waits instead of asserting at once, because the second delivery may finish
        // after push has returned.
        TestServer.await(() -> calls[0] == 2);
    }

    @Test
    public void aMessageWithNoReceiverStartsTheMessageService() {
        push("3");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageManager.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(99, started.getIntExtra("startStatus", 0));
    }

    @Test
    public void theTokenIsMadeOnceAndKept() {
        // The stored ID is reset before each call, so the second handle cannot just be the one the
        // first call stored there. Getting the same token back shows that it is kept apart from
        // that ID.
        Const.setGcmRegID("");
        String token = new GcmAdapter(RuntimeEnvironment.getApplication()).getGcmInstanceHandle();
        assertFalse(token.isEmpty());
        Const.setGcmRegID("");
        assertEquals(token, new GcmAdapter(RuntimeEnvironment.getApplication()).getGcmInstanceHandle());
    }
}
