/*
 * Tests the queue test screen in both network states. With a network, a tap shows LoadingDialog;
 * after the main looper drains, the dialog is gone and exactly one success line has been logged.
 * With no active network, the tap shows an error dialog whose positive button starts
 * IntegrationTicketActivity in offline mode, which is then built from that intent to check its
 * title.
 */
package com.renbevan.talk.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.ui.dialog.LoadingDialog;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The queue test screen: with the network it goes through the queue; without, it offers the
 * tickets kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class NetfunnelTestActivityTest {

    @Test
    public void withTheNetworkTheQueueLetsTheCallsInAndEnds() {
        NetfunnelTestActivity screen = Robolectric.buildActivity(NetfunnelTestActivity.class).setup().get();
        // With an empty title and no menu, the screen must not add a title bar.
        assertNull("no title bar of empty title and menu", screen.findViewById(R.id.menuBtn));
        screen.findViewById(R.id.btn_netfunnel_test).performClick();
        // The dialog shows straight after the click, before any queued main-looper work runs.
        assertTrue(LoadingDialog.getInstance(screen).isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialog.getInstance(screen).isShowing());
        // Counts log lines that match this exact text, and one tap must produce exactly one.
        assertEquals("one session a tap", 1, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("Netfunnel.EvnetCode : Success")).count());
    }

    @Test
    public void withoutTheNetworkItOffersTheOfflineTickets() {
        NetfunnelTestActivity screen = Robolectric.buildActivity(NetfunnelTestActivity.class).setup().get();
        // A null active network makes the screen's connectivity check fail.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_netfunnel_test).performClick();
        assertEquals(screen.getString(R.string.msg_network_error_2), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The start is read from the application's shadow, where this intent is recorded.
        Intent offline = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(IntegrationTicketActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra(KTConst.DataKey.IS_OFFLINE, false));
        IntegrationTicketActivity tickets = Robolectric.buildActivity(IntegrationTicketActivity.class, offline).setup().get();
        // The offline ticket screen must show the ticket-confirmation title.
        assertEquals(screen.getString(R.string.title_ticket_confirm), ((android.widget.TextView) tickets.findViewById(R.id.titleTxt)).getText().toString());
    }
}
