/*
 * Drives booking end to end under Robolectric. pickFirstTrain opens the direct-train results and
 * taps the first train's standard cart, and then the booking button is pressed. awaitPayment waits
 * for the started payment screen, checks that its request and response carry the same reservation
 * numbers, and checks the server's record of that reservation. The member test starts from a
 * stored auto-login. The non-member test goes through JoinNonRegisteredUserActivity and hands its
 * result back to the inquiry screen. A third test checks the non-member form's validation on its
 * own.
 */
package com.renbevan.talk.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.ui.account.JoinNonRegisteredUserActivity;
import com.renbevan.talk.ui.inquiry.DirectTrainInquiryActivity;
import com.renbevan.talk.ui.inquiry.Search;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Reservations;
import stubserver.Seats;

/**
 * Booking a train from the search, as a member and as a non-member, up to the payment screen,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /**
     * Compared with the class name of the started intent's component in awaitPayment.
     */
    private static final String PAYMENT = "com.renbevan.talk.ui.payment.PaymentActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, and every search, login and booking call in
        // these tests goes to it.
        TestServer.start();
    }

    /** Searches direct trains 서울 → 부산 for tomorrow and picks the first train's standard cart. */
    private static DirectTrainInquiryActivity pickFirstTrain() throws Exception {
        DirectTrainInquiryActivity inquiry = Search.inquire("서울", "부산", R.id.rb_direct, R.id.rb_one_way, DirectTrainInquiryActivity.class);
        RecyclerView list = (RecyclerView) inquiry.findViewById(R.id.trainList);
        // Drains the main looper so the train list has bound its view holders, otherwise
        // findViewHolderForAdapterPosition(0) can return null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.standardBtn).performClick();
        // Drains again so the work posted by the cart click has run before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return inquiry;
    }

    private static String shownMessage() {
        // Reads the most recent dialog of any test step, so callers must read it right after the
        // action that shows it; this throws NullPointerException if no dialog with a message view
        // was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The payment screen started next, with the reservation's numbers; the reservation the server holds for it. */
    private static Reservations.Reservation awaitPayment(final Activity inquiry) throws Exception {
        // Booking finishes asynchronously, so this polls until a start is recorded. The peek does
        // not consume it, and the next line then takes it off the queue.
        TestServer.await(() -> shadowOf(inquiry).peekNextStartedActivity() != null);
        Intent payment = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(PAYMENT, payment.getComponent().getClassName());
        // The false default means a missing extra fails the check as well as a false one.
        assertTrue(payment.getBooleanExtra(KTConst.Payment.IS_POINT_STEP, false));
        RsvPaymentDao.RsvPaymentRequest request = (RsvPaymentDao.RsvPaymentRequest) payment.getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST);
        ReservationResponse response = (ReservationResponse) payment.getSerializableExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE);
        // The payment request must copy the reservation, car and job numbers unchanged from the
        // booking response, and a fresh booking carries change number "000".
        assertEquals(response.getH_pnr_no(), request.getHidPnrNo());
        assertEquals(response.getH_wct_no(), request.getWctNo());
        assertEquals(response.getH_tmp_job_sqno1(), request.getJobSqNo1());
        assertEquals("000", request.getHidRsvChgNo());

        Reservations.Reservation reservation = Reservations.get(request.getHidPnrNo());
        // The server's amount must equal the response's received amount, which arrives as text and
        // is parsed; non-numeric text throws NumberFormatException.
        assertEquals(reservation.amount, Integer.parseInt(response.getH_rcvd_amt()));
        assertFalse(reservation.paid);
        Reservations.Journey journey = reservation.journeys.get(0);
        assertEquals("서울", journey.dptStnNm);
        assertEquals("부산", journey.arvStnNm);
        for (Reservations.Seat seat : journey.seats) {
            // Each seat of the first journey must be in the server's taken set for that train, run
            // date and car.
            assertTrue("the seat is sold", Seats.taken(journey.trnNo, journey.runDt, seat.carNo).contains(seat.seatNo));
        }
        return reservation;
    }

    @Test
    public void memberBooksAndGoesToPayment() throws Exception {
        // A login kept from an earlier start: the server no longer knows this install's session,
        // asks for a login (P058), and the app logs in with the stored login and books again.
        AgreementManager.setAutoLogin("1000000001", "test1234", "2");
        // An empty login response, so the member's name is only present after the re-login that
        // the booking triggers, which is checked below.
        LoginSession.getInstance().setLogin(new LoginDao.LoginResponse());
        DirectTrainInquiryActivity inquiry = pickFirstTrain();
        // The fare dialog is read before booking, and its text is checked at the end against the
        // booked amount.
        inquiry.findViewById(R.id.fareTxt).performClick();
        String fare = shownMessage();

        inquiry.findViewById(R.id.bookingBtn).performClick();
        Reservations.Reservation reservation = awaitPayment(inquiry);
        assertEquals("김철수", LoginSession.getInstance().getMember().getStrCustNm());
        // A member booking has a key, while the non-member booking below has none.
        assertTrue(reservation.key != null);
        assertEquals(1, reservation.journeys.get(0).seats.size());
        // %,d groups thousands with the default locale's separator; for example, an amount of
        // 59800 under an English locale must appear as "59,800원" in the fare text.
        assertTrue(fare.contains(String.format("%,d원", reservation.amount)));
    }

    @Test
    public void nonMemberGivesDetailsThenBooksTheChosenSeat() throws Exception {
        // No login, so pressing book must lead to the non-member details screen instead of the
        // server.
        LoginSession.getInstance().setLogin(null);
        DirectTrainInquiryActivity inquiry = pickFirstTrain();
        // The seat chosen in the seat map, as SeatSelectActivity keeps it.
        ReservationRequest seat = new ReservationRequest();
        // Presets car 03 seat 2C as the kept seat choice, and the final checks confirm that
        // exactly this seat was booked.
        seat.setTxtJobId(KTCode.TxtJobId.SEAT_SELETE);
        seat.setTxtSrcarNo(1, "03");
        seat.setTxtSeatNo(1, "2C");
        KTApplication.getInstance().getReservationData().setRsvSeatParams(seat);

        inquiry.findViewById(R.id.bookingBtn).performClick();
        // The screen must be started for a result with the non-member request code and the
        // reservation flag set.
        ShadowActivity.IntentForResult details = shadowOf(inquiry).getNextStartedActivityForResult();
        assertEquals(JoinNonRegisteredUserActivity.class.getName(), shadowOf(inquiry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(KTConst.RequestCode.NON_REGISTER_MEMBER, details.requestCode);
        assertTrue(details.intent.getBooleanExtra(KTConst.DataKey.IS_RESERVATION_DAO, false));

        // Built from the very intent the inquiry screen sent, so the join screen sees the
        // reservation flag.
        JoinNonRegisteredUserActivity join = Robolectric.buildActivity(JoinNonRegisteredUserActivity.class, details.intent).setup().get();
        enter(join, "홍길동", "01012345678", "12345", "12345");
        join.findViewById(R.id.btn_confirm).performClick();
        // The confirmation dialog must echo the entered name before its positive button accepts
        // it.
        assertTrue(shownMessage().contains("홍길동"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting finishes the join screen with RESULT_OK.
        assertTrue(join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());

        // Hands RESULT_OK back to the inquiry screen as if the join screen had returned, with no
        // data intent, and the booking then resumes.
        shadowOf(inquiry).receiveResult(details.intent, Activity.RESULT_OK, null);
        Reservations.Reservation reservation = awaitPayment(inquiry);
        // The non-member reservation has no key but keeps the name, phone number and password
        // entered on the join screen.
        assertNull(reservation.key);
        assertEquals("홍길동", reservation.custNm);
        assertEquals("01012345678", reservation.cpNo);
        assertEquals("12345", reservation.custPw);
        assertEquals("03", reservation.journeys.get(0).seats.get(0).carNo);
        assertEquals("2C", reservation.journeys.get(0).seats.get(0).seatNo);
    }

    /**
     * The confirmation password is a separate argument so that a mismatch can be entered.
     */
    private static void enter(Activity join, String name, String phone, String pw, String pwConfirm) {
        ((EditText) join.findViewById(R.id.et_name)).setText(name);
        ((EditText) join.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) join.findViewById(R.id.et_pw)).setText(pw);
        ((EditText) join.findViewById(R.id.et_pw_confirm)).setText(pwConfirm);
    }

    @Test
    public void nonMemberDetailsAreChecked() {
        // With the reservation flag set, the password confirmation row must be shown.
        Intent intent = new Intent().putExtra(KTConst.DataKey.IS_RESERVATION_DAO, true);
        JoinNonRegisteredUserActivity join = Robolectric.buildActivity(JoinNonRegisteredUserActivity.class, intent).setup().get();
        View confirm = join.findViewById(R.id.btn_confirm);
        assertEquals(View.VISIBLE, join.findViewById(R.id.layout_pw_confirm).getVisibility());

        enter(join, "", "01012345678", "12345", "12345");
        // An empty name keeps the confirm button disabled, so no click is attempted here.
        assertFalse("no name, no confirm", confirm.isEnabled());

        enter(join, "홍길동2", "01012345678", "12345", "12345");
        // A name containing a digit is refused with the name message.
        confirm.performClick();
        assertEquals(join.getString(R.string.nonmember_check_name_message2), shownMessage());

        enter(join, "홍길동", "01012345678", "12345", "54321");
        confirm.performClick();
        assertEquals(join.getString(R.string.nonmember_check_password_equal), shownMessage());
        // Refused input leaves the screen open for correction.
        assertFalse(join.isFinishing());
    }
}
