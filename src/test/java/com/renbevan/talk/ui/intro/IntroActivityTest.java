/*
 * Starts IntroActivity through Robolectric and checks which screen it launches. With no extras it
 * opens the booking screen, whose first drawer item opens booking again. With a page-linker extra
 * for the ticket list it opens the ticket screen and passes the return number on.
 */
package com.renbevan.talk.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.constants.KTPageConst;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void launcherOpensBooking() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Reads the activity the intro started during setup.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainBookingActivity.class.getName(), next.getComponent().getClassName());
        // The intro finishes itself after starting the next screen.
        assertTrue(intro.isFinishing());

        // Built from the intent the intro sent, so the booking screen sees the same extras.
        MainBookingActivity booking = Robolectric.buildActivity(MainBookingActivity.class, next).setup().get();
        assertEquals(android.view.View.VISIBLE, booking.findViewById(R.id.menuBtn).getVisibility());
        ((android.widget.ListView) booking.findViewById(R.id.drawerList)).performItemClick(null, 0, 0);
        // Position 0 of the drawer list starts MainBookingActivity.
        assertEquals(MainBookingActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageLinkerTwoOpensTheTicketScreenWithTheExtras() {
        // The page linker picks the destination, and the return number must arrive there
        // unchanged.
        Intent link = new Intent().putExtra(KTPageConst.PAGE_LINKER, KTPageConst.IDS_ACTIVITY_TICKET_LIST).putExtra(KTConst.DataKey.TICKET_RETURN_NUMBER, "12345");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntegrationTicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12345", next.getStringExtra(KTConst.DataKey.TICKET_RETURN_NUMBER));
    }
}
