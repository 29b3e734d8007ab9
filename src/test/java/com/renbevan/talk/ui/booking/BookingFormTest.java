/*
 * Checks the booking form's own behaviour with no server started. Stations are picked through the
 * search panel, and the inquiry button is enabled only while start and arrival differ and at least
 * one passenger is counted. Choosing a round trip shows the return-day row. The one-way screen, as
 * the theme menu opens it, hides the trip type and closes on back.
 */
package com.renbevan.talk.ui.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.booking.normal.BookingOneWayActivity;
import com.renbevan.talk.ui.booking.option.PassengerCountPicker;
import com.renbevan.talk.ui.widget.DropDownSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingFormTest {

    /**
     * Clicking a station label opens the search panel. The typed name must narrow the list to
     * exactly one row, and picking that row must close the panel again.
     */
    private static void pickStation(android.app.Activity activity, int nameView, String name) {
        activity.findViewById(nameView).performClick();
        View search = activity.findViewById(R.id.ss_booking_station);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.et_station_search)).setText(name);
        ListView list = (ListView) search.findViewById(R.id.lv_station);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void formTakesStationsDateAndPassengers() {
        MainBookingActivity activity = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        // Idling lets the form finish its posted setup before the inquiry button is first checked.
        shadowOf(Looper.getMainLooper()).idle();
        View inquiry = activity.findViewById(R.id.trainInquiryBtn);
        assertTrue(inquiry.isEnabled());

        pickStation(activity, R.id.startStationTxt, "오송");
        // Picking the same station for both ends disables inquiry, while the start label keeps its
        // value.
        pickStation(activity, R.id.arrivalStationTxt, "오송");
        assertEquals("오송", ((TextView) activity.findViewById(R.id.startStationTxt)).getText().toString());
        assertFalse(inquiry.isEnabled());
        pickStation(activity, R.id.arrivalStationTxt, "목포");
        assertTrue(inquiry.isEnabled());

        DropDownSelector date = (DropDownSelector) activity.findViewById(R.id.dds_date);
        date.selectItem(2);
        // After selectItem(2), the selected item must be the one at index 2.
        assertEquals(date.getSelectedItem(), date.getSelectedItem(2));

        PassengerCountPicker adults = (PassengerCountPicker) activity.findViewById(R.id.pcp_adult);
        PassengerCountPicker children = (PassengerCountPicker) activity.findViewById(R.id.pcp_child);
        children.findViewById(R.id.plusBtn).performClick();
        // From the test's counts, adults start at 1: after one child plus and one adult minus the
        // total is still 1, so inquiry stays enabled. The next child minus takes the total to 0
        // and disables it.
        adults.findViewById(R.id.minusBtn).performClick();
        assertEquals(1, children.getValue());
        assertTrue(inquiry.isEnabled());
        children.findViewById(R.id.minusBtn).performClick();
        assertFalse("no passenger left", inquiry.isEnabled());
    }

    @Test
    public void roundTripAddsReturnDay() {
        MainBookingActivity activity = Robolectric.buildActivity(MainBookingActivity.class).setup().get();
        // The return-day row is found by position, as the third child of the option container, so
        // reordering that layout breaks this test.
        View returnDay = ((android.view.ViewGroup) activity.findViewById(R.id.v_booking_option)).getChildAt(2);
        assertEquals(View.GONE, returnDay.getVisibility());
        activity.findViewById(R.id.rb_round_trip).performClick();
        assertEquals(View.VISIBLE, returnDay.getVisibility());
    }

    @Test
    public void themeMenuHostsTheFormWithoutRoundTrip() {
        // The THEME_DISCOUNT menu type in ARG1 makes the one-way screen host the form.
        Intent intent = new Intent().putExtra(KTConst.ARG1, KTConst.MenuType.THEME_DISCOUNT);
        BookingOneWayActivity activity = Robolectric.buildActivity(BookingOneWayActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rg_trip_type).getVisibility());
        assertEquals(activity.getString(R.string.title_select_train_inquiry),
                ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        activity.findViewById(R.id.backBtn).performClick();
        // The back button finishes the screen rather than going back within it.
        assertTrue(activity.isFinishing());
    }
}
