/*
 * Buys two kinds of pass as a logged-in member against the test server, then checks the stubserver
 * Passes and Payments stores. open loads the server's menu list through DiscountMenuDao, starts
 * the pass screen with the matching menu as JSON, and accepts the agreement. answer is the single
 * way dialogs are read and confirmed, so each call consumes exactly one dialog, in the order the
 * screens show them. The commuter test goes on through the schedule list and payment to the
 * purchase history. The other test stops when the payment screen is started.
 */
package com.renbevan.talk.ui.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.pass.DiscountMenuDao;
import com.renbevan.talk.network.dao.payment.CommPaymentDao;
import com.renbevan.talk.network.dao.payment.PassPaymentDao;
import com.renbevan.talk.ui.booking.discountMenu.BookingDiscountMenuActivity;
import com.renbevan.talk.ui.inquiry.CommutationTrainInquiryActivity;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.payment.PaymentActivityTest;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivity;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivityTest;
import com.renbevan.talk.ui.widget.DropDownSelector;
import com.renbevan.talk.util.JsonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Passes;
import stubserver.Payments;

/**
 * A commuter pass and another pass bought from their menus, as a logged-in member (born 1985, an
 * adult) does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PassBookingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Both tests reach the server, starting with the menu DAO inside open.
        TestServer.start();
    }

    @After
    public void logOut() {
        // The login session is a singleton, so each test logs out to leave none behind for the
        // next.
        LoginSession.getInstance().setLogin(null);
    }

    /** Logs in and starts the pass screen with the server's menu of that kind, as the menu list does; the agreement is accepted. */
    private static BookingDiscountMenuActivity open(String kind) throws Exception {
        PaymentActivityTest.login("1000000001", "test1234");
        // The menu list is fetched directly through the DAO, and the first menu whose commuter
        // kind code equals the argument is used.
        for (DiscountMenuDao.DiscountMenu menu : ((DiscountMenuDao.DiscountMenuResponse) new DiscountMenuDao().executeDao()).getMenu_list()) {
            if (menu.getPassData().getH_cmtr_knd_cd().equals(kind)) {
                Intent intent = new Intent().putExtra(KTConst.DataKey.DISCOUNT_MENU_DATA, JsonUtils.toJson(menu));
                final BookingDiscountMenuActivity screen = Robolectric.buildActivity(BookingDiscountMenuActivity.class, intent).setup().get();
                // The first dialog the screen shows is its agreement, and its text must equal the
                // menu's agree field.
                assertEquals(menu.getAgree(), answer());
                // The test waits until the date selector reports index 0, so the screen's loading
                // has run before any field is touched.
                TestServer.await(() -> ((DropDownSelector) screen.findViewById(R.id.dds_date)).getSelIdx() == 0);
                return screen;
            }
        }
        // When no menu has the requested kind, the test fails with that kind code.
        throw new AssertionError(kind);
    }

    /** Waits for a dialog, confirms it and gives its message. */
    private static String answer() throws Exception {
        // The test polls because dialogs often follow server replies. Confirming with the positive
        // button, then idling, lets the next step start before the caller goes on.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Unlike the booking form helper, this one does not check the row count and simply picks the
     * first match.
     */
    private static void pickStation(BookingDiscountMenuActivity screen, int nameView, String name) {
        screen.findViewById(nameView).performClick();
        View search = screen.findViewById(R.id.ss_booking_discount_menu_station);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.et_station_search)).setText(name);
        ((ListView) search.findViewById(R.id.lv_station)).performItemClick(null, 0, 0);
    }

    @Test
    public void commuterPassGoesFromItsScheduleToPayment() throws Exception {
        BookingDiscountMenuActivity screen = open("0001");
        // The age choice is the third child of the option container, found by position.
        RadioGroup ages = (RadioGroup) ((ViewGroup) screen.findViewById(R.id.v_booking_discount_menu)).getChildAt(2).findViewById(R.id.contentView);
        // A member born in 1985 cannot pick the youth rate, so the adult rate is checked.
        assertFalse("청소년", ages.getChildAt(0).isEnabled());
        assertTrue("어른", ((RadioButton) ages.getChildAt(1)).isChecked());
        ((RadioGroup) screen.findViewById(R.id.rg_pass_period)).getChildAt(1).performClick();
        Button inquiry = (Button) screen.findViewById(R.id.btn_booking_discount_menu_inquiry);

        // The arrival is set to the same station as the start. After the first dialog is
        // confirmed, the second one is the equal-stations refusal.
        pickStation(screen, R.id.arrivalStationTxt, "서울");
        inquiry.performClick();
        answer();
        assertEquals(screen.getString(R.string.common_start_arrival_equal), answer());
        pickStation(screen, R.id.arrivalStationTxt, "동대구");
        inquiry.performClick();
        answer();

        // The schedule screen is built from the intent the inquiry recorded.
        final CommutationTrainInquiryActivity schedules = Robolectric.buildActivity(CommutationTrainInquiryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) schedules.findViewById(R.id.trainList);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        // Idling after the await lets the RecyclerView lay out, so position 0 has a view holder to
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stateBtn).performClick();
        // Choosing a train shows the agreement warning, then a dialog naming the member.
        // Confirming that one starts payment.
        assertEquals(schedules.getString(R.string.inquiry_warning_agree), answer());
        assertTrue(answer().contains("김철수님"));
        assertEquals(1, ((ViewGroup) schedules.findViewById(R.id.routebar)).getChildCount());
        // The payment intent is taken now, before the refresh below closes the schedule screen.
        Intent payment = shadowOf(schedules).getNextStartedActivity();

        // With the network gone, a refresh shows the error and closes the screen.
        TestServer.stop();
        // The finally block restarts the server even if the error dialog never appears, so the
        // payment steps below can still reach it.
        try {
            schedules.findViewById(R.id.refreshBtn).performClick();
            answer();
        } finally {
            TestServer.start();
        }
        assertTrue(schedules.isFinishing());

        // The payment request carries the PNR of the held pass. The amount passed to payment must
        // equal the held amount, and the destination must be the station picked.
        CommPaymentDao.CommPaymentRequest request = (CommPaymentDao.CommPaymentRequest) payment.getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST);
        Passes.PassReservation held = Passes.get(request.getCommPaymentMap().get("h_pnr_no"));
        assertEquals(held.amount, payment.getIntExtra(KTConst.Payment.RECEIVED_AMOUNT, 0));
        assertEquals("동대구", held.journeys.get(0).arvStnNm);
        assertEquals("12", held.schdTkKndCd);

        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        // Approval is off by default, so the first attempt is declined and the pass stays unpaid.
        assertTrue(PaymentActivityTest.pay(pay).contains("거절"));
        assertFalse(held.paid);
        Payments.setApprove(true);
        // Approval is switched back off in finally so later tests again see declines.
        try {
            assertEquals("결제가 완료되었습니다.", PaymentActivityTest.pay(pay));
        } finally {
            Payments.setApprove(false);
        }
        // Once approved, the held pass is in the issued set with the member's name on it.
        assertTrue(Passes.ISSUED.contains(held));
        assertEquals("김철수", held.psgNm);

        // The purchase history shows it as a commuter card.
        final TicketHistoryListActivity history = Robolectric.buildActivity(TicketHistoryListActivity.class).setup().get();
        // The history search end is moved a month past today before searching, and the card is
        // then found by its route text.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        TicketHistoryListActivityTest.pickDate(history.findViewById(R.id.endCal), end);
        history.findViewById(R.id.searchByCal).performClick();
        final RecyclerView cards = (RecyclerView) history.findViewById(R.id.ticketList);
        TestServer.await(() -> cards.getAdapter().getItemCount() > 0);
        View card = TicketHistoryListActivityTest.card(cards, "서울 → 동대구");
        assertTrue(((TextView) card.findViewById(R.id.tv_ticket_info)).getText().toString().contains("김철수"));
    }

    @Test
    public void otherPassIsPaidOnlyWithItsBenefitStation() throws Exception {
        // The other kind of pass, code 0002, turns the button into a pay button that stays
        // disabled until a benefit station is chosen.
        BookingDiscountMenuActivity screen = open("0002");
        Button pay = (Button) screen.findViewById(R.id.btn_booking_discount_menu_inquiry);
        assertEquals(screen.getString(R.string.common_pay), pay.getText().toString());
        assertFalse(pay.isEnabled());
        // performClick runs the click listener even on a disabled view, so the screen's own
        // benefit-station warning appears.
        pay.performClick();
        assertEquals(screen.getString(R.string.comm_pass_warning_benefit_station), answer());

        ((ViewGroup) screen.findViewById(R.id.v_booking_discount_menu)).getChildAt(2).findViewById(R.id.headerView).performClick();
        // Clicking the third option's header opens the benefit station search, which lists four
        // stations, and the one at position 1 is picked.
        View search = screen.findViewById(R.id.ss_booking_discount_menu_benefit_station);
        assertEquals(View.VISIBLE, search.getVisibility());
        ListView stations = (ListView) search.findViewById(R.id.lv_station);
        assertEquals(4, stations.getAdapter().getCount());
        stations.performItemClick(null, 1, 1);
        assertTrue(pay.isEnabled());
        pay.performClick();
        // Paying now shows the pass agreement, and confirming it starts PaymentActivity directly,
        // with no schedule step.
        assertEquals(screen.getString(R.string.comm_pass_warning_agree), answer());

        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        PassPaymentDao.PassPaymentRequest request = (PassPaymentDao.PassPaymentRequest) payment.getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST);
        assertEquals("0045", request.getHidWctNo());
        // The held pass amount and the amount passed to payment must both be 100000.
        assertEquals(100000, Passes.get(request.getPassPaymentMap().get("h_pnr_no")).amount);
        assertEquals(100000, payment.getIntExtra(KTConst.Payment.RECEIVED_AMOUNT, 0));
    }
}
