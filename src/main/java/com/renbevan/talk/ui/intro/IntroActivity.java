package com.renbevan.talk.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renbevan.talk.constants.KTPageConst;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;

/**
 * The launcher: goes on to the booking screen, or to the screen that the PAGE_LINKER extra names,
 * handing on the other extras.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing PAGE_LINKER reads as 0 and goes to the booking screen unless 0 is the ticket
        // list id.
        Intent intent = new Intent(this, getFirstScreen(getIntent().getIntExtra(KTPageConst.PAGE_LINKER, 0)));
        if (getIntent().getExtras() != null) {
            // All extras are handed on, PAGE_LINKER included.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finished so that Back from the next screen does not come back here.
        finish();
    }

    private Class<?> getFirstScreen(int pageId) {
        switch (pageId) {
            case KTPageConst.IDS_ACTIVITY_TICKET_LIST:
                return IntegrationTicketActivity.class;
            default:
                return MainBookingActivity.class;
        }
    }
}
