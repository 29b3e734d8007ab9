/*
 * Builds a held reservation the way the booking does: it logs in through LoginDao, searches 서울 →
 * 부산 with RsvInquiryDao, and reserves the first train for one adult with MemberReservationDao. It
 * then opens PaymentActivity with the extras the booking sends. The pay helper presses pay, waits
 * for the server's dialog, returns its text and closes it, and sent reads the payment map from the
 * request in the screen's intent. The server's card company declines unless
 * Payments.setApprove(true), which is reset in finally blocks so later tests see declines again.
 * DiscountOptionTest reuses reserve and open.
 */
package com.renbevan.talk.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.certification.MemberReservationDao;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.dao.seatMovie.RsvInquiryDao;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.payment.option.addDiscount.subOption.DiscountDropDownSelector;
import com.renbevan.talk.ui.payment.option.pointsUse.PointsUseOption;
import com.renbevan.talk.ui.widget.DropDownSelector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import stubserver.Payments;
import stubserver.Reservations;

/**
 * The payment of a member's held reservation, as the booking opens it, against the stand-in
 * server, whose card company declines unless the test approves.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * BASIC_ISO_DATE gives eight digits, yyyyMMdd; the value is computed once when the class
     * loads.
     */
    private static final String DATE = LocalDate.now().plusDays(12).format(DateTimeFormatter.BASIC_ISO_DATE);

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void logOut() {
        // Every reserve logs in through the singleton session, so it is cleared after each test.
        LoginSession.getInstance().setLogin(null);
    }

    static ReservationResponse reserve() {
        // The default member's number and password.
        return reserve("1000000001", "test1234");
    }

    /** Logs the member in, as the login screen does. */
    public static void login(String memberNo, String pw) {
        LoginDao login = new LoginDao();
        // LoginRequest is an inner class, so it needs the LoginDao instance.
        LoginDao.LoginRequest loginRequest = login.new LoginRequest();
        loginRequest.setLoginId(memberNo);
        loginRequest.setLoginPw(pw);
        login.setRequest(loginRequest);
        // The return value of executeDao is used directly as the response that the session stores.
        LoginSession.getInstance().setLogin((LoginDao.LoginResponse) login.executeDao());
    }

    /** A logged-in member's reservation of one adult on the first train 서울 → 부산, made as the booking makes it. */
    public static ReservationResponse reserve(String memberNo, String pw) {
        login(memberNo, pw);

        RsvInquiryDao inquiry = new RsvInquiryDao();
        RsvInquiryRequest search = new RsvInquiryRequest();
        search.setTxtGoStart("서울");
        search.setTxtGoEnd("부산");
        search.setTxtGoAbrdDt(DATE);
        // "000000" searches from the start of the day, so train 0 is the day's first.
        search.setTxtGoHour("000000");
        search.setTxtPsgFlg_1("1");
        inquiry.setRequest(search);
        RsvInquiryResponse.TrainInfo train = ((RsvInquiryResponse) inquiry.executeDao()).getTrn_infos().getTrn_info().get(0);

        ReservationRequest params = new ReservationRequest();
        params.setTxtJrnyCnt("1");
        // Journey index 1 is the only journey, matching the count "1" above.
        params.setTxtTrnNo(1, train.getH_trn_no());
        params.setTxtRunDt(1, train.getH_run_dt());
        params.setTxtDptRsStnCd(1, train.getH_dpt_rs_stn_cd());
        params.setTxtArvRsStnCd(1, train.getH_arv_rs_stn_cd());
        params.setTxtPsrmClCd(1, KTCode.SeatClass.GENERAL);
        params.setTxtPsgTpCd(1, KTCode.PassengerTypeCode.ADULT);
        params.setTxtCompaCnt(1, "1");
        MemberReservationDao dao = new MemberReservationDao();
        MemberReservationDao.MemberReservationRequest request = dao.new MemberReservationRequest();
        request.setReservationParamsMap(params);
        dao.setRequest(request);
        // The response carries the PNR number that the payment request and Reservations.get use.
        return (ReservationResponse) dao.executeDao();
    }

    /** The payment screen with the extras the booking sends. */
    static PaymentActivity open(ReservationResponse response) {
        Intent intent = new Intent().putExtra(KTConst.Payment.PAYMENT_REQUEST, new RsvPaymentDao().newRequest(response))
                .putExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE, response).putExtra(KTConst.Payment.IS_POINT_STEP, true);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    static void type(PaymentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Pays, waits for the server's answer and closes its message; the message and the map sent. */
    public static String pay(PaymentActivity activity) throws Exception {
        activity.findViewById(R.id.payBtn).performClick();
        // Payment answers off the main thread, so the test waits until a showing AlertDialog
        // appears.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posts, for example finishing the screen after a success.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The member's reservation, paid by card on the payment screen with the card company approving. */
    public static ReservationResponse paidReservation(String memberNo, String pw) throws Exception {
        ReservationResponse response = reserve(memberNo, pw);
        payApproved(open(response));
        return response;
    }

    /** Pays by card on the payment screen, the card company approving. */
    public static void payApproved(PaymentActivity activity) throws Exception {
        type(activity, R.id.cardNoEdit, "9410123456781234");
        type(activity, R.id.validTermEdit, "1230");
        type(activity, R.id.cardPwdEdit, "12");
        type(activity, R.id.birthDateEdit, "800101");
        Payments.setApprove(true);
        try {
            // The exact success message is expected only when approval is on.
            assertEquals("결제가 완료되었습니다.", pay(activity));
        } finally {
            // Approval is reset even if the assertion fails, so other tests still see declines.
            Payments.setApprove(false);
        }
    }

    static Map<String, String> sent(PaymentActivity activity) {
        // Reads the request held in the screen's intent extras; the tests call this after pay to
        // see the fields sent.
        return ((RsvPaymentDao.RsvPaymentRequest) activity.getIntent().getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST)).getPaymentMap();
    }

    @Test
    public void cardPaysTheReservationOnceTheCardCompanyApproves() throws Exception {
        ReservationResponse response = reserve();
        Reservations.Reservation held = Reservations.get(response.getH_pnr_no());
        PaymentActivity activity = open(response);
        // The shown amount uses thousands separators, so 59800 would read "59,800원".
        assertEquals(String.format("%,d원", held.amount), ((TextView) activity.findViewById(R.id.tv_product_amount)).getText().toString());
        DiscountDropDownSelector targets = (DiscountDropDownSelector) activity.findViewById(R.id.defferedDiscountOption).findViewById(R.id.targetSelector);
        targets.selectItem(1);
        Reservations.Seat seat = held.journeys.get(0).seats.get(0);
        // The car number is parsed to an int, so car "05" is shown as "5호차".
        assertEquals(Integer.parseInt(seat.carNo) + "호차 " + seat.seatNo + " 승객", targets.getSelectedItem());

        type(activity, R.id.cardNoEdit, "9410123456781234");
        type(activity, R.id.validTermEdit, "1230");
        type(activity, R.id.cardPwdEdit, "12");
        type(activity, R.id.birthDateEdit, "800101");
        // The declined message contains "거절", and the reservation stays unpaid.
        assertTrue(pay(activity).contains("거절"));
        assertFalse(held.paid);
        Map<String, String> map = sent(activity);
        // One payment row, by card, for the whole amount.
        assertEquals("1", map.get("hidInrecmnsGridcnt"));
        assertEquals(KTCode.Payment.PaymentMethod.CREDIT_CARD, map.get("hidStlMnsCd1"));
        assertEquals("9410123456781234", map.get("hidStlCrCrdNo1"));
        assertEquals("1230", map.get("hidCrdVlidTrm1"));
        assertEquals(String.valueOf(held.amount), map.get("hidMnsStlAmt1"));
        // After a decline the screen stays open, so the same screen can pay again.
        assertFalse(activity.isFinishing());

        Payments.setApprove(true);
        try {
            assertEquals("결제가 완료되었습니다.", pay(activity));
        } finally {
            Payments.setApprove(false);
        }
        // After approval the server marks the reservation paid and the screen finishes.
        assertTrue(held.paid);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pointsGoFirstAndAnEasyPaymentTakesNoWoorimorePoints() throws Exception {
        ReservationResponse response = reserve();
        int amount = Reservations.get(response.getH_pnr_no()).amount;
        PaymentActivity activity = open(response);
        PointsUseOption points = (PointsUseOption) activity.findViewById(R.id.pointsUseOption);
        // Railroad points are the option selected first.
        assertEquals(PointsUseOption.RAILROAD_POINTS, points.getSelectedItemTag());

        activity.findViewById(R.id.crb_woorimore_point).performClick();
        View woorimore = activity.findViewById(R.id.woorimore_point);
        ((EditText) woorimore.findViewById(R.id.usePointEdit)).setText("1000");
        // Applying 1000 woorimore points splits the payment into two rows.
        woorimore.findViewById(R.id.applyPointBtn).performClick();
        pay(activity);
        Map<String, String> map = sent(activity);
        // Points come first as row 1, and the card pays the rest as row 2; for example, 59800
        // leaves 58800.
        assertEquals("2", map.get("hidInrecmnsGridcnt"));
        assertEquals(KTCode.Payment.PaymentMethod.POINT, map.get("hidStlMnsCd1"));
        assertEquals(KTCode.Payment.PointType.WOORIMOA, map.get("hidPontDvCd1"));
        assertEquals("1000", map.get("hidMnsStlAmt1"));
        assertEquals(KTCode.Payment.PaymentMethod.CREDIT_CARD, map.get("hidStlMnsCd2"));
        assertEquals(String.valueOf(amount - 1000), map.get("hidMnsStlAmt2"));

        activity.findViewById(R.id.shinhan_pay).performClick();
        // Choosing the easy payment shows its own panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vf_easy_pay).getVisibility());
        ((DropDownSelector) activity.findViewById(R.id.installPlanSelector)).selectItem(2);
        pay(activity);
        map = sent(activity);
        // With an easy payment, woorimore points can no longer be chosen.
        assertFalse(activity.findViewById(R.id.crb_woorimore_point).isEnabled());
        // A single row for the whole amount, with the easy payment code, three-month instalments
        // from selector item 2, and no card number.
        assertEquals("1", map.get("hidInrecmnsGridcnt"));
        assertEquals("shinhanfan", map.get("hidSpayDvCd1"));
        assertEquals(KTCode.InstallmentType.INS_3.getCode(), map.get("hidIsmtMnthNum1"));
        assertEquals(String.valueOf(amount), map.get("hidMnsStlAmt1"));
        assertEquals(null, map.get("hidStlCrCrdNo1"));
    }
}
