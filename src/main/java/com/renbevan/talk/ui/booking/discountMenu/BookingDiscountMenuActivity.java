/*
 * Collects the options for buying a pass described by a discount menu, which arrives as JSON in
 * the intent, and hands them to the next screen. When the menu type is "pass" and the kind code is
 * "0001", the screen shows station, date and age options, tabs and a station search, and leads to
 * the train inquiry screen. For any other kind code it shows age, date and an optional benefit
 * station, then sends a reservation request and opens payment. Startup parses defaults, builds the
 * views, may show an agreement dialog, and then requests the enable dates; the response fills the
 * date choices and the benefit station list. periodCode, ageCode and benefitStationCode are
 * written by option listeners and read when each request is built.
 */
package com.renbevan.talk.ui.booking.discountMenu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renbevan.talk.R;
import com.renbevan.talk.model.StationChangeInfo;
import com.renbevan.talk.model.TrainSearchOption;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao;
import com.renbevan.talk.network.dao.pass.DiscountMenuDao;
import com.renbevan.talk.network.dao.pass.EnableDateDao;
import com.renbevan.talk.network.dao.pass.PassReservationDao;
import com.renbevan.talk.network.dao.payment.PassPaymentDao;
import com.renbevan.talk.application.helper.ReservationListHelper;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.booking.option.AgeOptionView;
import com.renbevan.talk.ui.booking.option.BenefitOptionView;
import com.renbevan.talk.ui.booking.option.DateOptionView;
import com.renbevan.talk.ui.booking.option.StationOptionView;
import com.renbevan.talk.ui.booking.option.StationSearch;
import com.renbevan.talk.ui.inquiry.CommutationTrainInquiryActivity;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.ui.widget.OptionHeaderClickListener;
import com.renbevan.talk.util.CalendarUtils;
import com.renbevan.talk.util.JsonUtils;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.CTabLayout;
import com.renbevan.talk.view.base.BaseActivity2;
import com.renbevan.talk.vo.DistanceStationInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives header taps from every option view through onOptionHeaderClick; onClick handles the
 * inquiry button and the v_station_search id.
 */
public class BookingDiscountMenuActivity extends BaseActivity2 implements OptionHeaderClickListener {

	/**
	 * Holds the option views; the order of addView calls in setupOptions is their on-screen order.
	 */
	private ViewGroup container;
	private NestedScrollView scrollView;
	private StationSearch stationSearch;
	private StationSearch benefitStationSearch;
	private CTabLayout tabLayout;
	private TrainSearchOption searchCondition;
	private Button inquiryButton;
	/**
	 * Each option view field is set only in the flow that adds it, so some stay null.
	 */
	private StationOptionView stationOption;
	private DateOptionView dateOption;
	private AgeOptionView ageOption;
	private BenefitOptionView benefitOption;

	/**
	 * Filled by the enable-date response; used to turn a chosen benefit station name into its
	 * code.
	 */
	private List<EnableDateDao.WctInfo> wctInfos;
	/**
	 * Parsed first in initData; every flow check and getter reads it, so it must exist before any
	 * view setup.
	 */
	private DiscountMenuDao.DiscountMenu discountMenu;

