/*
 * Tests of the ticket screen, whose fragments are its tabs: paid tickets on the first, held
 * reservations on the second. page() waits until a fragment's reservations list is filled or its
 * no-content view shows. card() finds a holder by reservation number through that list and returns
 * null when the number is absent, so tests can assert absence. confirm() presses the latest
 * dialog's confirm button. The screen is reached from the drawer, offline with kept data, and from
 * the intro screen with a kept login.
 */
package com.renbevan.talk.ui.ticketList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.constants.KTPageConst;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.intro.IntroActivity;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.payment.PaymentActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Reservations;
import stubserver.Seats;

/**
 * The ticket screen from the drawer: the member's paid ticket on its first tab, a held reservation
 * on the second, paid or cancelled from there; offline, the kept list.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrationTicketActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** The page's fragment once its list is in. */
    public static TicketListFragment page(IntegrationTicketActivity screen, int position) throws Exception {
        // The fragment manager's list order is used as the tab position, and the fragment's
        // reservations field is read directly.
        final TicketListFragment page = (TicketListFragment) screen.getSupportFragmentManager().getFragments().get(position);
        TestServer.await(() -> page.getView().findViewById(R.id.v_no_content).getVisibility() == View.VISIBLE || !page.reservations.isEmpty());
        return page;
    }

    public static View card(TicketListFragment page, String pnr) {
        // The index into the fragment's reservations doubles as the adapter position. That holds
        // only while the adapter shows the list in the same order.
        for (int i = 0; i < page.reservations.size(); i++) {
            if (page.reservations.get(i).getH_pnr_no().equals(pnr)) {
                RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.ticketList);
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /**
     * Idling after the click runs what the confirm handler posted, such as starting an activity or
     * sending a request.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ticketsAndHeldReservationsFromTheDrawer() throws Exception {
        ReservationResponse paid = PaymentActivityTest.paidReservation("1000000002", "pass5678");
        ReservationResponse held = PaymentActivityTest.reserve("1000000002", "pass5678");
        // The stub's journey supplies the expected train number, departure time and seat for the
        // card text.
        Reservations.Journey journey = Reservations.get(paid.getH_pnr_no()).journeys.get(0);

        MainBookingActivity booking = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        ((ListView) booking.findViewById(R.id.drawerList)).performItemClick(null, 1, 0);
        IntegrationTicketActivity screen = Robolectric.buildActivity(IntegrationTicketActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();

        View ticket = card(page(screen, 0), paid.getH_pnr_no());
        String shown = ((TextView) ticket.findViewById(R.id.tv_ticket_info)).getText().toString();
        // The first four characters of dptTm are split into hours and minutes, so a time starting
        // "0830" must show as "08:30".
        assertTrue(shown, shown.contains("KTX " + journey.trnNo) && shown.contains("서울 " + journey.dptTm.substring(0, 2) + ":" + journey.dptTm.substring(2, 4)));
        Reservations.Seat paidSeat = journey.seats.get(0);
        // parseInt drops the car number's leading zeros, so car "03" must appear as "3호차".
        assertEquals("KTX " + journey.trnNo + " " + Integer.parseInt(paidSeat.carNo) + "호차 " + paidSeat.seatNo,
                ((TextView) ((ViewGroup) ticket.findViewById(R.id.ll_ticket_seats)).getChildAt(0)).getText().toString());
        assertNull(card(page(screen, 0), held.getH_pnr_no()));

        // The held reservation: its detail pays it, as the booking does.
        TicketListFragment reservations = page(screen, 1);
        // The detail button asks for confirmation first. Only after confirm does the payment
        // screen start, carrying the held reservation as its serializable extra.
        card(reservations, held.getH_pnr_no()).findViewById(R.id.btn_ticket_detail).performClick();
        confirm();
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(held.getH_pnr_no(), ((ReservationResponse) payment.getSerializableExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE)).getH_pnr_no());

        // Its return cancels it: it is gone and its seat is free again.
        Reservations.Seat seat = Reservations.get(held.getH_pnr_no()).journeys.get(0).seats.get(0);
        // The seat was read just above, before the return, because after the cancel the stub
        // record is gone.
        card(reservations, held.getH_pnr_no()).findViewById(R.id.btn_ticket_return).performClick();
        confirm();
        // Both the server side and the tab must agree: the stub record is removed and the fragment
        // has relisted without the card.
        TestServer.await(() -> Reservations.get(held.getH_pnr_no()) == null && card(reservations, held.getH_pnr_no()) == null);
        // Seats.taken gives the seat numbers taken in one car of a train on its run date, so a
        // freed seat is missing from it.
        assertTrue(!Seats.taken(journey.trnNo, journey.runDt, seat.carNo).contains(seat.seatNo));

        // Offline, the list kept from the last call shows at once, without the server.
        Intent offline = new Intent().putExtra(KTConst.DataKey.IS_OFFLINE, true);
        // The offline screen is read without page() because no server reply is awaited. The list
        // must come from the earlier online call, and the menu button is hidden.
        IntegrationTicketActivity kept = Robolectric.buildActivity(IntegrationTicketActivity.class, offline).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TicketListFragment keptTickets = (TicketListFragment) kept.getSupportFragmentManager().getFragments().get(0);
        assertTrue(card(keptTickets, paid.getH_pnr_no()) != null);
        assertEquals(View.GONE, kept.findViewById(R.id.menuBtn).getVisibility());
    }

    @Test
    public void aKeptLoginFillsBothTabsOnAFreshStart() throws Exception {
        ReservationResponse paid = PaymentActivityTest.paidReservation("1000000002", "pass5678");
        ReservationResponse held = PaymentActivityTest.reserve("1000000002", "pass5678");
        // The login kept on the phone, the server's session gone (a new session id): both tabs'
        // calls ask for a login (P058).
        RuntimeEnvironment.getApplication().getSharedPreferences("crypto", Context.MODE_PRIVATE).edit().clear().commit();
        AgreementManager.setAutoLogin("1000000002", "pass5678", "2");
        LoginSession.getInstance().setLogin(new LoginDao.LoginResponse());

        Intent link = new Intent().putExtra(KTPageConst.PAGE_LINKER, KTPageConst.IDS_ACTIVITY_TICKET_LIST);
        // The intro screen, given the ticket list page linker, starts the ticket screen. Both tabs
        // must then be filled even though their first calls found no server session.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
        IntegrationTicketActivity screen = Robolectric.buildActivity(IntegrationTicketActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        assertTrue(card(page(screen, 0), paid.getH_pnr_no()) != null);
        assertTrue(card(page(screen, 1), held.getH_pnr_no()) != null);
    }
}
