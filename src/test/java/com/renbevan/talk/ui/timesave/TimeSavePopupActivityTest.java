/*
 * Tests of the time-save popup, which is started with a MSGVo extra holding a message and a JSON
 * parameter built from the stub server's stored reservation. popup() builds it. seatScreen()
 * confirms its question and loads the seat screen it starts for a result. changed() hands that
 * screen's result back and waits for the intro screen that the popup opens next. The stub's
 * Reservations and Seats records show which seat the ticket holds afterwards.
 */
package com.renbevan.talk.ui.timesave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.ui.intro.IntroActivity;
import com.renbevan.talk.ui.payment.PaymentActivityTest;
import com.renbevan.talk.ui.seat.SeatSelectActivity;
import com.renbevan.talk.ui.seat.SeatSelectActivityTest;
import com.renbevan.talk.ui.seat.SeatView;
import com.telnezo.smartalimi.aidllib.MSGVo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Reservations;
import stubserver.Seats;

/**
 * The time-save popup for a member's paid ticket 서울 (0001) → 부산 (0020), started with the push
 * message as the push module starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSavePopupActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        // Clears the singleton's login after each test, because paying for the reservation leaves
        // a member logged in.
        LoginSession.getInstance().setLogin(null);
    }

    /** The popup's question answered with the given button; the seat screen it opens, loaded. */
    private static SeatSelectActivity seatScreen(TimeSavePopupActivity popup) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peek, not get, leaves the started intent queued, so that changed() can take the same
        // request with getNextStartedActivityForResult when handing back the result.
        SeatSelectActivity seats = Robolectric.buildActivity(SeatSelectActivity.class, shadowOf(popup).peekNextStartedActivityForResult().intent).setup().get();
        TestServer.await(() -> seats.findViewById(R.id.v_seat_select).getVisibility() == View.VISIBLE);
        return seats;
    }

    private static TimeSavePopupActivity popup(Reservations.Reservation r) throws Exception {
        // Every parameter value is copied from the stored reservation and its first journey, so
        // the popup's requests match that record. The keys are used exactly as the popup reads
        // them.
        Reservations.Journey j = r.journeys.get(0);
        JSONObject param = new JSONObject().put("a", r.saleDt).put("b", r.wctNo).put("c", r.saleSqno).put("d", r.retPwd)
                .put("e", "11").put("f", j.jrnySqno).put("g", j.dptDt).put("h", "").put("i", "1").put("j", "0001").put("k", j.dptTm)
                .put("l", j.arvDt).put("m", "").put("n", "").put("o", "0020").put("p", j.arvTm).put("q", j.trnNo).put("r", j.runDt).put("t", j.psrmClCd);
        Intent intent = new Intent().putExtra("msg_vo", new MSGVo("일찍 도착하셨습니다. 좌석을 다시 고르시겠습니까?", param.toString()));
        return Robolectric.buildActivity(TimeSavePopupActivity.class, intent).setup().get();
    }

    /** The seat screen's result handed to the popup; the intro screen it then opens, to the ticket screen. */
    private static Intent changed(TimeSavePopupActivity popup, Activity seats) throws Exception {
        // On RESULT_CANCELED the popup shows its seat-select cancel dialog, which must be
        // confirmed before it goes on. getNextStartedActivity removes one intent per call, so the
        // wait keeps taking intents until one starts IntroActivity. The one-slot array lets the
        // lambda store the intent it found.
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivityForResult().intent, shadowOf(seats).getResultCode(), shadowOf(seats).getResultIntent());
        if (shadowOf(seats).getResultCode() == Activity.RESULT_CANCELED) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(popup.getString(R.string.tss_dialog_cancel_seatselect), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent[] intro = new Intent[1];
        TestServer.await(() -> (intro[0] = shadowOf(popup).getNextStartedActivity()) != null && intro[0].getComponent().getClassName().equals(IntroActivity.class.getName()));
        assertEquals(2, intro[0].getIntExtra("PAGE_LINKER", 0));
        return intro[0];
    }

    @Test
    public void withNothingToChangeThePopupCloses() {
        // The three inputs are geofence extras, a message with a null parameter, and a parameter
        // holding only one key. Each must finish the popup during setup.
        for (Intent intent : new Intent[]{new Intent().putExtra("tss_geofence_event", 1).putExtra("tss_station_code", "0001"),
                new Intent().putExtra("msg_vo", new MSGVo("좌석을 다시 고르시겠습니까?", null)),
                new Intent().putExtra("msg_vo", new MSGVo("좌석을 다시 고르시겠습니까?", "{\"a\": 20261213}"))}) {
            assertTrue(Robolectric.buildActivity(TimeSavePopupActivity.class, intent).setup().get().isFinishing());
        }
    }

    @Test
    public void thePickedSeatBecomesTheTicketsSeat() throws Exception {
        Reservations.Reservation r = Reservations.get(PaymentActivityTest.paidReservation("1000000001", "test1234").getH_pnr_no());
        Reservations.Journey j = r.journeys.get(0);
        Reservations.Seat before = j.seats.get(0);
        TimeSavePopupActivity popup = popup(r);
        SeatSelectActivity seats = seatScreen(popup);
        SeatView view = SeatSelectActivityTest.seatView(seats);
        // Waits until the seat view has been laid out before a cell in it is located and tapped.
        TestServer.await(() -> view.getWidth() > 0);
        SeatSelectActivityTest.tap(view, SeatSelectActivityTest.cell(view, "14B"));
        seats.findViewById(R.id.btn_seat_select_done).performClick();

        Intent intro = changed(popup, seats);
        assertEquals("14B", j.seats.get(0).seatNo);
        assertTrue(Seats.taken(j.trnNo, j.runDt, j.seats.get(0).carNo).contains("14B"));
        assertFalse(Seats.taken(j.trnNo, j.runDt, before.carNo).contains(before.seatNo));
        // The return number joins wctNo, characters 4 to 8 of saleDt, saleSqno and retPwd. For an
        // eight-character saleDt that is its last four characters.
        assertEquals(r.wctNo + r.saleDt.substring(4, 8) + r.saleSqno + r.retPwd, intro.getStringExtra("ticket_return_number"));
    }

    @Test
    public void backOnTheSeatScreenGivesAFreeSeat() throws Exception {
        Reservations.Reservation r = Reservations.get(PaymentActivityTest.paidReservation("1000000001", "test1234").getH_pnr_no());
        Reservations.Journey j = r.journeys.get(0);
        Reservations.Seat before = j.seats.get(0);
        TimeSavePopupActivity popup = popup(r);
        SeatSelectActivity seats = seatScreen(popup);
        // Back on the seat screen gives RESULT_CANCELED, which changed() confirms through the
        // cancel dialog. The ticket must still end up on a different, free seat, and the old seat
        // must be released.
        seats.onBackPressed();

        changed(popup, seats);
        Reservations.Seat after = j.seats.get(0);
        assertNotEquals(before.carNo + before.seatNo, after.carNo + after.seatNo);
        assertTrue(Seats.taken(j.trnNo, j.runDt, after.carNo).contains(after.seatNo));
        assertFalse(Seats.taken(j.trnNo, j.runDt, before.carNo).contains(before.seatNo));
    }
}
