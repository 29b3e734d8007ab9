/*
 * Hosts a ticket screen with two tabs held in a non-swipeable pager: a ticket list fragment and a
 * tab fragment. Both are created from this activity's intent extras. Tab titles come from a string
 * array indexed by page position, and the IS_OFFLINE extra picks which base layout is set up.
 */
package com.renbevan.talk.ui.ticketList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renbevan.talk.R;
import com.renbevan.talk.ui.widget.CustomViewPager;
import com.renbevan.talk.view.CTabLayout;
import com.renbevan.talk.view.base.BaseActivity2;

public class IntegrationTicketActivity extends BaseActivity2 {

    private TicketPagerAdapter pagerAdapter;
    private CTabLayout tabLayout;
    private CustomViewPager viewPager;

    /**
     * 화면에 표시할 탭 타이틀 String Array
     */
    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_ticket_list);

        // Titles are loaded before the pager and tabs are wired up, so getPageTitle has the array
        // ready.
        loadTabTitles();
        setupViews();
        setScreenTitle();
    }

    private void loadTabTitles() {
        tabTitles = getResources().getStringArray(R.array.integration_ticket);
    }

    private void setupViews() {
        // Missing the extra counts as online.
        if(getIntent().getBooleanExtra("IS_OFFLINE", false)) {
            initOfflineLayout();
        } else {
            initLayout();
        }

        tabLayout = (CTabLayout) findViewById(R.id.tl_integration_ticket);

        viewPager = (CustomViewPager) findViewById(R.id.vp_integration_ticket);
        pagerAdapter = new TicketPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tab layout.
        viewPager.setSwipeEnabled(false);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setScreenTitle() {
        setAppTitle(R.string.title_ticket_confirm);
    }

    private class TicketPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are built once, when the adapter is constructed, and each receives the
         * same extras bundle.
         */
        private Fragment[] fragments = {
                TicketListFragment.newInstance(getIntent().getExtras()),
                TicketListTabFragment.newInstance(getIntent().getExtras())
        };

        public TicketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount returns 2, so the integration_ticket array needs at least two entries.
            return tabTitles[position];
        }

    }

}
