package com.renbevan.talk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.payment.PaymentActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The time-save geofence of a station (서울, 0001: 37.5547 N, 126.9707 E in the station table), as
 * the register and remove broadcasts set it and the device reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofencingReceiverTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    private static void send(String action) {
        // Station 0001 is the one whose coordinates enter() offsets from, so this fence is the one
        // the entries below hit.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("tss_station_code", "0001"));
        // Idling the main looper delivers the broadcast before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device entering at the given distance north of the station; the receivers it wakes. */
    private static int enter(double metersNorth) throws Exception {
        // 111195 m is about one degree of latitude, so 1050 m north adds 0.00944° to 37.5547.
        return LocationServices.GeofencingApi.fire(RuntimeEnvironment.getApplication(), Geofence.GEOFENCE_TRANSITION_ENTER, 37.5547 + metersNorth / 111195, 126.9707);
    }

    /**
     * Each test ends with no fence and no login, so the next one starts with nothing registered.
     */
    @After
    public void remove() {
        send(KTConst.GEOFENCE_REMOVE_ACTION);
        LoginSession.getInstance().setLogin(null);
    }

    @Test
    public void enteringTheStationsKilometreListsItsTicketsAfterAutoLogin() throws Exception {
        PaymentActivityTest.paidReservation("1000000002", "pass5678");
        // A new session, which the server asks to log in: the kept login logs it in.
        RuntimeEnvironment.getApplication().getSharedPreferences("crypto", Context.MODE_PRIVATE).edit().clear().commit();
        AgreementManager.setAutoLogin("1000000002", "pass5678", "2");
        send(KTConst.GEOFENCE_REGISTER_ACTION);
        // These bracket a radius of about a kilometre: 1050 m north wakes no receiver and 950 m
        // wakes one.
        assertEquals(0, enter(1050));
        assertEquals(1, enter(950));
        TestServer.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[2] TSS 대상 열차 존재\n\n출발역 : 0001")));
    }

    @Test
    public void removeClearsTheGeofence() throws Exception {
        send(KTConst.GEOFENCE_REGISTER_ACTION);
        send(KTConst.GEOFENCE_REMOVE_ACTION);
        // Even the station's own point wakes nothing once the fence is removed.
        assertEquals(0, enter(0));
    }
}
