package com.renbevan.talk.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renbevan.talk.R;
import com.renbevan.talk.TestServer;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.widget.DropDownSelector;

import org.robolectric.Robolectric;

/**
 * A train search made on the booking form, as a user makes it, up to the list it opens.
 */
public class Search {

    /**
     * Opens the station search by tapping the field, types the name and takes the first result.
     * The name must therefore match its station first.
     */
    static void pickStation(Activity activity, int nameView, String name) {
        activity.findViewById(nameView).performClick();
        View search = activity.findViewById(R.id.ss_booking_station);
        ((EditText) search.findViewById(R.id.et_station_search)).setText(name);
        ((ListView) search.findViewById(R.id.lv_station)).performItemClick(null, 0, 0);
    }

    /**
     * Fills the form (day index 1 = tomorrow), presses inquiry and opens the screen it starts once
     * its first page (or its empty list) is in.
     */
    public static <T extends BaseActivity> T inquire(String from, String to, int jobType, int tripType, Class<T> screen) throws Exception {
        MainBookingActivity form = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        pickStation(form, R.id.startStationTxt, from);
        pickStation(form, R.id.arrivalStationTxt, to);
        ((DropDownSelector) form.findViewById(R.id.dds_date)).selectItem(1);
        form.findViewById(jobType).performClick();
        form.findViewById(tripType).performClick();
        form.findViewById(R.id.trainInquiryBtn).performClick();

        // The form only records the start of the next screen. That screen is then built from the
        // same intent, so the test checks it is the expected class.
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The search ends with either the first page or the empty message. Waiting for both keeps
        // a search with no trains from timing out.
        TestServer.await(() -> !activity.cartItems.isEmpty() || activity.findViewById(R.id.noContentMsgTxt).getVisibility() == View.VISIBLE);
        return activity;
    }
}
