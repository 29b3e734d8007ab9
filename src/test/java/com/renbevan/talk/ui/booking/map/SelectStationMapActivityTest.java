/*
 * Drives the station map activity, built from an empty Intent, by clicking its views as a user
 * would. The page helper finds a pager page's station frame, and the shown helper finds the single
 * visible view with a given text on page 0. The pick helper chains two taps, so a station becomes
 * the departure or the arrival. The tests check the five line tabs and pages, the result intent
 * after confirm, and that tapping a chosen station clears it and turns confirm off again.
 */
package com.renbevan.talk.ui.booking.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevan.talk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The station map, opened as the host opens it (for a result, no extras): its line tabs, and
 * picking, clearing and confirming a departure and an arrival.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectStationMapActivityTest {
    /**
     * Tab button ids in page order; clicking TABS[p] is expected to make pager item p current and
     * selected.
     */
    private static final int[] TABS = {R.id.tab_button_01, R.id.tab_button_02, R.id.tab_button_03, R.id.tab_button_04, R.id.tab_button_05};

    /**
     * setup() runs create, start and resume before any test touches a view, and JUnit builds a new
     * test instance, and so a new activity, for each test method.
     */
    private final SelectStationMapActivity map = Robolectric.buildActivity(SelectStationMapActivity.class, new Intent()).setup().get();

    /**
     * Uses the ViewPager's child index, not an adapter position; each cast throws if the view tree
     * has another shape.
     */
    private ViewGroup page(int position) {
        return (ViewGroup) ((ViewPager) map.findViewById(R.id.map_viewpager)).getChildAt(position).findViewById(R.id.station_frameLayout);
    }

    /** The only shown view on page 0 with the text, or null. */
    private View shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        page(0).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Hidden views are dropped first, so the same label on a hidden marker or box is not
        // counted.
        found.removeIf(v -> !v.isShown());
        // Two shown matches fail the test here rather than letting the helper pick one at random.
        assertTrue(found.size() <= 1);
        // A null result means nothing with that text is shown, which is how the clearing test
        // checks that the departure marker is gone.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the station, then the role in its box. */
    private void pick(String label, String role) {
        // The label must match the view text exactly, spacing included, and the role button is
        // looked up only after this click has shown the station's box; if it is not shown, the
        // next line throws a NullPointerException.
        shown(label).performClick();
        shown(role).performClick();
    }

    @Test
    public void showsFiveLinesWithTheirMapsAndStations() {
        ViewPager pager = (ViewPager) map.findViewById(R.id.map_viewpager);
        // The adapter count matches the five entries of TABS.
        assertEquals(5, pager.getAdapter().getCount());
        for (int p = 0; p < 5; p++) {
            map.findViewById(TABS[p]).performClick();
            assertEquals(p, pager.getCurrentItem());
            assertTrue(map.findViewById(TABS[p]).isSelected());
            // The first child of each station frame must be an ImageView holding a BitmapDrawable
            // with a loaded bitmap; any other drawable throws ClassCastException.
            assertNotNull(((BitmapDrawable) ((ImageView) page(p).getChildAt(0)).getDrawable()).getBitmap());
            ArrayList<StationMapLine> stations = new StationMapLine(map, 19000 + p).getLineData();
            assertFalse(stations.isEmpty());
            // each station: its button, its box and its marker
            assertEquals(1 + 3 * stations.size(), page(p).getChildCount());
        }
    }

    @Test
    public void confirmReturnsTheChosenStations() {
        pick("서 울", "출발");
        pick("부 산", "도착");
        // the departure's marker shows, its box is closed
        assertTrue(shown("출발") instanceof TextView && !(shown("출발") instanceof Button));
        map.findViewById(R.id.confirm_button).performClick();

        assertTrue(map.isFinishing());
        // Reads the code passed to setResult, through the activity's shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The map labels carry a space ("서 울"), while the returned names do not; each name is sent
        // under two keys, next to its code, for example "0001" for 서울.
        assertEquals("서울", result.getStringExtra("StartStnName"));
        assertEquals("0001", result.getStringExtra("StartStnCode"));
        assertEquals("서울", result.getStringExtra("MAP_DEPARTURE_STATION_NM"));
        assertEquals("부산", result.getStringExtra("ArrivalStnName"));
        assertEquals("0020", result.getStringExtra("ArrivalStnCode"));
        assertEquals("부산", result.getStringExtra("MAP_ARRIVAL_STATION_NM"));
    }

    @Test
    public void tappingAChosenStationClearsIt() {
        pick("대 전", "출발");
        pick("동대구", "도착");
        // Confirm is enabled only once a departure and an arrival are both chosen.
        assertTrue(map.findViewById(R.id.confirm_button).isEnabled());
        // A second tap on the chosen departure clears it, so no departure marker is shown and
        // confirm turns off again.
        shown("대 전").performClick();
        assertNull(shown("출발"));
        assertFalse(map.findViewById(R.id.confirm_button).isEnabled());
    }
}
