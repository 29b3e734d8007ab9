/*
 * Each test opens the booking form through Search.inquire, which returns once the list screen has
 * its first page or its empty message. It then drives the direct or transfer list screen and reads
 * its fields: searchCondition, cartItems, trainInfos and selectedIndex. Each action that goes to
 * the server, such as a further page, another day, the return leg or a service info refresh, is
 * followed by TestServer.await on the state it should produce. The text and shownMessage helpers
 * read a TextView and the message of the latest dialog. The server starts once for the class.
 */
package com.renbevan.talk.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse.TrainInfo;
import com.renbevan.talk.ui.seat.SeatSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * From the booking form to the train lists, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainInquiryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shownMessage() {
        // Reads the most recently created dialog, so call it right after the click that opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void directListPagesAndChangesDay() throws Exception {
        final DirectTrainInquiryActivity activity = Search.inquire("서울", "부산", R.id.rb_direct, R.id.rb_one_way, DirectTrainInquiryActivity.class);
        // The requested day, tomorrow through Search's date index 1, in the same form as each
        // train's run date.
        final String day = activity.searchCondition.getTxtGoAbrdDt();
        assertEquals("서울", text(activity, R.id.departureTxt));
        assertEquals("부산", text(activity, R.id.arrivalTxt));
        // The first page fills ten rows.
        assertEquals(10, activity.cartItems.size());
        for (TrainInfo train : activity.trainInfos) {
            assertEquals(day, train.getH_run_dt());
            assertEquals("서울", train.getH_dpt_rs_stn_nm());
        }
        // Tomorrow has a day before it, so previous day starts enabled.
        assertTrue(activity.findViewById(R.id.prevDayBtn).isEnabled());

        // Load more: each page follows the last train, and the closing row ends the list.
        while (activity.cartItems.get(activity.cartItems.size() - 1).getInt("itemType") != 1) {
            // The count is taken before the call, so the wait ends only when the new page has been
            // appended; the loop stops when the last row is the closing row, itemType 1.
            final int count = activity.trainInfos.size();
            activity.loadMoreTrains();
            TestServer.await(() -> activity.trainInfos.size() > count);
        }
        // One row for each train plus the closing row; for example, 20 trains give 21 items.
        assertEquals(activity.trainInfos.size() + 1, activity.cartItems.size());
        // The first train of the second page leaves after the last train of the first page, with
        // times compared as strings.
        assertTrue(activity.trainInfos.get(10).getH_dpt_tm().compareTo(activity.trainInfos.get(9).getH_dpt_tm()) > 0);

        // Next day, then back: the list is searched again for each day; today has no previous day.
        String label = text(activity, R.id.departureDateTxt);
        activity.findViewById(R.id.nextDayBtn).performClick();
        // A day change clears the list at once, before the new search answers.
        assertTrue(activity.cartItems.isEmpty());
        TestServer.await(() -> !activity.cartItems.isEmpty());
        assertNotEquals(label, text(activity, R.id.departureDateTxt));
        assertNotEquals(day, activity.trainInfos.get(0).getH_run_dt());
        activity.findViewById(R.id.prevDayBtn).performClick();
        // Both the date and a filled list are awaited, because the date can change before the
        // answer arrives.
        TestServer.await(() -> day.equals(activity.searchCondition.getTxtGoAbrdDt()) && !activity.cartItems.isEmpty());
        activity.findViewById(R.id.prevDayBtn).performClick();
        // A second step back lands on today; the list is full again and previous day is now
        // disabled.
        TestServer.await(() -> activity.cartItems.size() == 10 && !activity.findViewById(R.id.prevDayBtn).isEnabled());
        // Compared as date strings: today sorts before the requested day.
        assertTrue(activity.searchCondition.getTxtGoAbrdDt().compareTo(day) < 0);
    }

    @Test
    public void roundTripMovesToTheReturnLeg() throws Exception {
        final DirectTrainInquiryActivity activity = Search.inquire("서울", "부산", R.id.rb_direct, R.id.rb_round_trip, DirectTrainInquiryActivity.class);
        assertEquals(activity.getString(R.string.inquiry_train_inquiry_going), text(activity, R.id.titleTxt));
        View coming = activity.findViewById(R.id.comingTrainBtn);
        // The coming button is offered only for a round trip.
        assertEquals(View.VISIBLE, coming.getVisibility());

        coming.performClick();
        // The return leg is a new search in the reverse direction, so its list has to arrive
        // first.
        TestServer.await(() -> !activity.cartItems.isEmpty());
        assertEquals(activity.getString(R.string.inquiry_train_inquiry_coming), text(activity, R.id.titleTxt));
        assertEquals("부산", text(activity, R.id.departureTxt));
        // The route bar holds one child on the return leg.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.routebar)).getChildCount());
        assertEquals("부산", activity.trainInfos.get(0).getH_dpt_rs_stn_nm());
        // The coming button is hidden once the return leg is shown.
        assertEquals(View.GONE, coming.getVisibility());
    }

    @Test
    public void transferListShowsTwoLegTrips() throws Exception {
        TransferTrainInquiryActivity activity = Search.inquire("서울", "목포", R.id.rb_transfer, R.id.rb_one_way, TransferTrainInquiryActivity.class);
        assertFalse(activity.cartItems.isEmpty());
        // Only trip rows, itemType 0, are checked; the loop stops at the first row of another
        // type.
        for (int g = 0; g < activity.cartItems.size() && activity.cartItems.get(g).getInt("itemType") == 0; g++) {
            Bundle[] legs = (Bundle[]) activity.cartItems.get(g).getParcelableArray("trains");
            // Each leg is a Bundle whose "standard" cart carries the leg's TrainInfo.
            TrainInfo first = (TrainInfo) legs[0].getBundle("standard").getSerializable("TrainInfo");
            TrainInfo second = (TrainInfo) legs[1].getBundle("standard").getSerializable("TrainInfo");
            assertEquals("서울", first.getH_dpt_rs_stn_nm());
            // The legs meet at the transfer station: the first leg's arrival is the second leg's
            // departure.
            assertEquals(first.getH_arv_rs_stn_nm(), second.getH_dpt_rs_stn_nm());
            assertEquals("목포", second.getH_arv_rs_stn_nm());
        }
        // Before any choice, the stop label shows the generic transfer text.
        assertEquals(activity.getString(R.string.inquiry_transfer), text(activity, R.id.stopTxt));

        // Choosing both legs shows the transfer station and a slide item for each leg.
        activity.selectItem(0, 0, 0);
        activity.selectItem(0, 1, 0);
        assertEquals(activity.trainInfos.get(0).getH_arv_rs_stn_nm(), text(activity, R.id.stopTxt));
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.slideItemContainer)).getChildCount());
        assertEquals(activity.getString(R.string.inquiry_reservation), text(activity, R.id.bookingBtn));
    }

    @Test
    public void trainAndCartFillTheSlidePanel() throws Exception {
        DirectTrainInquiryActivity activity = Search.inquire("서울", "부산", R.id.rb_direct, R.id.rb_one_way, DirectTrainInquiryActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.trainList);
        // Idling before the click lays out the rows, and idling after it runs the selection work
        // the click posts.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.standardBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TrainInfo train = activity.trainInfos.get(0);
        // Index 0 is the first row of the list.
        assertEquals(0, activity.selectedIndex);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trainSlide).getVisibility());
        assertEquals(activity.getString(R.string.inquiry_seat_general), text(activity, R.id.cartTypeTxt));
        assertTrue(activity.findViewById(R.id.bookingBtn).isEnabled());

        activity.findViewById(R.id.trainTimeTxt).performClick();
        // The time dialog shows both times through BaseActivity.formatTime, each followed by its
        // label.
        assertTrue(shownMessage().contains(BaseActivity.formatTime(train.getH_dpt_tm()) + " 출발"));
        assertTrue(shownMessage().contains(BaseActivity.formatTime(train.getH_arv_tm()) + " 도착"));
        activity.findViewById(R.id.fareTxt).performClick();
        // The fare is shown with thousands separators, so "59800" would read "59,800원".
        assertTrue(shownMessage().contains(String.format("%,d원", Integer.parseInt(train.getH_rcvd_amt()))));

        activity.findViewById(R.id.seatSelectTxt).performClick();
        Intent seatSelect = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeatSelectActivity.class.getName(), seatSelect.getComponent().getClassName());
        // The train travels to the seat screen as the serializable "SERIAL_TRAIN_INFO" extra.
        assertEquals(train.getH_trn_no(), ((TrainInfo) seatSelect.getSerializableExtra("SERIAL_TRAIN_INFO")).getH_trn_no());

        // The same cart again clears the choice.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.standardBtn).performClick();
        // -1 means no train is selected.
        assertEquals(-1, activity.selectedIndex);
    }

    @Test
    public void searchWithoutTrainShowsNoContent() throws Exception {
        DirectTrainInquiryActivity activity = Search.inquire("청량리", "부산", R.id.rb_direct, R.id.rb_one_way, DirectTrainInquiryActivity.class);
        // No train runs 청량리 → 부산 on the server, so Search.inquire returned because the empty
        // message became visible.
        assertTrue(activity.cartItems.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noContentMsgTxt).getVisibility());
    }

    @Test
    public void serviceInfoShowsTheStopsAndRefreshesEveryMinute() throws Exception {
        DirectTrainInquiryActivity inquiry = Search.inquire("서울", "부산", R.id.rb_direct, R.id.rb_one_way, DirectTrainInquiryActivity.class);
        TrainInfo train = inquiry.trainInfos.get(0);
        Intent intent = new Intent(inquiry, TrainServiceInfoActivity.class).putExtra(KTConst.DataKey.TRAIN_INFO, train);
        // Opened directly with the train extra, not through a click in the list.
        TrainServiceInfoActivity activity = Robolectric.buildActivity(TrainServiceInfoActivity.class, intent).setup().get();
        final ListView stations = (ListView) activity.findViewById(R.id.stationList);
        // The station list becomes visible once the stops have loaded.
        TestServer.await(() -> stations.getVisibility() == View.VISIBLE);

        final ListAdapter shown = stations.getAdapter();
        // A header row plus ten stops, so the first stop is item 1 and the last is item 10.
        assertEquals(1 + 10, shown.getCount());
        assertEquals("서울", ((Bundle) shown.getItem(1)).getString("station_name"));
        assertEquals("부산", ((Bundle) shown.getItem(10)).getString("station_name"));
        assertEquals(train.getH_trn_clsf_nm() + " " + train.getH_trn_no(), text(activity, R.id.trainNoTxt));
        // The train runs on a later day, so the screen shows the message for a train that has not
        // departed yet.
        assertEquals(activity.getString(R.string.inquiry_train_service_train_not_start), text(activity, R.id.serviceMsgTxt));

        // Moving the main looper clock on by a minute fires the scheduled refresh; a new adapter
        // instance, compared by reference, shows that the list was reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        TestServer.await(() -> stations.getAdapter() != shown);
    }
}
