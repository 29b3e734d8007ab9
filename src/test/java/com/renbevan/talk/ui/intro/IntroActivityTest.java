package com.renbevan.talk.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void launcherOpensBooking() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainBookingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainBookingActivity booking = Robolectric.buildActivity(MainBookingActivity.class, next).setup().get();
        android.widget.ListView drawer = (android.widget.ListView) booking.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 0, 0);
        assertEquals(MainBookingActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
    }
}
