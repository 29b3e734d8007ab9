/*
 * Robolectric tests of the purchase history screen against the stub server, which TestServer
 * starts once per class. open() reaches the history through the booking screen's drawer and builds
 * it from the intent that the drawer tap started. pickDate and card are public statics that the
 * delivery and airport bus return tests reuse. Server replies arrive asynchronously, so the tests
 * wait on a view condition with TestServer.await. They then idle the main looper so that posted UI
 * work, such as binding RecyclerView holders, has run before views are read.
 */
package com.renbevan.talk.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.payment.PaymentActivityTest;
import com.renbevan.talk.ui.train.TrainServiceInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Reservations;

/**
 * The purchase history from the drawer: the periods, a ticket's receipt, running schedule and
 * weather; a non-member without purchases is sent to booking.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketHistoryListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, because every test below sends requests to the
        // stub server.
        TestServer.start();
    }

    /**
     * setup() takes the booking screen through create, start and resume. The history is then built
     * from the intent that drawer position 2 started, so it gets the same extras a real drawer tap
     * gives it.
     */
    private static TicketHistoryListActivity open() {
        MainBookingActivity booking = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        ((ListView) booking.findViewById(R.id.drawerList)).performItemClick(null, 2, 0);
        return Robolectric.buildActivity(TicketHistoryListActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
    }

    /**
     * The field's click must open a DatePickerDialog as the latest dialog, or the cast fails.
     * updateDate takes the Calendar month unchanged, since both count months from 0. The positive
     * button fires the screen's date listener, and idling the looper lets its posted work finish
     * before the caller reads the field.
     */
    public static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first card whose text holds the given text. */
    public static View card(RecyclerView list, String text) {
        View card = null;
        for (int position = 0; card == null || !((TextView) card.findViewById(R.id.tv_ticket_info)).getText().toString().contains(text); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            card = list.findViewHolderForAdapterPosition(position).itemView;
        }
        return card;
    }

    /**
     * Waits until the latest dialog is a showing AlertDialog and returns its message text. The
     * dialog is left open.
     */
    private static String message() throws Exception {
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void periodsListThePurchasesWithReceiptScheduleAndWeather() throws Exception {
        // The expected values come from the stub server's own record, looked up by the reservation
        // number, so the receipt assertions track whatever seat and amount the server assigned.
        ReservationResponse paid = PaymentActivityTest.paidReservation("1000000002", "pass5678");
        Reservations.Reservation reservation = Reservations.get(paid.getH_pnr_no());
        final TicketHistoryListActivity history = open();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.ticketList);

        // The presets end today, before the boarding day: nothing, and the no-content view says so.
        history.findViewById(R.id.ticketlist_day_14).performClick();
        // The wait ends only when the no-content view turns visible, which shows that the preset
        // search has finished.
        TestServer.await(() -> history.findViewById(R.id.v_no_content).getVisibility() == View.VISIBLE);

        // The search ends one month from today so that the boarding day falls inside the range.
        // Calendar clamps the day, so the 31st of a month followed by a 30-day month becomes the
        // 30th.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        pickDate(history.findViewById(R.id.endCal), end);
        history.findViewById(R.id.searchByCal).performClick();
        // Waits for the first item, then idles so that the no-content view's state and the card
        // holders are settled before they are read.
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, history.findViewById(R.id.v_no_content).getVisibility());
        View card = card(list, paid.getH_pnr_no());

        card.findViewById(R.id.btn_ticket_detail).performClick();
        // The detail button starts the receipt screen; building it from that intent passes the
        // reservation the card carried.
        TicketReceiptActivity receipt = Robolectric.buildActivity(TicketReceiptActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        String text = ((TextView) receipt.findViewById(R.id.tv_receipt)).getText().toString();
        Reservations.Seat seat = reservation.journeys.get(0).seats.get(0);
        // The seat line is built from the stub seat. An amount of 59800 must appear as "59,800원"
        // because %,d groups the thousands. The receipt text is the assertion message, so a
        // failure prints the whole receipt.
        assertTrue(text, text.contains(paid.getH_pnr_no()) && text.contains(seat.seatNo + " 어른 " + String.format("%,d원", seat.amount))
                && text.contains(String.format("합계 %,d원", reservation.amount)) && text.contains("발매일시"));

        card.findViewById(R.id.btn_ticket_service_info).performClick();
        final TrainServiceInfoActivity info = Robolectric.buildActivity(TrainServiceInfoActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        final ListView stops = (ListView) info.findViewById(R.id.stationList);
        TestServer.await(() -> stops.getVisibility() == View.VISIBLE);
        assertEquals("출발 전입니다.", ((TextView) info.findViewById(R.id.serviceMsgTxt)).getText().toString());
        assertEquals("서울", ((android.os.Bundle) stops.getItemAtPosition(1)).getString("station_name"));
        ((TextView) info.findViewById(R.id.serviceMsgTxt)).setText("");
        info.findViewById(R.id.refreshBtn).performClick();
        TestServer.await(() -> ((TextView) info.findViewById(R.id.serviceMsgTxt)).getText().length() > 0);

        card.findViewById(R.id.btn_ticket_weather).performClick();
        // The weather button shows an AlertDialog, and only the region prefix of its message is
        // fixed.
        assertTrue(message().startsWith("경남 (부산): "));
    }

    @Test
    public void nonMemberWithoutPurchasesIsSentToBooking() throws Exception {
        // LoginSession is a singleton. These non-member details match no purchase on the stub
        // server, so any search comes back empty.
        LoginSession session = LoginSession.getInstance();
        session.setNonMember(true);
        session.setNonMemberName("없는사람");
        session.setNonMemberPhoneNumber("01000000000");
        session.setNonMemberPassword("11111");
        TicketHistoryListActivity history = open();
        history.findViewById(R.id.ticketlist_month_1).performClick();
        // Confirming the no-reservations dialog must start the booking screen and finish the
        // history. The started activity is read from the application's shadow, not from the
        // history's.
        assertTrue(message().contains("예약된 내역이 없습니다"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainBookingActivity.class.getName(), shadowOf(history.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }
}
