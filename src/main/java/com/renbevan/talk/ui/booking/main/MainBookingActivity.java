/*
 * Hosts the booking form for the default menu: it sets up the screen's layout, navigation menu and
 * title, then puts a BookingFragment into the content container.
 */
package com.renbevan.talk.ui.booking.main;

import android.os.Bundle;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.ui.booking.normal.BookingFragment;
import com.renbevan.talk.view.base.BaseActivity2;

/**
 * The main booking screen: the booking form for the default menu.
 */
public class MainBookingActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_booking);
        initNavigationMenu();
        setAppTitle(R.string.title_main_booking);

        // The launching intent's extras are passed on to the fragment, or an empty Bundle when
        // there are none.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Any ARG1 already in the extras is overwritten, so this screen always gets the default
        // menu.
        args.putSerializable(KTConst.ARG1, KTConst.MenuType.DEFAULT);
        replaceTransaction(R.id.contentContainer, BookingFragment.newInstance(args), MainBookingActivity.class.getSimpleName());
    }
}
