/*
 * Hosts a one-way booking screen: onCreate inflates the layout and runs initViews, which sets the
 * title, wires the back button to finish, sets up the navigation menu and base layout, and last
 * puts a fragment chosen from the intent's menu type into the content container. setTitle and
 * setEnableInquiryButton let other code change the header text and the inquiry button later.
 */
package com.renbevan.talk.ui.booking.normal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.view.base.BaseFragment;
import com.renbevan.talk.view.base.BaseActivity2;

public class BookingOneWayActivity extends BaseActivity2 {
	
  private BaseFragment contentFragment;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_booking_one_way);
    initViews(savedInstanceState);
    // onRefresh is empty in this class, so this call does nothing here.
    onRefresh();
  }
  
  void initContentFragment() {
    KTConst.MenuType menuType = (KTConst.MenuType) getIntent().getSerializableExtra("ARG1");
    Logger.e("menuType = "+menuType);
    // Only the four themed and tour menu types create a BookingFragment, which receives all of the
    // intent's extras; any other type leaves contentFragment as it was.
    switch (menuType) {
      case THEME_DISCOUNT: // 할인열차
      case THEME_FAMILY: // 패밀리열차
      case THEME_BUISNESS: // 비지니스열차
      case TOUR_TRAIN: // 관광열차
        contentFragment = BookingFragment.newInstance(getIntent().getExtras());
        break;
    }
    
    replaceTransaction(R.id.contentContainer, contentFragment, BookingOneWayActivity.class.getSimpleName());
  }
  
  
  @Override
  public void onRefresh() {}

  protected void initViews(Bundle savedInstanceState) {
    ((TextView) findViewById(R.id.titleTxt)).setText(getString(R.string.title_select_train_inquiry));
    
    View backBtn = findViewById(R.id.backBtn);
    backBtn.setVisibility(View.VISIBLE);
    backBtn.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    initNavigationMenu();
    initBaseLayout();
    
    initContentFragment();
  }
  
  public void setTitle(String title) {
    ((TextView) findViewById(R.id.titleTxt)).setText(title);
  }
  
  public void setEnableInquiryButton(boolean enable) {
    Button inquiryBtn = (Button) findViewById(R.id.trainInquiryBtn);
    inquiryBtn.setEnabled(enable);
  }
  
}