	/**
	 * Defaults to the first period entry and is replaced when the date option's radio changes.
	 */
	private String periodCode;
	private String periodName;
	/**
	 * Chosen from the user's age; stays null if no age range contains it.
	 */
	private String ageCode;
	/**
	 * Null until a benefit station name matches a wctInfos entry; the pay flow checks it.
	 */
	private String benefitStationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_booking_discount_menu);

		// The order matters: initTabs and setupOptions read discountMenu, bindListeners walks the
		// children that setupOptions added, and checkAgree comes last because the enable-date
		// response writes into dateOption.
		initData();
		initViews();
		setupOptions();
		initTitle();
		bindListeners();
		checkAgree();
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever search overlay is open; each field is null-checked because
		// only one search is set up per flow.
		if (!ObjectUtil.isNull(stationSearch) && stationSearch.getVisibility() == View.VISIBLE) {
			hideStationSearch();
		} else if (!ObjectUtil.isNull(benefitStationSearch) && benefitStationSearch.getVisibility() == View.VISIBLE) {
			hideBenefitStationSelectView();
		} else {
			super.onBackPressed();
		}
	}

	private void initData() {
		discountMenu = JsonUtils.fromJson(getIntent().getStringExtra("DISCOUNT_MENU_DATA"), DiscountMenuDao.DiscountMenu.class);
		searchCondition = new TrainSearchOption();

		// 정기권 열차구분 기본값 : 전체
		searchCondition.setCommTrainType(KTCode.CommTrainType.ALL);
		// "1" matches tab position 0; updateStations treats any other value as the sale mode.
		searchCondition.setRadJobId("1");
		searchCondition.setDefaultTrainType(KTCode.DefaultTrainType.ALL);
		searchCondition.setFamilyTrainType(KTCode.FamilyTrainType.ALL);
		// 좌석기본값
		searchCondition.setSeatTypeDirection(KTCode.SeatType.Direction.DEFAULT);
		searchCondition.setSeatTypeOption(KTCode.SeatType.Option.DEFAULT);
		searchCondition.setSeatTypeLocation(KTCode.SeatType.Location.DEFAULT);

		// Assumes at least one period entry, since index 0 is read without a size check.
		List<DiscountMenuDao.PassPeriodInfo> periods = getPassPeriodInfos();
		periodCode = periods.get(0).getH_cmtr_utl_trm_cd();
		periodName = periods.get(0).getH_comn_cd_nm();
		// The age ranges are inclusive and the first match wins; for example, with ranges 0–12 and
		// 13–24, age 20 selects the second entry's code.
		int age = CalendarUtils.getAge();

		for (DiscountMenuDao.PassAgeInfo ageInfo : getPassAgeInfos()) {
			int minAge = StringUtil.getInteger(ageInfo.getH_min_age());
			int maxAge = StringUtil.getInteger(ageInfo.getH_max_age());

			if (minAge <= age && maxAge >= age) {
				ageCode = ageInfo.getH_cmtr_utl_age_cd();
				break;
			}
		}
	}

	private void initViews() {
		initBaseLayout();
		container = (ViewGroup) findViewById(R.id.v_booking_discount_menu);
		scrollView = (NestedScrollView) findViewById(R.id.sv_booking_discount_menu);
		inquiryButton = (Button) findViewById(R.id.btn_booking_discount_menu_inquiry);
		initTabs();
	}

	private void initTabs() {
		tabLayout = (CTabLayout) findViewById(R.id.tl_booking_discount_mneu);
		// Tabs appear only in the normal pass flow, so stationOption, which the listener reads,
		// exists whenever a tab can be selected.
		if (isNormalPass()) {
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Position 0 maps to "1" and any other position to "2"; the stations are then
					// redrawn so setStationInfo receives the new sale flag.
					searchCondition.setRadJobId(tab.getPosition() == 0 ? "1" : "2");
					updateStations(stationOption.getStartStationNm(), stationOption.getArrivalStationNm());
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});
		} else {
			tabLayout.setVisibility(View.GONE);
		}
	}

	private void initTitle() {
		setAppTitle(discountMenu.getTitle());

		// In the other-pass flow the button leads to reservation and payment, so it is relabelled
		// with the pay text.
		if (isOtherPass()) {
			inquiryButton.setText(getString(R.string.common_pay));
		}
	}

	private void bindListeners() {
		inquiryButton.setOnClickListener(this);

		// 자식뷰에 이벤트 리스너 바인딩
		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);

			if (v instanceof BaseOptionView) {
				((BaseOptionView) v).setHeaderClickListener(this);
			}
		}
	}

	private void setupOptions() {
		// Both flows add an age and a date option but in opposite order; the station search and
		// the benefit search are each wired in only one flow.
		if (isNormalPass()) {
			addStationOption();
			addDateOption();
			addAgeOption();
			setupStationSearch();
		} else if (isOtherPass()) {
			addAgeOption();
			addDateOption();
			addBenefitOption();
			setupBenefitStationSearch();
		}
	}

	private void checkAgree() {
		String agree = discountMenu.getAgree();

		// An empty agreement text skips the dialog; with the dialog, cancel finishes the activity
		// and any other button goes on to request the dates.
		if (StringUtil.isNull(agree)) {
			requestEnableDate(); // 구매가능한 일자 조회
		} else {
			ConfirmDialog.show(this, getString(R.string.dialog_title_agree), agree, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == ConfirmDialog.CANCEL) {
						finish();
					} else {
						requestEnableDate();
					}
				}
			});
		}
	}

	private void addStationOption() {
		stationOption = new StationOptionView(this);
		container.addView(stationOption);
		// Starts from two fixed station names, drawn through updateStations so the current sale
		// flag applies.
		updateStations("서울", "부산");
		stationOption.setOnReverseStationsListener(new StationOptionView.ReverseStationsListener() {
			@Override
			public void onReverseStation() {
				// Reversing passes the current arrival as the new start and the current start as
				// the new arrival.
				updateStations(stationOption.getArrivalStationNm(), stationOption.getStartStationNm());
			}
		});
	}

	private void addDateOption() {
		dateOption = new DateOptionView(this);
		container.addView(dateOption);

		List<DiscountMenuDao.PassPeriodInfo> periods = getPassPeriodInfos();
		// Names are copied in list order, so a radio position equals an index into the period
		// list; the listener below relies on this.
		String[] periodNames = new String[periods.size()];

		for (int i = 0; i < periods.size(); i++) {
			periodNames[i] = periods.get(i).getH_comn_cd_nm();
		}

		dateOption.setHeaderSummary(getString(R.string.comm_pass_warning_use_period));
		dateOption.setPass(true);
		dateOption.setSelectDateMsg(getString(R.string.booking_depature_date));
		dateOption.setPassDate(periodNames);
		dateOption.setOnChangeRadioButtonListener(new DateOptionView.RadioChangeListener() {
			@Override
			public void onChangeRadioButton(int checkedRadioButtonId) {
				List<DiscountMenuDao.PassPeriodInfo> periods = getPassPeriodInfos();
				// checkedRadioButtonId is used directly as a list index, so it must be the radio's
				// position and not a view id.
				periodCode = periods.get(checkedRadioButtonId).getH_cmtr_utl_trm_cd();
				periodName = periods.get(checkedRadioButtonId).getH_comn_cd_nm();
			}
		});
		dateOption.setWarningListener(new DateOptionView.WarningListener() {
			@Override
			public void onWarning(String msg) {
				MessageDialog.show(BookingDiscountMenuActivity.this, getString(R.string.comm_pass_dialog_title), msg);
			}
		});
	}

	private void addAgeOption() {
		ageOption = new AgeOptionView(this);
		container.addView(ageOption);

		List<DiscountMenuDao.PassAgeInfo> ages = getPassAgeInfos();
		String[] ageNames = new String[ages.size()];

		for (int i = 0; i < ages.size(); i++) {
			ageNames[i] = ages.get(i).getH_comn_cd_nm();
		}

		// All age names are shown horizontally, with index 0 given as the initial selection.
		ageOption.setEntries(ageNames, 0, LinearLayout.HORIZONTAL);

		// With one or no age entry the option cannot expand and no per-range selection is done;
		// ageCode keeps the value from initData.
		if (ages.size() <= 1) {
			ageOption.findViewById(R.id.foldImg).setVisibility(View.INVISIBLE);
			ageOption.setAutoExpand(false);
		} else {
			int age = CalendarUtils.getAge();

			for (int i = 0; i < ages.size(); i++) {
				DiscountMenuDao.PassAgeInfo ageInfo = ages.get(i);
				int minAge = StringUtil.getInteger(ageInfo.getH_min_age());
				int maxAge = StringUtil.getInteger(ageInfo.getH_max_age());

				// Entries whose range contains the user's age are selected and all others are
				// disabled; for example, age 20 with ranges 0–12 and 13–24 disables index 0 and
				// selects index 1.
				if (minAge <= age && maxAge >= age) {
					ageOption.select(i);
				} else {
					ageOption.disableSelect(i);
				}
			}

			ageOption.setOnSelectChangedListener(new AgeOptionView.SelectChangedListener() {
				@Override
				public void onSelectChanged(RadioButton radioButton, boolean checked) {
					for (DiscountMenuDao.PassAgeInfo ageInfo : getPassAgeInfos()) {
						// Maps the radio's text back to a code by comparing display names; the
						// first equal name wins and an unmatched name leaves ageCode unchanged.
						if (getRadioButtonText(radioButton).equals(ageInfo.getH_comn_cd_nm())) {
							ageCode = ageInfo.getH_cmtr_utl_age_cd();
							break;
						}
					}
				}
			});
		}
	}

	private void setupStationSearch() {
		stationSearch = (StationSearch) findViewById(R.id.ss_booking_discount_menu_station);
		stationSearch.setHideEventListener(this);
		stationSearch.setOnChangeStationListener(new StationSearch.StationChangeListener() {
			@Override
			public void onChangeStation(StationChangeInfo changeInfo) {
				// An empty name in the change info keeps the current station for that end, so
				// picking only one end leaves the other as it was.
				String start = (StringUtil.isNull(changeInfo.getStartStationName())) ? stationOption.getStartStationNm() : changeInfo.getStartStationName();
				String arrival = (StringUtil.isNull(changeInfo.getArrivalStationName())) ? stationOption.getArrivalStationNm() : changeInfo.getArrivalStationName();
				updateStations(start, arrival);
				hideKeyboard(stationSearch);
				hideStationSearch();
			}
		});
	}

	private void addBenefitOption() {
		// The benefit option appears only when the select-station flag is "Y"; the button stays
		// disabled until a chosen name maps to a code in the listener below.
		if (getSelectStation().equals("Y")) {
			benefitOption = new BenefitOptionView(this);
			container.addView(benefitOption);
			inquiryButton.setEnabled(false);
		}
	}

	private void setupBenefitStationSearch() {
		benefitStationSearch = (StationSearch) findViewById(R.id.ss_booking_discount_menu_benefit_station);
		benefitStationSearch.setHideEventListener(this);
		benefitStationSearch.setOnChangeStationListener(new StationSearch.StationChangeListener() {
			@Override
			public void onChangeStation(StationChangeInfo changeInfo) {
				// The chosen name comes from the arrival field and is matched against each entry's
				// Kor_cd_val; on a match Eng_cd_val becomes the code, otherwise the code and the
				// button state stay as they were.
				String stationName = changeInfo.getArrivalStationName();
				benefitOption.setHeaderValTxt(stationName);

				for (EnableDateDao.WctInfo wctInfo : wctInfos) {
					if (stationName.equals(wctInfo.getKor_cd_val())) {
						benefitStationCode = wctInfo.getEng_cd_val();
						inquiryButton.setEnabled(true);
						break;
					}
				}

				hideKeyboard(benefitStationSearch);
				hideBenefitStationSelectView();
			}
		});
	}

	private void updateStations(String startStation, String arrivalStation) {
		// radJobId "1" gives 0 and any other value gives 1; the last argument is always View.GONE.
		boolean isSale = !"1".equals(searchCondition.getRadJobId());
		stationOption.setStationInfo(startStation, arrivalStation, isSale ? 1 : 0, View.GONE);
	}

	private void showStationSearch(StationSearch.Type type) {

		// The search text and the start/arrival type are reset on every call, even when the
		// overlay is already open, so switching ends reuses the open overlay.
		stationSearch.initSearchEdit();
		stationSearch.setStartArrivalType(type);

		if (stationSearch.getVisibility() != View.VISIBLE) {
			stationSearch.setVisibility(View.VISIBLE);

			Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_view_slide_up);
			slideUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Scroll touches stay blocked from here until the slide-down animation in
					// hideStationSearch ends.
					scrollToTop();
					disableScrollTouch();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			stationSearch.startAnimation(slideUp);

			// Moves the contents up by the tab height over 300 ms; hideStationSearch animates the
			// same view back to translation 0.
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.v_booking_discount_menu_contents), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -tabLayout.getHeight()));
			anim.setDuration(300);
			anim.start();
		}
	}

	private void hideStationSearch() {
		// Any visibility other than GONE, including INVISIBLE, starts the hide animation.
		if (stationSearch.getVisibility() != View.GONE) {
			stationOption.unSelectStation();
			Animation menuOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_view_slide_down);
			menuOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// The view becomes GONE only when the slide-down ends, so it stays visible
					// while animating out.
					stationSearch.setVisibility(View.GONE);
					enableScrollTouch();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

			stationSearch.startAnimation(menuOut);

			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.v_booking_discount_menu_contents), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0));
			anim.setDuration(300);
			anim.start();
		}
	}

	private void showBenefitStationSelect() {
		if (benefitStationSearch.getVisibility() != View.VISIBLE) {
			Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_view_slide_up);
			// The fold icon is hidden while the benefit search is open and shown again in
			// hideBenefitStationSelectView.
			benefitOption.findViewById(R.id.foldImg).setVisibility(View.INVISIBLE);
			benefitStationSearch.setVisibility(View.VISIBLE);
			slideUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Scrolls to the benefit option instead of the top, since this flow does not
					// shift the contents.
					scrollToView(benefitOption);
					disableScrollTouch();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			benefitStationSearch.startAnimation(slideUp);
		}
	}

	public void hideBenefitStationSelectView() {
		if (benefitStationSearch.getVisibility() != View.GONE) {
			Animation menuOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_view_slide_down);
			benefitOption.findViewById(R.id.foldImg).setVisibility(View.VISIBLE);
			menuOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Collapses the benefit option as the slide-down begins, before the search is
					// set to GONE.
					benefitOption.collapse();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					benefitStationSearch.setVisibility(View.GONE);
					enableScrollTouch();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			benefitStationSearch.startAnimation(menuOut);
		}
	}

	private void scrollToTop() {
		// Posted so the scroll runs after layout changes already queued on the view.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	private void disableScrollTouch() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the scroll view cannot be dragged while
				// an overlay is open.
				return true;
			}
		});
	}

	private void enableScrollTouch() {
		// Clearing the listener returns touch handling to the scroll view.
		scrollView.setOnTouchListener(null);
	}

	private void scrollToView(final View view) {
		// A null view is ignored; otherwise the scroll target is the view's top as measured in its
		// parent.
		if (!ObjectUtil.isNull(view)) {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, view.getTop());
				}
			});
		}
	}

	private void requestCommutationInquiry() {
		CommRsvInquiryDao.CommRsvInquiryRequest request = new CommRsvInquiryDao.CommRsvInquiryRequest();
		request.setSelGoTrain(searchCondition.getCommTrainType().getCode());
		// The departure hour is always sent as "000000".
		request.setTxtGoHour("000000");
		request.setRadChgTrnDvCd(searchCondition.getRadJobId());
		request.setTxtCmtrKndCd(getCommTrainKindCode());
		request.setTxtCmtrUtlTrmCd(periodCode);
		request.setTxtCmtrUtlTrmNm(periodName);
		request.setTxtCmtrUtlAgeCd(ageCode);
		request.setSelGoAbrdDt(dateOption.getSelectedDay());
		request.setTxtGoStart(stationOption.getStartStationNm());
		request.setTxtGoEnd(stationOption.getArrivalStationNm());

		// The inquiry is blocked when start and arrival have equal names or when both are shuttle
		// bus stops; otherwise the request goes to the inquiry screen as the "ARG1" extra.
		if (stationOption.getStartStationNm().equals(stationOption.getArrivalStationNm())
				|| (ReservationListHelper.isShuttleBus(stationOption.getStartStationNm())
				&& ReservationListHelper.isShuttleBus(stationOption.getArrivalStationNm()))) {
			MessageDialog.show(this, getString(R.string.dialog_title), getString(R.string.common_start_arrival_equal));
		} else {
			Intent intent = new Intent(getApplicationContext(), CommutationTrainInquiryActivity.class);
			intent.putExtra("ARG1", request);
			startActivity(intent);
		}
	}

	private void goPayment(PassPaymentDao.PassPaymentRequest request) {
		Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
		intent.putExtra("PAYMENT_REQUEST", request);
		intent.putExtra("IS_POINT_STEP", true);
		// The received amount is parsed from H_rcvd_prc, the discount amount is always 0, and
		// point discount is disabled when the kind code equals "0007".
		intent.putExtra("RECEIVED_AMOUNT", StringUtil.getInteger(request.getH_rcvd_prc()));
		intent.putExtra("DISCOUNT_AMOUNT", 0);
		intent.putExtra("DISABLE_DISCOUNT_POINT", getCommTrainKindCode().equals("0007"));
		startActivity(intent);
	}

	private DiscountMenuDao.PassMainInfo getPassMainInfo() {
		return discountMenu.getPassData();
	}

	private List<DiscountMenuDao.PassPeriodInfo> getPassPeriodInfos() {
		return getPassMainInfo().getPass_periodinfo();
	}

	private List<DiscountMenuDao.PassAgeInfo> getPassAgeInfos() {
		return getPassMainInfo().getPass_ageinfo();
	}

	private String getCommTrainKindCode() {
		return getPassMainInfo().getH_cmtr_knd_cd();
	}

	private String getSelectStation() {
		return getPassMainInfo().getH_select_station();
	}

	private boolean isNormalPass() {
		// Both checks require the type "pass" and differ only on the kind code, so for any other
		// type neither flow adds options.
		return "pass".equals(discountMenu.getType()) && "0001".equals(getCommTrainKindCode());
	}

	private boolean isOtherPass() {
		return "pass".equals(discountMenu.getType()) && !"0001".equals(getCommTrainKindCode());
	}

	@Override
	public void onLoginSuccess() {
		// After a login, the base class re-runs the request that was waiting for it.
		executeRetryDao();
	}

	@Override
	public void onOptionHeaderClick(BaseOptionView optionView, boolean checked) {
		if (!ObjectUtil.isNull(optionView)) {
			if (optionView instanceof StationOptionView) {
				StationOptionView stationOptionView = (StationOptionView) optionView;
				// The station header opens the search for whichever end the view reports as
				// selected.
				showStationSearch((stationOptionView.isDepartureSelected()) ? StationSearch.Type.START : StationSearch.Type.ARRIVAL);
			} else if (optionView instanceof BenefitOptionView) {
				// The checked state toggles the benefit search; other headers only scroll into
				// view.
				if (checked) {
					showBenefitStationSelect();
				} else {
					hideBenefitStationSelectView();
				}
			} else {
				scrollToView(optionView);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard(view);

		switch (view.getId()) {
			case R.id.v_station_search:
				// This id closes the station search when it is visible and otherwise the benefit
				// search.
				if (!ObjectUtil.isNull(stationSearch) && stationSearch.getVisibility() == View.VISIBLE) {
					hideStationSearch();
				} else {
					hideBenefitStationSelectView();
				}
				break;
			case R.id.btn_booking_discount_menu_inquiry:
				if (isNormalPass()) {
					// In the normal flow the inquiry starts only after the message dialog's button
					// is clicked.
					MessageDialog.show(this,
							getString(R.string.comm_pass_dialog_title), getResources().getString(R.string.comm_rsv_main_message),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestCommutationInquiry();
								}
							});
				} else if (isOtherPass()) {
					// When the select-station flag is not "Y", the reservation proceeds whether or
					// not a station was chosen.
					boolean needsBenefitStation = getSelectStation().equals("Y");
					boolean benefitStationChosen = !StringUtil.isNull(benefitStationCode);

					if (needsBenefitStation && !benefitStationChosen) {
						MessageDialog.show(this, getString(R.string.comm_pass_dialog_title),
								getString(R.string.comm_pass_warning_benefit_station));
					} else {
						requestPassReservation();
					}
				}
				break;
			default:
				super.onClick(view);
				break;
		}
	}

	/**
	 * Sent from checkAgree at startup, so it carries the default periodCode and ageCode set in
	 * initData.
	 */
	private void requestEnableDate() {
		EnableDateDao request = new EnableDateDao();
		EnableDateDao.EnableDateRequest requestData = request.new EnableDateRequest();
		requestData.setTxtCmtrKndCd(getCommTrainKindCode());
		requestData.setTxtCmtrUtlTrmCd(periodCode);
		requestData.setTxtCmtrUtlAgeCd(ageCode);
		request.setRequest(requestData);
		request.setFinishView(true);
		executeDao(request);
	}

	private void requestPassReservation() {
		PassReservationDao dao = new PassReservationDao();
		PassReservationDao.PassReservationRequest requestData = dao.new PassReservationRequest();
		requestData.setHidCmtrKndCd(getCommTrainKindCode());
		requestData.setHidCmtrUtlAgeCd(ageCode);
		requestData.setHidCmtrUtlTrmCd(periodCode);
		// The pass opening date is the day currently selected in the date option.
		requestData.setHidUseOpenDt(dateOption.getSelectedDay());
		dao.setRequest(requestData);
		executeDao(dao);
	}

	@Override
	public void onReceive(IBaseDao request) {
		// The base class handles the response first; this switch handles only the two ids below.
		super.onReceive(request);

		switch (request.getId()) {
			case R.id.dao_enable_date:
				EnableDateDao.EnableDateResponse response = ((EnableDateDao) request).getResponse();
				List<EnableDateDao.PassInfo> passInfos = response.getPass_info();

				// A null or empty pass info list shows a dialog whose click finishes the activity.
				if (ObjectUtil.isNull(passInfos) || passInfos.size() == 0) {
					MessageDialog.show(this, getString(R.string.dialog_title), getString(R.string.comm_pass_disable_buy), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else {
					// Each H_use_open_dt becomes a selectable date, in response order.
					String[] dateArr = new String[passInfos.size()];

					for (int i = 0; i < passInfos.size(); i++) {
						dateArr[i] = passInfos.get(i).getH_use_open_dt();
					}

					dateOption.setDate(dateArr);
					wctInfos = response.getWct_info();
					// The benefit list is built in both flows but handed to a search view only
					// when the benefit search was set up.
					List<DistanceStationInfo> benefitStations = new ArrayList<>();

					for (EnableDateDao.WctInfo wctInfo : wctInfos) {
						DistanceStationInfo distance = new DistanceStationInfo();
						distance.setStationName(wctInfo.getKor_cd_val());
						distance.setType(DistanceStationInfo.LIST_TYPE.TWO_COLUMN_STATION);
						benefitStations.add(distance);
					}

					// benefitStationSearch is set up only for other passes.
					if (!ObjectUtil.isNull(benefitStationSearch)) {
						benefitStationSearch.setBenefitStationsData(benefitStations);
					}
				}
				break;
			case R.id.dao_pass_reservation:
				PassReservationDao reservationDao = (PassReservationDao) request;

				try {
					PassReservationDao.MainInfo mainInfo = reservationDao.getResponse().getMain_info();
					PassPaymentDao dao = new PassPaymentDao();
					final PassPaymentDao.PassPaymentRequest paymentRequest = dao.new PassPaymentRequest();
					paymentRequest.setH_rcvd_prc(mainInfo.getH_rcvd_amt());

					// HidWctNo is sent only when the flag is "Y" and a code was matched.
					if (getSelectStation().equals("Y") && !StringUtil.isNull(benefitStationCode)) {
						paymentRequest.setHidWctNo(benefitStationCode);
					}

					// convertObjectToMap can throw the reflection exceptions caught below, in
					// which case no payment screen opens.
					paymentRequest.setPassPaymentMap(ObjectUtil.convertObjectToMap(mainInfo));

					// Without a stored keep-agree flag the user must confirm first; confirm stores
					// the flag and proceeds, and any other button does nothing.
					if (!AgreementManager.isKeepAgree()) {
						ConfirmDialog.show(this, getString(R.string.comm_pass_dialog_title), getString(R.string.comm_pass_warning_agree), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == ConfirmDialog.CONFIRM) {
									AgreementManager.setKeepAgree(true);
									goPayment(paymentRequest);
								}
							}
						});
					} else {
						goPayment(paymentRequest);
					}
				} catch (IllegalAccessException e) {
					Logger.e("오류발생", e);
				} catch (InvocationTargetException e) {
					Logger.e("오류발생", e);
				}

				break;
		}
	}
}
