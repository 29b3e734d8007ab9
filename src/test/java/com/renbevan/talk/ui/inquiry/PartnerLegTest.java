/*
 * Runs the transfer search 수서 → 목포 through Search.inquire, picks the standard cart of both legs of
 * the first trip and presses booking. What follows depends on whether the package manager reports
 * the SRT app. Without the app, the install dialog leads to a store ACTION_VIEW intent. With the
 * app, registered in Robolectric's ShadowPackageManager with a launcher activity, the KTX leg is
 * reserved on the test server, payment is started, and the SRT app is launched with the SRT leg's
 * search fields. Reservations made on the server are read back through Reservations.
 */
package com.renbevan.talk.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.launcher.AppLauncher;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse.TrainInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.Reservations;
import stubserver.StubServer;

/**
 * A transfer trip whose first leg is an SRT train (수서 → 목포): the SRT app is installed from the
 * store, or the app's own leg is booked and the SRT app started with the SRT leg.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerLegTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's tests; every search, booking and login below goes through
        // this server.
        TestServer.start();
    }

    /** Searches transfer trips 수서 → 목포 for tomorrow, chooses both standard carts of the first and presses booking. */
    private static TransferTrainInquiryActivity bookFirstTrip() throws Exception {
        TransferTrainInquiryActivity inquiry = Search.inquire("수서", "목포", R.id.rb_transfer, R.id.rb_one_way, TransferTrainInquiryActivity.class);
        // Fixes the leg order that the tests rely on: index 0 is the SRT leg and index 1 the KTX
        // leg.
        assertEquals("SRT", inquiry.trainInfos.get(0).getH_trn_clsf_nm());
        assertEquals("KTX", inquiry.trainInfos.get(1).getH_trn_clsf_nm());

        RecyclerView list = (RecyclerView) inquiry.findViewById(R.id.trainList);
        // Idling the main looper lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // leg0 and leg1 are the two legs inside one trip row, and each click chooses that leg's
        // standard cart.
        row.findViewById(R.id.leg0).findViewById(R.id.standardBtn).performClick();
        row.findViewById(R.id.leg1).findViewById(R.id.standardBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Booking is enabled only when both legs have a cart, so a missed click fails here rather
        // than at the dialog.
        assertTrue(inquiry.findViewById(R.id.bookingBtn).isEnabled());
        inquiry.findViewById(R.id.bookingBtn).performClick();
        return inquiry;
    }

    private static void confirmDialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message must match exactly, including line breaks.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive click posts, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutTheSrtAppTheStoreOpens() throws Exception {
        TransferTrainInquiryActivity inquiry = bookFirstTrip();
        // The default shadow package manager knows no SRT package, so the install message is
        // shown.
        confirmDialog(inquiry.getString(R.string.msg_srt_app_install));

        Intent store = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is MARKET_URL with the SRT package name appended.
        assertEquals(Uri.parse(KTConst.MARKET_URL + AppLauncher.SRT_PACKAGE_NAME), store.getData());
    }

    @Test
    public void withTheSrtAppTheKtxLegIsBookedAndTheSrtAppStarted() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo srt = new PackageInfo();
        srt.packageName = AppLauncher.SRT_PACKAGE_NAME;
        // Installing the package alone gives no launch target; the activity and its MAIN/LAUNCHER
        // filter below are what let a launch intent resolve to a component.
        packages.installPackage(srt);
        ComponentName main = new ComponentName(AppLauncher.SRT_PACKAGE_NAME, AppLauncher.SRT_PACKAGE_NAME + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // A member whose session the server no longer knows: the app logs in again (P058).
        AgreementManager.setAutoLogin("1000000001", "test1234", "2");
        LoginSession.getInstance().setLogin(new LoginDao.LoginResponse());

        // A seat kept from an earlier booking: this one, with no seat choice, does not carry it.
        ReservationRequest earlier = new ReservationRequest();
        earlier.setTxtSrcarNo(1, "05");
        earlier.setTxtSeatNo(1, "9D");
        KTApplication.getInstance().getReservationData().setRsvSeatParams(earlier);

        final TransferTrainInquiryActivity inquiry = bookFirstTrip();
        TrainInfo srtLeg = inquiry.trainInfos.get(0), ktxLeg = inquiry.trainInfos.get(1);
        // Exact dialog text shown when the SRT app is present, line break included.
        confirmDialog("코레일 열차를 먼저 예약하신 후,\nSRT앱으로 이동하여 예약하십시오.");

        // The payment of the booked leg is started, then the SRT app on top of it.
        TestServer.await(() -> shadowOf(inquiry).peekNextStartedActivity() != null);
        Intent srtApp = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(main, srtApp.getComponent());
        String token = srtApp.getStringExtra(KTConst.OutsideConnection.TOKEN);
        // The token must be a wait code issued by the test server.
        assertTrue(StubServer.isWaitCode(token));
        assertEquals(inquiry.searchCondition.getTxtGoAbrdDt(), srtApp.getStringExtra(KTConst.OutsideConnection.TXT_GO_ABRD_DT));
        // The start station is the searched departure, while the end station and the hour come
        // from the SRT leg, which ends at the transfer station.
        assertEquals("수서", srtApp.getStringExtra(KTConst.OutsideConnection.TXT_GO_START));
        assertEquals(srtLeg.getH_arv_rs_stn_nm(), srtApp.getStringExtra(KTConst.OutsideConnection.TXT_GO_END));
        assertEquals(srtLeg.getH_dpt_tm(), srtApp.getStringExtra(KTConst.OutsideConnection.TXT_GO_HOUR));

        Intent payment = shadowOf(inquiry).getNextStartedActivity();
        // Compared by class name, so no PaymentActivity class is needed here.
        assertEquals("com.renbevan.talk.ui.payment.PaymentActivity", payment.getComponent().getClassName());
        RsvPaymentDao.RsvPaymentRequest request = (RsvPaymentDao.RsvPaymentRequest) payment.getSerializableExtra(KTConst.Payment.PAYMENT_REQUEST);
        // The hidden PNR number in the payment request finds the reservation that the server
        // holds.
        Reservations.Reservation reservation = Reservations.get(request.getHidPnrNo());
        // A reservation key is present only for a member's booking, which the re-login produced.
        assertNotNull("a member's reservation", reservation.key);
        // One journey: only the KTX leg is booked here, ending at 목포.
        assertEquals(1, reservation.journeys.size());
        assertEquals(ktxLeg.getH_trn_no(), reservation.journeys.get(0).trnNo);
        assertEquals("목포", reservation.journeys.get(0).arvStnNm);
        assertEquals(1, reservation.journeys.get(0).seats.size());
        // The seat's car is not the "05" kept from the earlier booking.
        assertNotEquals("05", reservation.journeys.get(0).seats.get(0).carNo);
    }
}
