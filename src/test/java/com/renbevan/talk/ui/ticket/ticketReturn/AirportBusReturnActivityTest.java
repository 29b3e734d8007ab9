/*
 * One Robolectric test that returns an airport bus ticket, with the stub server's Reservations
 * records used to check the refund. The ticket is paid by AirportBusActivityTest.paidTicket and
 * found in the purchase history with the same one-month-ahead search that the other history tests
 * use. The card's return button starts AirportBusReturnActivity for a result with the
 * TICKET_RETURN request code. The return button stays disabled until a row is checked. After the
 * refund, the result is handed back to the history, which lists the tickets again without this
 * one.
 */
package com.renbevan.talk.ui.ticket.ticketReturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.airpot.AirportBusActivity;
import com.renbevan.talk.ui.airpot.AirportBusActivityTest;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivity;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Reservations;

/**
 * The return of an airport bus ticket from its purchase history card: checking it enables the
 * return, which refunds it, and the history no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportBusReturnActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        // Clears the singleton's login after the test, because paying for the ticket leaves a
        // member logged in.
        LoginSession.getInstance().setLogin(null);
    }

    @Test
    public void historyCardReturnsTheTicket() throws Exception {
        String pnr = AirportBusActivityTest.paidTicket();
        TicketHistoryListActivity history = Robolectric.buildActivity(TicketHistoryListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.ticketList);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        TicketHistoryListActivityTest.pickDate(history.findViewById(R.id.endCal), end);
        history.findViewById(R.id.searchByCal).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        View card = TicketHistoryListActivityTest.card(list, pnr);

        // Only the started activity's class is checked. It is read from the application's shadow.
        card.findViewById(R.id.btn_ticket_airport_bus).performClick();
        assertEquals(AirportBusActivity.class.getName(), shadowOf(history.getApplication()).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.btn_ticket_return).performClick();
        // The intent and request code are taken together. The same intent later identifies the
        // request when the result is handed back to the history.
        ShadowActivity.IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(KTConst.RequestCode.TICKET_RETURN, opened.requestCode);
        AirportBusReturnActivity screen = Robolectric.buildActivity(AirportBusReturnActivity.class, opened.intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_train_info)).getText().toString().endsWith(", 공항버스 1매"));
        View returnButton = screen.findViewById(R.id.returnBtn);
        assertFalse(returnButton.isEnabled());
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv);
        // Idling lets the adapter bind its rows so that row 0's holder exists before its checkbox
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_product).performClick();
        assertTrue(returnButton.isEnabled());

        returnButton.performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("반환되었습니다."));
        // A null stub record shows that the refund removed the reservation on the server.
        assertNull(Reservations.get(pnr));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(history).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // The wait ends on either items or the no-content view. The loop then asserts on every
        // card, so an empty list passes with no iterations.
        TestServer.await(() -> list.getAdapter().getItemCount() > 0 || history.findViewById(R.id.v_no_content).getVisibility() == View.VISIBLE);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_ticket_info)).getText().toString().contains(pnr));
        }
    }
}
