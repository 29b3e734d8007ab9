/*
 * Exercises the airport bus screen, started through the intent that the booking form's drawer
 * records, against the test server and its stubserver Reservations store. open logs in, starts the
 * screen and waits for the pay button to become enabled. book fills the stops and date, accepts
 * the agreement dialog, waits for the commission dialog, and finds the new PNR by comparing the
 * store before and after. paidTicket is public so other tests can start from a paid airport bus
 * booking. Every test ends with the session logged out.
 */
package com.renbevan.talk.ui.airpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTURLs;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.payment.PaymentActivityTest;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivityTest;
import com.renbevan.talk.ui.widget.DropDownSelector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Reservations;

/**
 * The airport bus from the drawer: its stops and notice from the common codes, a booking cancelled
 * or paid from the commission dialog, the same stop twice refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportBusActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class. payWaitsForTheStopsWhenPassengersChange stops the server and
        // restarts it in its finally block, so later tests still find it running.
        TestServer.start();
    }

    @After
    public void logOut() {
        // The login session is a singleton that outlives each test, so each test logs out to keep
        // the next one from starting logged in.
        LoginSession.getInstance().setLogin(null);
    }

    /** The airport bus as the booking form's drawer opens it. */
    private static AirportBusActivity start() {
        // setup() takes the form through create, start and resume, so its drawer list exists
        // before the item at position 3 is clicked.
        MainBookingActivity booking = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        ((ListView) booking.findViewById(R.id.drawerList)).performItemClick(null, 3, 0);
        // Robolectric only records the started intent, so the airport bus screen is built from
        // that intent to receive the same extras.
        return Robolectric.buildActivity(AirportBusActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
    }

    private static AirportBusActivity open() throws Exception {
        PaymentActivityTest.login("1000000001", "test1234");
        AirportBusActivity bus = start();
        // The stops load asynchronously, so the test polls the pay button before checking the
        // drawer state.
        TestServer.await(() -> bus.findViewById(R.id.btn_airport_bus_pay).isEnabled());
        // Its code fills no drawer: no 메뉴, and the drawer does not open.
        assertEquals(View.GONE, bus.findViewById(R.id.menuBtn).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) bus.findViewById(R.id.drawerList).getParent()).getDrawerLockMode(GravityCompat.START));
        return bus;
    }

    private static AlertDialog dialog(String text) throws Exception {
        // Polls until the newest dialog is a showing AlertDialog whose message contains the text.
        // An older dialog, or one still on screen with other text, does not match.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message().contains(text));
        // The cast is sound only because the await above has confirmed the type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button posts, such as dismissing the dialog or
        // sending the next request, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Books 인천공항T1 → 서울역 two days ahead, agreeing first; the PNR, with the commission dialog open. */
    private static String book(AirportBusActivity bus) throws Exception {
        // The store is snapshotted before booking, so whatever remains after removing it from the
        // later list is this booking, taken as made.get(0).
        List<Reservations.Reservation> before = Reservations.all();
        ((DropDownSelector) bus.findViewById(R.id.dds_airport_bus_start_station_nm)).selectItem(1);
        ((DropDownSelector) bus.findViewById(R.id.dds_airport_bus_arrival_station_nm)).selectItem(2);
        ((DropDownSelector) bus.findViewById(R.id.dds_date)).selectItem(2);
        // Pay first shows the agreement dialog, then the commission dialog once the booking
        // exists, and book leaves that dialog open for the caller.
        bus.findViewById(R.id.btn_airport_bus_pay).performClick();
        press(dialog("동의하십니까"), DialogInterface.BUTTON_POSITIVE);
        dialog("반환 수수료");
        List<Reservations.Reservation> made = new ArrayList<>(Reservations.all());
        made.removeAll(before);
        return made.get(0).pnrNo;
    }

    /** The member's airport bus ticket, booked and paid, the card company approving. */
    public static String paidTicket() throws Exception {
        AirportBusActivity bus = open();
        String pnr = book(bus);
        // Confirming the commission dialog starts PaymentActivity, which is built from the
        // recorded intent and paid with approval.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        PaymentActivityTest.payApproved(Robolectric.buildActivity(PaymentActivity.class, shadowOf(bus).getNextStartedActivity()).setup().get());
        return pnr;
    }

    @Test
    public void bookingCancelledFromTheCommissionDialogAndTheSameStopTwice() throws Exception {
        AirportBusActivity bus = open();
        // The notice text comes from the server, so only its opening words are checked.
        assertTrue(((TextView) bus.findViewById(R.id.tv_airport_bus_msg)).getText().toString().startsWith("공항리무진은"));
        String pnr = book(bus);
        Reservations.Journey journey = Reservations.get(pnr).journeys.get(0);
        assertEquals("인천공항T1 → 서울역 980", journey.dptStnNm + " → " + journey.arvStnNm + " " + journey.trnGpCd);

        AlertDialog commission = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = (TextView) commission.findViewById(android.R.id.message);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // Clicking the link span in the commission message starts a web screen whose WEB_URL extra
        // is the commission address.
        assertEquals(KTURLs.COMMISSION_URL, shadowOf(bus).getNextStartedActivity().getStringExtra("WEB_URL"));
        // Declining the commission cancels the booking: the cancel dialog follows, and the store
        // no longer holds the PNR.
        press(commission, DialogInterface.BUTTON_NEGATIVE);
        press(dialog("예약이 취소되었습니다."), DialogInterface.BUTTON_POSITIVE);
        assertNull(Reservations.get(pnr));

        ((DropDownSelector) bus.findViewById(R.id.dds_airport_bus_arrival_station_nm)).selectItem(1);
        // Arrival item 1 is now the same stop as the start, so pay is refused with the
        // equal-stations message and no booking is attempted.
        bus.findViewById(R.id.btn_airport_bus_pay).performClick();
        assertEquals(bus.getString(R.string.common_start_arrival_equal), message());
    }

    @Test
    public void payWaitsForTheStopsWhenPassengersChange() throws Exception {
        PaymentActivityTest.login("1000000001", "test1234");
        // With the server down, loading the stops fails with the network dialog. Changing the
        // passenger count must then leave pay disabled, because no stops are loaded. The finally
        // block restarts the server for the remaining tests.
        TestServer.stop();
        try {
            AirportBusActivity bus = start();
            dialog("네트워크");
            bus.findViewById(R.id.pcp_child).findViewById(R.id.plusBtn).performClick();
            assertFalse(bus.findViewById(R.id.btn_airport_bus_pay).isEnabled());
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void paidBookingIsInTheTicketList() throws Exception {
        String pnr = paidTicket();
        // The store confirms payment before the ticket list is checked.
        assertTrue(Reservations.get(pnr).paid);
        IntegrationTicketActivity tickets = Robolectric.buildActivity(IntegrationTicketActivity.class).setup().get();
        // The card for this PNR is looked up on the list's first page.
        TextView card = (TextView) IntegrationTicketActivityTest.card(IntegrationTicketActivityTest.page(tickets, 0), pnr).findViewById(R.id.tv_ticket_info);
        assertTrue(card.getText().toString().contains("공항리무진 60"));
    }
}
