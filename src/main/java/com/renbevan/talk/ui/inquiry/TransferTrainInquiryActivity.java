/*
 * Shows transfer train search results as pairs of legs, lets the user pick a seat type for each
 * leg of one pair, and starts booking. setTrainList folds consecutive TrainInfo entries into group
 * bundles, each holding a two-slot "trains" array, and appends them to cartItems, the list the
 * adapter draws. For group g, the legs are read from trainInfos at positions 2g and 2g+1. The
 * adapter calls selectItem, which updates selectedIndex and each leg's "selectedCartType", then
 * rebuilds the bottom slide panel through refreshSlideItems, redraws the route bar with showRoute
 * and sets the booking button through updateBookingButton. refreshSlideItems also recounts
 * srtLegCount, and the booking click branches on it: 0 books both legs here through
 * checkReservation, while 1 or 2 hand legs to AppLauncher, first fetching a verification code
 * through CookieDao when none is stored, with onReceive carrying the chain on.
 */
package com.renbevan.talk.ui.inquiry;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.launcher.AppLauncher;
import com.renbevan.talk.listener.OnCustomClickListener;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.common.CookieDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse.TrainInfo;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.seat.SeatSelectActivity;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.DisplayUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.SnackbarUtil;
import com.renbevan.talk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransferTrainInquiryActivity extends BaseActivity implements View.OnClickListener, InquiryView {
    private Calendar calendar;
    /**
     * Its pattern comes from a string resource, and it formats the departure date label everywhere
     * that label is redrawn.
     */
    private SimpleDateFormat dateFormat;

    private TextView departureDateTxt;
    private Button prevDayBtn;
    private Button nextDayBtn;
    private RecyclerView trainList;

    // 하단 결제 영부
    private ViewGroup slideView;
    /**
     * Tapping the handler toggles folding through setSlideHidden. Its arrow image and content
     * description flip between the fold and unfold states inside the animation listeners of
     * setSlideVisible and setSlideHidden.
     */
    private ImageView slideHandler;
    private ImageView slideHandlerArw;
    /**
     * Holds one inflated row for each locally booked leg that has a seat type. refreshSlideItems
     * rebuilds it from scratch, and its height is how far setSlideHidden pushes the panel down.
     */
    private ViewGroup slideItemContainer;
    /**
     * Shown and hidden together with the panel in setSlideVisible, while its enabled state, text,
     * colour and size come from updateBookingButton.
     */
    private Button bookingBtn;

    /**
     * Built in initViews on the same cartItems list this activity mutates, so each change to that
     * list is followed by notifyDataSetChanged.
     */
    private TransferTrainListAdapter adapter;
    private int selectedIdx = -1;
    private int selectedTrainIdx = 0;

    /**
     * True between a touch ACTION_MOVE and the following ACTION_UP. onScrolled folds the panel
     * only while this holds, so scrolls that happen with no finger moving leave the panel as it
     * is.
     */
    private boolean isTouchScrolling = false;
    /**
     * Set from the direction of the last finger move: true when the finger moved up the screen. At
     * scroll idle, it decides between re-expanding the header at the top and loading more trains
     * at the bottom.
     */
    private boolean scrollingUp;
    /**
     * Seat classes of the first and second leg. refreshSlideItems writes them, and openSeatSelect
     * passes them as SEAT_CLASS to the seat selection screen.
     */
    private String firstSeatClass;
    private String secondSeatClass;

    /**
     * Number of legs in the selected group that match the train-name check in refreshSlideItems.
     * It is recounted on every refresh and read by the booking click, openSeatSelect and
     * onReceive.
     */
    private int srtLegCount = 0;

    /**
     * Becomes true or false only when a setSlideHidden animation ends. When true, the panel is
     * folded down to its handler row, not gone.
     */
    private boolean slideHidden = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.transfer_train_inquiry_activity);
        // Must be created before initViews, because initViews formats the departure date label
        // with it.
        dateFormat = new SimpleDateFormat(getString(R.string.inquiry_yyyy_m_d_e));
        setRadJobId(KTCode.RadJobId.TRANSFER);
        initViews(saveInstanceState);
        // Resets the route bar to the generic transfer label before the superclass refresh runs.
        onRefresh();
    }

    @Override public void onClick(View view) {
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.menuBtn) {
            openDrawer();
        } else if (id == R.id.refreshBtn) {
            // Refresh clears the results and the selection, then picks the start hour. It uses the
            // saved hour when the date is still the saved date; otherwise it uses "000000", the
            // start of the day in the HHmmss part that getNextDate and updatePrevDayEnabled append
            // to the date.
            resetSearch();
            if (searchCondition.getTxtGoAbrdDt().equals(savedDate)) {
                searchCondition.setTxtGoHour(savedHour);
            } else {
                searchCondition.setTxtGoHour("000000");
            }

            onRefresh();
        } else if (id == R.id.prevDayBtn) {
            // The previous-day button uses showPrevDay, and the override below also redraws the
            // date label.
            showPrevDay();
        } else if (id == R.id.nextDayBtn) {
            showNextDay();
        } else if (id == R.id.slideHandler) {
            setSlideHidden(!slideHidden);
        } else if (id == R.id.slideItemDelBtn) {
            // The delete button's tag carries the leg index set in refreshSlideItems. Passing
            // cartType -1 for the selected group clears that leg. If no other leg keeps a seat
            // type, the whole group is deselected and the panel hides.
            int groupIdx = selectedIndex;
            int childIdx = (Integer) view.getTag();
            selectItem(groupIdx, childIdx, -1);
        } else if (id == R.id.trainTimeTxt || id == R.id.fareTxt || id == R.id.seatSelectTxt) {
            // handled by the listeners set on each slide item
        } else if (id == R.id.bookingBtn) {
            // srtLegCount 1: one leg goes to the external app. A copy of the inquiry is handed
            // to the launcher, and the other legs are registered here as journeys first.
            if (srtLegCount == 1) {
                // The launcher is set up only when the external app is installed; otherwise the
                // else branch offers installation and nothing else happens.
                if (AppLauncher.getInstance().isAppInstall(getContext())) {
                    AppLauncher.getInstance().setIS_CORP_TRANSFER(true);
                    try {
                        AppLauncher.getInstance().setInquiry(inquiryArr[0].clone());
                    } catch (CloneNotSupportedException e) {
                        Logger.e("오류발생", e);
                    }
                    // The handed-over inquiry is marked as a direct job, while this screen keeps
                    // the transfer job id set in onCreate.
                    AppLauncher.getInstance().getInquiry().setRadJobId(KTCode.RadJobId.DIRECT);
                    Bundle selectedGroup = cartItems.get(selectedIndex);
                    // Legs are read from the currently selected group. updateBookingButton enables
                    // the button only when every leg of that group has a seat type.
                    Bundle[] trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
                    boolean isNonStopInfo = false;
                    String strNonstopInfo = null;
                    String srtTrainNo = "";
                    String srtStartStn = "";
                    String srtEndStn = "";
                    String srtDptTm = "";
                    for (int i = 0; i < trainArray.length; i++) {
                        Bundle cartInfo;
                        Bundle cartData = trainArray[i];
                        // Seat type 0 reads the standard bundle and 1 reads the suite bundle. Any
                        // other value leaves onClick at once, with no dialog and no request.
                        if (cartData.getInt("selectedCartType") == 0) {// 일반실
                            cartInfo = cartData.getBundle("standard");
                        } else if (cartData.getInt("selectedCartType") == 1) {
                            cartInfo = cartData.getBundle("suite");
                        } else {
                            return;
                        }

                        TrainInfo trainInfo = (TrainInfo) cartInfo.getSerializable("TrainInfo");
                        if (trainInfo != null) {
                            // A leg whose detour flag KTCode classes as non-stop records its info
                            // text. When several legs match, the text of the last one is kept.
                            if (trainInfo != null && !StringUtil.isNull(trainInfo.getH_dtour_flg())) {
                                if (KTCode.NonStopTrain.isNonStopTrain(trainInfo.getH_dtour_flg())) {
                                    isNonStopInfo = true;
                                    strNonstopInfo = trainInfo.getH_info_txt();
                                }
                            }

                            // Legs with train class code "17" only fill the request handed to the
                            // launcher. Every other leg is added here through addTrainInfos, with
                            // the journey count set to "1".
                            if ("17".equals(trainInfo.getH_trn_clsf_cd())) {
                                srtTrainNo = trainInfo.getH_trn_no();
                                srtStartStn = trainInfo.getH_dpt_rs_stn_nm();
                                srtEndStn = trainInfo.getH_arv_rs_stn_nm();
                                srtDptTm = trainInfo.getH_dpt_tm();
                            } else {
                                TrainInfo[] corpTrainInfo = new TrainInfo[1];
                                corpTrainInfo[0] = trainInfo;
                                passengerInfo.setTxtJrnyCnt("1");
                                addTrainInfos(-1, -1, corpTrainInfo);
                            }
                        }
                    }
                    // The fields stay empty strings when no leg carried that class code.
                    AppLauncher.getInstance().setRequest(srtTrainNo, srtStartStn, srtEndStn, srtDptTm);

                    // When a non-stop notice was found, the user must confirm it before the
                    // booking message appears; otherwise the message is shown directly.
                    if (isNonStopInfo && !StringUtil.isNull(strNonstopInfo))
                        ConfirmDialog.show(TransferTrainInquiryActivity.this, getResources().getString(R.string.common_information_use), strNonstopInfo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == ConfirmDialog.CONFIRM) {
                                    MessageDialog.show(TransferTrainInquiryActivity.this, getString(R.string.dialog_title), "코레일 열차를 먼저 예약하신 후,\nSRT앱으로 이동하여 예약하십시오.", new View.OnClickListener() {

                                        public void onClick(View v) {
                                            // An empty verification code means none has been
                                            // fetched yet: CookieDao fetches one, and onReceive
                                            // stores it and calls checkReservation. With a code
                                            // already stored, checkReservation runs at once.
                                            if (AppLauncher.getInstance().getMutMrkVrfCd().equals("")) {

                                                executeDao(new CookieDao());
                                            } else {
                                                checkReservation();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    else {
                        MessageDialog.show(TransferTrainInquiryActivity.this, getString(R.string.dialog_title), "코레일 열차를 먼저 예약하신 후,\nSRT앱으로 이동하여 예약하십시오.", new View.OnClickListener() {

                            public void onClick(View v) {
                                // Same choice as in the confirm path above: fetch the code first,
                                // or book at once.
                                if (AppLauncher.getInstance().getMutMrkVrfCd().equals("")) {
                                    executeDao(new CookieDao());
                                } else {
                                    checkReservation();
                                }

                            }
                        });

                    }
                } else {
                    AppLauncher.getInstance().showInstallDialog(getContext());
                }
            } else if (srtLegCount == 2) {
                if (AppLauncher.getInstance().isAppInstall(getContext())) {
                    try {
                        AppLauncher.getInstance().setInquiry(inquiryArr[0].clone());
                    } catch (CloneNotSupportedException e) {
                        Logger.e("오류발생", e);
                    }
                    // The whole trip goes to the external app here, so the handed-over inquiry
                    // keeps the transfer job id.
                    AppLauncher.getInstance().getInquiry().setRadJobId(KTCode.RadJobId.TRANSFER);
                    String srtTrainNo = "";
                    String srtStartStn = "";
                    String srtEndStn = "";
                    String srtDptTm = "";
                    Bundle selectedGroup = cartItems.get(selectedIndex);
                    Bundle[] trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
                    // The first leg supplies the train number, departure station and departure
                    // time. Any later leg overwrites the arrival station, so the request runs from
                    // the trip's origin to the last leg's arrival.
                    for (int i = 0; i < trainArray.length; i++) {
                        Bundle cartInfo;

                        // 두 열차 모두 일반석, 특실 상관없이 일반석 사용
                        cartInfo = trainArray[i].getBundle("standard");

                        TrainInfo trainInfo = (TrainInfo) cartInfo.getSerializable("TrainInfo");
                        if (i == 0) {
                            srtTrainNo = trainInfo.getH_trn_no();
                            srtStartStn = trainInfo.getH_dpt_rs_stn_nm();
                            srtDptTm = trainInfo.getH_dpt_tm();
                        } else {
                            srtEndStn = trainInfo.getH_arv_rs_stn_nm();
                        }

                    }
                    AppLauncher.getInstance().setRequest(srtTrainNo, srtStartStn, srtEndStn, srtDptTm);
                    // Nothing is booked locally in this branch. A stored code launches the app
                    // directly; otherwise onReceive launches it when the CookieDao response
                    // arrives.
                    if (AppLauncher.getInstance().getMutMrkVrfCd().equals("")) {

                        executeDao(new CookieDao());
                    } else {
                        AppLauncher.getInstance().launchApp(this, AppLauncher.getInstance().getMutMrkVrfCd());
                    }
                } else {
                    AppLauncher.getInstance().showInstallDialog(getContext());
                }
            } else {
                // No leg needs the external app, so both legs go through the local reservation
                // check.
                checkReservation();
            }
        } else {
            // Ids not handled above go to the superclass click handler.
            super.onClick(view);
        }
    }

    /**
     * Rebuilds the route bar. When StringUtil.isNull holds for stop2, it inflates the
     * three-station layout with one transfer stop; otherwise the four-station layout shows both
     * stops with a transfer icon between them. Old views are removed first so that findViewById
     * resolves the ids in the freshly inflated layout only.
     */
    private void showRoute(String stop, String stop2) {
        if (StringUtil.isNull(stop2)) {
            ((ViewGroup) findViewById(R.id.routebar)).removeAllViews();
            View.inflate(this, R.layout.route_three_stations_name, (ViewGroup) findViewById(R.id.routebar));
            ((TextView) findViewById(R.id.departureTxt)).setText(searchCondition.getTxtGoStart());
            ((TextView) findViewById(R.id.stopTxt)).setText(stop);
            ((TextView) findViewById(R.id.arrivalTxt)).setText(searchCondition.getTxtGoEnd());
            ((ImageView) findViewById(R.id.dirArwImg0)).setImageResource(R.drawable.ic_oneway_trip_w);
            ((ImageView) findViewById(R.id.dirArwImg1)).setImageResource(R.drawable.ic_oneway_trip_w);
        } else {
            ((ViewGroup) findViewById(R.id.routebar)).removeAllViews();
            View.inflate(this, R.layout.route_four_stations_name, (ViewGroup) findViewById(R.id.routebar));
            ((TextView) findViewById(R.id.departureTxt)).setText(searchCondition.getTxtGoStart());
            ((TextView) findViewById(R.id.stopTxt0)).setText(stop);
            ((TextView) findViewById(R.id.stopTxt1)).setText(stop2);
            ((TextView) findViewById(R.id.arrivalTxt)).setText(searchCondition.getTxtGoEnd());
            ((ImageView) findViewById(R.id.dirArwImg0)).setImageResource(R.drawable.ic_oneway_trip_w);
            ((ImageView) findViewById(R.id.dirArwImg1)).setImageResource(R.drawable.ic_transfer);
            ((ImageView) findViewById(R.id.dirArwImg2)).setImageResource(R.drawable.ic_oneway_trip_w);
        }
    }

    private void updateAppBarScroll() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();

        // An empty list gets no scroll flags, so the collapsing toolbar stays pinned and the
        // header is forced open. With items, the toolbar scrolls away and exits until collapsed as
        // the list moves.
        if (cartItems.isEmpty()) {
            params.setScrollFlags(0);
            ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
    }

    /**
     * Slides the booking panel in or out over 400 ms, changing alpha and vertical translation
     * together. Showing starts transparent, one measured panel height below its resting place.
     * Hiding ends transparent, one current height lower, and sets GONE only when the animation
     * ends.
     */
    private synchronized void setSlideVisible(boolean visible) {
        Logger.e(visible + "");
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        if (visible) {
            if (slideHidden) {
                setSlideHidden(false);
            }
            // This early return comes after the unfold step, so a panel that is visible but folded
            // is still raised.
            if (slideView.getVisibility() == View.VISIBLE) {
                return;
            }
            bookingBtn.setVisibility(View.VISIBLE);
            slideView.setVisibility(View.VISIBLE);
            slideView.setAlpha(0);
            // The panel has just been gone and has no laid-out height, so it is measured here. The
            // measured height is the starting offset below its final position.
            slideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            slideView.setTranslationY(slideView.getMeasuredHeight());
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
            PropertyValuesHolder yAxisHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f);
            ObjectAnimator makeVisible = ObjectAnimator.ofPropertyValuesHolder(slideView, alphaHolder, yAxisHolder);
            makeVisible.setDuration(400);
            makeVisible.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideHandlerArw.setImageResource(R.drawable.ic_cart_fold);
                    slideHandler.setContentDescription(getString(R.string.inquiry_slide_close));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideView.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            makeVisible.start();
        } else {
            if (slideView.getVisibility() == View.GONE) {
                return;
            }
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);
            // The panel stays VISIBLE during these 400 ms, because GONE is set only in
            // onAnimationEnd.
            PropertyValuesHolder yAxisHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,slideView.getHeight());
            ObjectAnimator makeGone = ObjectAnimator.ofPropertyValuesHolder(slideView, alphaHolder, yAxisHolder);
            makeGone.setDuration(400);
            makeGone.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideView.clearAnimation();
                    // The booking button disappears with the panel, and the arrow is reset to the
                    // unfold state for the next time the panel is shown.
                    slideView.setVisibility(View.GONE);
                    bookingBtn.setVisibility(View.GONE);
                    slideHandlerArw.setImageResource(R.drawable.ic_cart_unfold);
                    slideHandler.setContentDescription(getString(R.string.inquiry_slide_open));
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            makeGone.start();
        }
    }

    /**
     * Folds the panel down by the item container's height, leaving the handler row on screen, or
     * slides it back to zero translation. slideHidden changes only in onAnimationEnd, so a toggle
     * during the 400 ms animation still sees the old value.
     */
    private synchronized void setSlideHidden(boolean hidden) {
        if (hidden) {
            PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,slideItemContainer.getHeight());
            ObjectAnimator hider = ObjectAnimator.ofPropertyValuesHolder(slideView, translateHolder);
            hider.setDuration(400);
            hider.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideHandlerArw.setImageResource(R.drawable.ic_cart_unfold);
                    slideHandler.setContentDescription(getString(R.string.inquiry_slide_open));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideView.clearAnimation();
                    slideHidden = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hider.start();
        } else {
            PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,0);
            ObjectAnimator restorer = ObjectAnimator.ofPropertyValuesHolder(slideView, translateHolder);
            restorer.setDuration(400);
            restorer.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideHandlerArw.setImageResource(R.drawable.ic_cart_fold);
                    slideHandler.setContentDescription(getString(R.string.inquiry_slide_close));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideView.clearAnimation();
                    slideHidden = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            restorer.start();
        }
    }

    private synchronized void showSnackCartMessage(Bundle trainData) {
        if (trainData == null)
            return;

        // A missing "hasSnackCart" key reads as false, so the notice also appears for bundles that
        // never set it.
        if (!trainData.getBoolean("hasSnackCart")) {
            SnackbarUtil.showSnackbar(getContext(), bookingBtn, getString(R.string.msg_no_snackbar_message), Snackbar.LENGTH_LONG);
        }
    }

    @Override protected synchronized void showPrevDay() {
        super.showPrevDay();
        departureDateTxt.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));
    }

    /**
     * As in showPrevDay, the superclass moves the search date first, and the label is then
     * reformatted from the updated search condition.
     */
    @Override public synchronized void showNextDay() {
        super.showNextDay();
        departureDateTxt.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));
    }

    @Override protected void resetSearch() {
        // Flags the superclass that the search was reset, then empties all selection state, hides
        // the panel and re-expands the header.
        searchReset = true;
        // cartItems and trainInfos are cleared together, because selectItem and the slide rows
        // pair group g with trainInfos entries 2g and 2g+1.
        cartItems.clear();
        trainInfos.clear();
        selectedIndex = -1;
        selectedIdx = -1;
        selectedTrainIdx = 0;
        adapter.notifyDataSetChanged();
        setSlideVisible(false);

        ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);
    }

    private synchronized void addTrainItems(ArrayList<Bundle> items) {
        // A null or empty page changes nothing and does not notify the adapter.
        if (items == null || items.isEmpty())
            return;
        try {
            cartItems.addAll(items);
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
    }

    @Override
    public void selectItem(final int groupIdx, final int childIdx, final int cartType) {
        Logger.e("+ itemIdx : " + groupIdx + " trainIdx : " + childIdx + " cartType : " + cartType);

        // Rejects group indexes outside -1..size-1 before touching cartItems, so the later get
        // calls cannot go out of range.
        if (groupIdx < -1 || groupIdx > cartItems.size() - 1)
            return;
        // Seat types other than -1, 0 and 1 are ignored.
        if (cartType < -1 || cartType > 1)
            return;

        // Holds the list's lock while its bundles are read and rewritten.
        synchronized (cartItems) {
            try {
                if (groupIdx == -1) {
                    // With a group selected, clearing resets every leg to -1, unchecks the group,
                    // forgets the index and hides the panel. With nothing selected, it does
                    // nothing.
                    if (selectedIndex != -1) {
                        Bundle selectedGroup = cartItems.get(selectedIndex);
                        Bundle[] trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
                        for (Bundle trainData : trainArray) {
                            trainData.putInt("selectedCartType", -1);
                        }
                        selectedGroup.putBoolean("checked", false);
                        selectedIndex = -1;
                        setSlideVisible(false);
                    }
                } else {
                    if (selectedIndex == groupIdx) {
                        Bundle group = cartItems.get(groupIdx);
                        Bundle[] selectedArray = (Bundle[]) group.getParcelableArray("trains");
                        if (selectedArray == null)
                            return;
                        if (childIdx < 0 || childIdx > selectedArray.length - 1)
                            return;
                        Bundle selectedChild = selectedArray[childIdx];
                        Bundle otherChild = null;
                        // otherIdx is 1 for leg 0 and 0 for any other leg. otherChild stays null
                        // when the array has no such slot.
                        int otherIdx = (childIdx == 0) ? 1 : 0;
                        if (otherIdx < selectedArray.length)
                            otherChild = selectedArray[otherIdx];
                        int count = 0;
                        int selectedCartType = -1;
                        String[] trainTid = new String[selectedArray.length];
                        for (int i = 0; i < selectedArray.length; i++) {
                            trainTid[i] = selectedArray[i].getString("trainName");
                        }
                        // Picking the type a leg already has clears that leg. For example, leg 0
                        // holding 0 and selectItem(g, 0, 0) sets it to -1. Any other pick stores
                        // the new type, and only a real type (0 or 1) goes to addCartItem.
                        if (selectedChild.getInt("selectedCartType", -1) == cartType) {
                            selectedChild.putInt("selectedCartType", -1);

                        } else {
                            if (cartType > -1) {
                                addCartItem(selectedChild);
                            }
                            selectedCartType = cartType;
                            selectedChild.putInt("selectedCartType", selectedCartType);
                        }
                        // Only the first leg that still has a type is needed. count ends at 0 or
                        // 1, and 0 means no leg of this group is chosen any more.
                        for (Bundle child : selectedArray) {
                            if (child.getInt("selectedCartType", -1) != -1) {
                                count++;
                                selectedCartType = child.getInt("selectedCartType");
                                break;
                            }
                        }
                        // Nothing chosen any more: the group is unchecked, the selection and the
                        // stored seat parameters are cleared, and the panel hides.
                        if (count == 0) {
                            group.putBoolean("checked", false);
                            selectedIndex = -1;
                            setSlideVisible(false);
                            KTApplication.getInstance().getReservationData().setRsvSeatParams(null);
                            selectedChild.getString("trainName");
                            otherChild.getString("trainName");
                        } else {
                            // At least one leg is still chosen: the panel rows are rebuilt for the
                            // leg just changed, and that leg's snack notice is checked.
                            selectedIndex = groupIdx;
                            refreshSlideItems(group, childIdx, cartType);
                            showSnackCartMessage(selectedChild);
                        }
                    } else {
                        // Switching groups first clears every leg of the old group and the stored
                        // seat parameters. After this, only the new group holds seat types.
                        if (selectedIndex != -1) {
                            Bundle selectedGroup = cartItems.get(selectedIndex);
                            selectedGroup.putBoolean("checked", false);
                            Bundle[] trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
                            for (Bundle trainData : trainArray) {
                                trainData.putInt("selectedCartType", -1);
                            }
                            KTApplication.getInstance().getReservationData().setRsvSeatParams(null);
                        }
                        Bundle selectedGroup = cartItems.get(groupIdx);
                        Bundle[]  trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
                        // Bundles without a "trains" array, or a child index outside the array,
                        // end the call here.
                        if (trainArray == null) {
                            return;
                        }
                        if (childIdx < 0 || childIdx > trainArray.length - 1) {
                            return;
                        }
                        Bundle trainData = trainArray[childIdx];
                        trainData.putInt("selectedCartType", cartType);
                        selectedGroup.putBoolean("checked", true);
                        trainData.getString("trainName");
                        Bundle otherTrain = null;
                        if (childIdx == 0) {
                            if (1  <  trainArray.length) otherTrain = trainArray[1];
                        } else {
                            if (0  <  trainArray.length) otherTrain = trainArray[0];
                        }
                        if (otherTrain != null) {
                            otherTrain.getString("trainName");//tid
                        }
                        selectedIndex = groupIdx;
                        // Calls the two-argument overload with the seat type first and the leg
                        // index second.
                        selectItem(cartType, childIdx);
                        // Rows are built before setSlideVisible measures the panel, so the
                        // slide-in offset matches the new content.
                        refreshSlideItems(selectedGroup, childIdx, cartType);
                        setSlideVisible(true);
                        showSnackCartMessage(trainData);
                        addCartItem(trainData);

                    }
                }

                // Whenever a selection survives, selectedIndex equals groupIdx here, because every
                // path that keeps one sets it to groupIdx. If leg 0 arrives at the same station
                // where leg 1 departs, one stop is drawn; otherwise both stations are drawn.
                if (selectedIndex > -1) {
                    String stop = trainInfos.get(groupIdx * 2).getH_arv_rs_stn_nm();
                    String stop2 = trainInfos.get(groupIdx * 2 + 1).getH_dpt_rs_stn_nm();
                    if (stop.equals(stop2)) {
                        showRoute(stop, null);
                    } else {
                        showRoute(stop, stop2);
                    }
                } else {
                    showRoute(getString(R.string.inquiry_transfer), null);
                }

                // Redraws the list so checked groups and seat types match the updated bundles.
                adapter.notifyDataSetChanged();

            } catch (NullPointerException e) {
                Logger.e("오류발생", e);
            } catch (Exception e) {
                Logger.e("오류발생", e);
            }
        }
        // Runs after the lock is released, even when an exception was logged above. The early
        // returns inside the block skip it.
        updateBookingButton();
    }

    /**
     * Joins the search date (yyyyMMdd) and hour (HHmmss) into one string, as DateUtil expects.
     */
    @Override public String[] getNextDate() {
        return DateUtil.getNextDate(searchCondition.getTxtGoAbrdDt() + searchCondition.getTxtGoHour());
    }

    /**
     * Rebuilds the slide rows for groupData and recounts srtLegCount on the way. Only local legs
     * with a seat type get a row, each wired to the train time, fare and seat selection actions.
     */
    private synchronized void refreshSlideItems(Bundle groupData, int childIdx, int cartType) {
        Logger.e("");
        // Only cartType 0 maps to the general class; 1, and also -1, map to the special one. The
        // leg's class is stored before the null check below.
        String selectedSeatClass = cartType == 0 ? KTCode.SeatClass.GENERAL : KTCode.SeatClass.SPECIAL;
        if (childIdx == 0)
            firstSeatClass = selectedSeatClass;
        else
            secondSeatClass = selectedSeatClass;

        if (groupData == null)
            return;
        try {
            slideItemContainer.removeAllViews();
            Bundle[] trainArray = (Bundle[]) groupData.getParcelableArray("trains");
            int count = 0;
            // srtLegCount is recomputed on every refresh as the number of legs whose train
            // name matches the check below. 0 means both legs are booked here, and 1 or 2 switches
            // the booking button to the external app flow.
            srtLegCount = 0;
            // For example, with leg 0 failing the name check and leg 1 matching it, srtLegCount
            // ends at 1, and only leg 0 can get a row.
            for (int i = 0; i < trainArray.length; i++) {
                Bundle trainData = trainArray[i];
                // SRT
                if (trainData.getString("trainName").contains("SRT")) {
                    srtLegCount += 1;

                } else {
                    if (trainData.getInt("selectedCartType", -1) != -1) {
                        ViewGroup transferTrainSlideItem = (ViewGroup) View.inflate(this, R.layout.transfer_train_inquiry_slide_item, null);
                        slideItemContainer.addView(transferTrainSlideItem);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transferTrainSlideItem.getLayoutParams();
                        // Rows are forced to 78.5 dp high, converted to pixels for the current
                        // screen.
                        params.height = DisplayUtil.dpToPx(78.5f);
                        transferTrainSlideItem.setLayoutParams(params);
                        count += 1;

                        // The leg index travels in the delete button's tag, and onClick reads it
                        // back for selectItem.
                        transferTrainSlideItem.findViewById(R.id.slideItemDelBtn).setTag(i);
                        ((ImageView) transferTrainSlideItem.findViewById(R.id.trainOrderImg)).setImageResource(i == 0 ? R.drawable.bg_round_1_a : R.drawable.bg_round_2_a);
                        // The divider appears only from the second row on, since count is 1 for
                        // the first row added.
                        transferTrainSlideItem.findViewById(R.id.divider).setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                        ((TextView) transferTrainSlideItem.findViewById(R.id.cartTypeTxt)).setText(trainData.getInt("selectedCartType") == 0 ? getString(R.string.inquiry_seat_general) : getString(R.string.inquiry_seat_special));
                        TextView standingFreeTxt = (TextView) transferTrainSlideItem.findViewById(R.id.standing_free_seat);
                        String standingFree = trainData.getString("standing_free");
                        standingFreeTxt.setVisibility(StringUtil.isNotNull(standingFree) ? View.VISIBLE : View.GONE);
                        standingFreeTxt.setText(standingFree);
                        // The snack and lunch icons follow their own flags. A missing key reads
                        // false and hides the icon.
                        transferTrainSlideItem.findViewById(R.id.snackImg).setVisibility(trainData.getBoolean("hasSnackCartForIcon") ? View.VISIBLE : View.GONE);
                        transferTrainSlideItem.findViewById(R.id.lunchImg).setVisibility(trainData.getBoolean("availableLunch") ? View.VISIBLE : View.GONE);
                        String stopStation = trainData.getString("stopStation");
                        TextView stopStationTxt = (TextView) transferTrainSlideItem.findViewById(R.id.stopStationTxt);
                        stopStationTxt.setVisibility(StringUtil.isNotNull(stopStation) ? View.VISIBLE : View.GONE);
                        stopStationTxt.setText(stopStation);

                        // position is the leg index, fixed per row, while selectedIndex is read
                        // only when the row is tapped.
                        final int position = i;

                        transferTrainSlideItem.findViewById(R.id.trainTimeTxt).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                showInfoDialog("열차시각", trainInfos.get(selectedIndex * 2 + position));
                            }
                        });

                        transferTrainSlideItem.findViewById(R.id.fareTxt).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // selectedFareTrain remembers the tapped leg, and selectFare
                                // receives both legs of the group together with the tapped
                                // position.
                                selectedFareTrain = trainInfos.get(selectedIndex * 2 + position);
                                selectFare(position, trainInfos.get(selectedIndex * 2), trainInfos.get(selectedIndex * 2 + 1));
                            }
                        });
                        // canSelectSeat decides per seat type and leg. A row that cannot select
                        // seats gets white text at 0x33 alpha and no click listener.
                        boolean seatSelectable = canSelectSeat(trainData.getInt("selectedCartType"), i);
                        TextView seatSelectTxt = (TextView) transferTrainSlideItem.findViewById(R.id.seatSelectTxt);
                        seatSelectTxt.setEnabled(seatSelectable);
                        seatSelectTxt.setTextColor(!seatSelectable ? 0x33ffffff : ContextCompat.getColor(this, R.color.white_two));
                        if (seatSelectable) {
                            transferTrainSlideItem.findViewById(R.id.seatSelectTxt).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    openSeatSelect(position);
                                }
                            });
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
    }

    /**
     * Opens SeatSelectActivity for the leg at order. It passes the menu id, that leg's seat class,
     * the passenger total, its trainInfos entry and the train order. The result comes back with
     * request code 0.
     */
    private void openSeatSelect(int order){
        // 무궁화,새마을
        String trnKind = trains[order].getH_trn_clsf_cd();
        // For these two train kinds, a notice dialog comes first. Its listener is built with order
        // as its flag, and the callback uses that flag where the direct path uses order.
        if (trnKind.equals(KTCode.TrainKindType.MUGUNGHWA.getCode()) || trnKind.equals(KTCode.TrainKindType.SAEMAUL.getCode())) {
            MessageDialog.show(TransferTrainInquiryActivity.this, getString(R.string.dialog_title),
                getString(R.string.dialog_seat_select),
                new OnCustomClickListener(new OnCustomClickListener.CustomClickCallback() {

                    @Override
                    public void OnCustomClick(View v, int flag) {
                        Intent intent = new Intent(getApplicationContext(), SeatSelectActivity.class);
                        intent.putExtra("MENU_ID", menuId);
                        intent.putExtra("SEAT_CLASS", flag == 0 ? firstSeatClass : secondSeatClass);
                        intent.putExtra("TOTAL_PASSENGER_COUNT", passengerInfo.getTotPsgCount());
                        intent.putExtra("SERIAL_TRAIN_INFO", trainInfos.get(selectedIndex * 2 + flag));
                        // When one leg goes to the external app, the leg booked here is always
                        // sent as order 0.
                        int trainOrder = srtLegCount == 1 ? 0 : flag;
                        Logger.e("position = " + trainOrder);
                        intent.putExtra("TRAIN_ORDER", trainOrder);
                        startActivityForResult(intent, 0);
                    }
                }, order));
        } else {
            Intent intent = new Intent(getApplicationContext(), SeatSelectActivity.class);
            intent.putExtra("MENU_ID", menuId);
            intent.putExtra("SEAT_CLASS", order == 0 ? firstSeatClass : secondSeatClass);
            intent.putExtra("TOTAL_PASSENGER_COUNT", passengerInfo.getTotPsgCount());
            intent.putExtra("SERIAL_TRAIN_INFO", trainInfos.get(selectedIndex * 2 + order));
            intent.putExtra("TRAIN_ORDER", srtLegCount == 1 ? 0 : order);
            startActivityForResult(intent, 0);
        }
    }

    private void updateBookingButton() {
        // With no group selected, the button keeps whatever state it had.
        if (selectedIndex == -1)
            return;

        Bundle selectedGroup = cartItems.get(selectedIndex);
        Bundle[] trainArray = (Bundle[]) selectedGroup.getParcelableArray("trains");
        if (trainArray == null || trainArray.length == 0) {
            bookingBtn.setEnabled(false);
            bookingBtn.setText(null);
            return;
        }

        boolean soldout = false;
        int count = 0;
        // Counts the legs that have a seat type and checks the state string of each chosen seat
        // bundle.
        for (Bundle trainData : trainArray) {
            int cartType = trainData.getInt("selectedCartType", -1);
            if (cartType != -1) {
                count++;
                Bundle cartData = trainData.getBundle(cartType == 0 ? "standard" : "suite");
                // Once one chosen leg is sold out or short of seats, the remaining legs are no
                // longer checked.
                if (!soldout)
                    soldout = cartData.getString("state").equals("매진") || cartData.getString("state").equals("좌석부족");
            }
        }
        // For example, two legs with leg 0 standard and leg 1 at -1 give count 1 ≠ 2, so the
        // button stays disabled and prompts for the transfer train in 15 dp text.
        if (count != trainArray.length) {
            bookingBtn.setEnabled(false);
            bookingBtn.setText(getString(R.string.inquiry_select_transfer_train));
            bookingBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.ocean_blue));
            bookingBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
        } else {
            // Every leg is chosen but one is unavailable: the button shows the reservation text in
            // 21 dp but stays disabled.
            if (soldout) {
                bookingBtn.setEnabled(false);
                bookingBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.selector_btn_text_blue));
                bookingBtn.setText(getString(R.string.inquiry_reservation));
                bookingBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21F);
            } else {
                bookingBtn.setEnabled(true);
                bookingBtn.setText(getString(R.string.inquiry_reservation));
                bookingBtn.setTextColor(0xFF073B62);
                bookingBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21F);
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the seat selection screen are handled entirely by the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the views and wires the list's adapter, scroll listener and touch listener. It then
     * sets the date label and the date and round-trip controls, and requests trains. It expects
     * dateFormat and searchCondition to be ready.
     */
    protected void initViews(Bundle saveInstanceState) {
        calendar = Calendar.getInstance();

        // The title follows the reservation type: the default, going and coming inquiry titles.
        if (super.reservationType == KTCode.ReservationType.RSV_DEFAULT)
            setAppTitle(R.string.title_select_train_inquiry);
        else if (super.reservationType == KTCode.ReservationType.RSV_GOING)
            setAppTitle(R.string.inquiry_train_inquiry_going);
        else setAppTitle(R.string.inquiry_train_inquiry_coming);
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        // Refresh starts invisible, which in Android still keeps its space in the layout.
        findViewById(R.id.refreshBtn).setVisibility(View.INVISIBLE);
        initHeaderViews();

        departureDateTxt = (TextView) findViewById(R.id.departureDateTxt);
        prevDayBtn = (Button) findViewById(R.id.prevDayBtn);
        nextDayBtn = (Button) findViewById(R.id.nextDayBtn);
        trainList = (RecyclerView) findViewById(R.id.trainList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        trainList.setLayoutManager(layoutManager);
        trainList.setHasFixedSize(true);
        adapter = new TransferTrainListAdapter(this, cartItems, this);
        trainList.setAdapter(adapter);
        trainList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, a downward drag that left the first item fully visible re-expands the
                // header. An upward drag that reached the last item loads the next page.
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!scrollingUp && first == 0) {
                        ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);
                    } else if (scrollingUp && last == adapter.getItemCount() - 1) {
                        loadMoreTrains();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The panel folds only while a finger is moving and the panel is not already
                // folded.
                if (!slideHidden && isTouchScrolling)
                    setSlideHidden(true);
            }
        });
        trainList.setOnTouchListener(new View.OnTouchListener() {

            // Y position of the previous move event, compared with the current one to set
            // scrollingUp. Equal values leave the direction unchanged.
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouchScrolling = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isTouchScrolling = true;
                    if (lastY < event.getY()) {
                        scrollingUp = false;
                    } else if (lastY > event.getY()) {
                        scrollingUp = true;
                    }
                    lastY = event.getY();
                }
                // Returning false lets the RecyclerView still handle the touch and scroll.
                return false;
            }
        });

        slideView = (ViewGroup) findViewById(R.id.trainSlide);
        slideHandler = (ImageView) findViewById(R.id.slideHandler);
        slideHandlerArw = (ImageView) findViewById(R.id.slideHandlerArw);
        // Looked up inside the panel itself, not the whole window.
        slideItemContainer = (ViewGroup) slideView.findViewById(R.id.slideItemContainer);
        bookingBtn = (Button) findViewById(R.id.bookingBtn);
        bookingBtn.setOnClickListener(this);

        calendar.setTime(new Date());
        departureDateTxt.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));

        // Tour train menus hide the previous and next day buttons.
        setDateButtonsVisible(menuType != KTConst.MenuType.TOUR_TRAIN);

        setSlideEnabled(false);
        setRoundTripVisible(menuType == KTConst.MenuType.DEFAULT);
        requestTrains(menuType == KTConst.MenuType.DEFAULT || menuType == KTConst.MenuType.THEME_DISCOUNT || menuType == KTConst.MenuType.TOUR_TRAIN, false);
        updatePrevDayEnabled();
    }

    @Override public void onRefresh() {
        // The route bar returns to the generic transfer label before the superclass reloads
        // results.
        showRoute(getString(R.string.inquiry_transfer), null);
        super.onRefresh();
    }

    /**
     * Pairs consecutive entries: an even index starts a new group with an empty two-slot array,
     * and the following odd index fills slot 1 and adds the group. With five entries, groups hold
     * entries 0-1 and 2-3, and entry 4 never reaches cartItems.
     */
    @Override protected void setTrainList(List<TrainInfo> trainInfos) {
        ArrayList<Bundle> list = new ArrayList<>();
        Bundle group = new Bundle();
        Bundle[] array = new Bundle[2];
        for (int i = 0; i < trainInfos.size(); i++) {
            int childIdx = i % 2;
            if (childIdx == 0) {
                group = new Bundle();
                array = new Bundle[2];
                group.putParcelableArray("trains", array);
            }
            array[childIdx] = buildCartBundle(trainInfos.get(i));
            if (childIdx == 1) {
                list.add(group);
            }
        }
        addTrainItems(list);
        // The no-content message shows only when, after adding, the list is still empty.
        if (!cartItems.isEmpty()) {
            findViewById(R.id.noContentMsgTxt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.noContentMsgTxt).setVisibility(View.VISIBLE);
        }
        // Scroll flags are set only after the list is filled, because they depend on whether it is
        // empty.
        updateAppBarScroll();
    }

    /**
     * Applies one enabled state to every slide row, replacing the per-leg result of canSelectSeat.
     * Only text colour and enabled state change; click listeners stay as built.
     */
    @Override protected void setSeatSelectEnabled(boolean enabled) {
        Logger.e("");
        for (int i = 0; i < slideItemContainer.getChildCount(); i++) {
            ViewGroup slideItem = (ViewGroup) slideItemContainer.getChildAt(i);
            TextView seatSelectTxt = (TextView) slideItem.findViewById(R.id.seatSelectTxt);
            if (enabled) {
                seatSelectTxt.setTextColor(ContextCompat.getColor(this, R.color.white_two));
            } else {
                seatSelectTxt.setTextColor(0x33ffffff);
            }
            seatSelectTxt.setEnabled(enabled);
        }
    }

    /**
     * The previous-day button is disabled when the departure date and hour parse to today.
     */
    @Override protected void updatePrevDayEnabled() {
        Calendar departureCalendar = DateUtil.getCalendarFromString(searchCondition.getTxtGoAbrdDt() + searchCondition.getTxtGoHour(), "yyyyMMddHHmmss");
        findViewById(R.id.prevDayBtn).setEnabled(!DateUtil.isToday(departureCalendar));
    }

    @Override protected void onDateChanged(String prevDate, String date, String nextDate) {
        // Any date change sets the coming-train title, reformats the label from the new date and
        // resets the route bar to the generic transfer label.
        setAppTitle(com.renbevan.talk.R.string.inquiry_coming_train_inquiry);
        departureDateTxt.setText(dateFormat.format(DateUtil.getCalendarFromDateString(date).getTime()));
        showRoute(getString(R.string.inquiry_transfer), null);
    }

    /**
     * Appends a bundle with itemType 2 and no "trains" array for the adapter to draw. selectItem
     * stops early for such an item.
     */
    @Override protected void addEmptyItem() {
        Bundle header = new Bundle();
        header.putInt("itemType", 2);
        cartItems.add(header);
        adapter.notifyDataSetChanged();
    }

    /**
     * The cookie response supplies the verification code. srtLegCount 1 stores it and continues
     * booking here; 2 launches the app with it.
     */
    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);

        // Ids other than the cookie and reservation responses are left to the superclass call
        // above.
        int daoId = dao.getId();
        if (daoId == R.id.dao_ck_value) {
            CookieDao.RsvWaitResponse rsvWaitResponse = ((CookieDao) dao).getResponse();
            if (srtLegCount == 1) {
                AppLauncher.getInstance().setMutMrkVrfCd(rsvWaitResponse.getMutMrkVrfCd());
                checkReservation();

            } else if (srtLegCount == 2) {
                AppLauncher.getInstance().launchApp(this, rsvWaitResponse.getMutMrkVrfCd());
            }
        } else if ((daoId == R.id.dao_member_reservation || daoId == R.id.dao_nonmember_reservaion) && srtLegCount == 1) {
            // The app's own leg is booked: the SRT leg goes on in the SRT app.
            AppLauncher.getInstance().launchApp(this, AppLauncher.getInstance().getMutMrkVrfCd());
        }
    }
}
