/*
 * Shows direct train search results as a scrolling list with a bottom slide panel for the selected
 * train, and walks the user from choosing a seat class to seat selection or reservation. onCreate
 * builds the views, and initViews starts the first train request; the inherited search state
 * (searchCondition, cartItems, trainInfos, selectedIndex) is shared with the base activity. Each
 * result row is a Bundle in cartItems that TrainListAdapter draws, so code that changes that list
 * must call notifyDataSetChanged. selectItem marks one row, fills the panel through bindCartInfo
 * and setSlideVisible, then chains the notice dialogs. Scroll and touch listeners move the panel
 * aside, expand the header or load more trains.
 */
package com.renbevan.talk.ui.inquiry;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.launcher.AppLauncher;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.SnackbarUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.common.CookieDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.seat.SeatSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DirectTrainInquiryActivity extends BaseActivity implements InquiryView {

    /**
     * Direction of the last finger move on the list, set by the touch listener: true when the
     * finger moved up the screen, which scrolls toward the end of the list and can trigger
     * loadMoreTrains.
     */
    private boolean scrollingUp;
    /**
     * Formats the departure date header as year, month, day and weekday name, using the default
     * locale for the weekday.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 M월 d일 (E)");

    private TextView departureDateText;
    private Button prevDayButton, nextDayButton;

    private RecyclerView trainListView;
    private TrainListAdapter trainAdapter;

    private ViewGroup trainSlideView;
    private ImageView slideHandlerView, slideHandlerArrow;
    private ViewGroup slideItemView;
    private Button bookingButton;

    /**
     * True between a finger ACTION_MOVE and ACTION_UP on the list, so onScrolled only moves the
     * panel aside for scrolls the user drives, not for adapter refreshes.
     */
    private boolean userScrolling = false;
    /**
     * Set only in animateSlide's onAnimationEnd; true means the panel is moved down by the item
     * view's height, not that it is GONE.
     */
    private boolean slidePanelHidden = false;

    /******************* Activity Callback Methods *******************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews, because every findViewById there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.direct_train_inquiry_activity);

        setRadJobId(KTCode.RadJobId.DIRECT);

        initViews(savedInstanceState);

        // Runs after initViews, so departureDateText, trainAdapter and the slide views already
        // exist when the base refresh logic runs.
        onRefresh();
    }

    /*******************   Click Callback Methods  *******************/

    @Override
    public void onClick(View view) {
        Logger.e("");

        // Every click goes to onViewClicked first, then to the branch for its view id; ids with no
        // branch here go to super.onClick.
        onViewClicked(view);

        int viewId = view.getId();

        if (viewId == R.id.refreshBtn) {
            // Clears the list and selection first, then sets the hour: the saved hour is kept only
            // when the search date is still the saved date, otherwise the search starts at the
            // first hour of the day.
            resetSearch();

            if (searchCondition.getTxtGoAbrdDt().equals(savedDate)) {
                searchCondition.setTxtGoHour(savedHour);
            } else {
                // The hour is the HHmmss half of the yyyyMMddHHmmss string used in
                // updatePrevDayEnabled, so six zeros means 00:00:00.
                searchCondition.setTxtGoHour("000000");
            }

            onRefresh();

        } else if (viewId == R.id.prevDayBtn) {
            showPrevDay();

        } else if (viewId == R.id.nextDayBtn) {
            showNextDay();

        } else if (viewId == R.id.slideHandler) {
            // The handle toggles the panel, and the new state comes from slidePanelHidden. That flag
            // only changes in onAnimationEnd, so a second tap during the 400 ms animation starts
            // the same direction again.
            animateSlide(!slidePanelHidden);

        } else if (viewId == R.id.slideItemDelBtn) {
            // Index -1 goes to selectItem's clear branch: it unchecks the selected row and hides
            // the panel.
            selectItem(-1, 0, -1);

        } else if (viewId == R.id.trainTimeTxt) {
            showInfoDialog("열차시각", trainInfos.get(selectedIndex));

        } else if (viewId == R.id.fareTxt) {
            // Remembered before selectFare so the fare logic in the base class knows which train
            // the fare request is for.
            selectedFareTrain = trainInfos.get(selectedIndex);
            selectFare(0, trainInfos.get(selectedIndex), null);

        } else if (viewId == R.id.seatSelectTxt) {

            // The train class is read from the first entry of trains, not from the selected row;
            // for the two classes tested here the user sees a message first, and seat selection
            // starts only from that dialog's click.
            String trnClsfCd = trains[0].getH_trn_clsf_cd();

            if (trnClsfCd.equals(KTCode.TrainKindType.MUGUNGHWA.getCode()) || trnClsfCd.equals(KTCode.TrainKindType.SAEMAUL.getCode())) {
                MessageDialog.show(this, getString(R.string.dialog_title), getString(R.string.dialog_seat_select), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), SeatSelectActivity.class);
                        intent.putExtra("MENU_ID", menuId);
                        intent.putExtra("SEAT_CLASS", getSeatClass());
                        intent.putExtra("TOTAL_PASSENGER_COUNT", passengerInfo.getTotPsgCount());
                        intent.putExtra("SERIAL_TRAIN_INFO", trainInfos.get(selectedIndex));

                        // Request code 0; onActivityResult only hands the result to the base
                        // class.
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                Intent intent = new Intent(getApplicationContext(), SeatSelectActivity.class);
                intent.putExtra("MENU_ID", menuId);
                intent.putExtra("SEAT_CLASS", getSeatClass());
                intent.putExtra("TOTAL_PASSENGER_COUNT", passengerInfo.getTotPsgCount());
                intent.putExtra("SERIAL_TRAIN_INFO", trainInfos.get(selectedIndex));

                startActivityForResult(intent, 0);
            }

        } else if (viewId == R.id.bookingBtn) {
            // With a selected row that carries a non-stop flag and message, reservation waits for
            // the user's confirm; in every other case checkReservation runs at once.
            if (selectedIndex != -1 && cartItems != null) {
                Bundle nonStopInfoBundle = cartItems.get(selectedIndex);

                if (nonStopInfoBundle.getBoolean("isNonStop") && nonStopInfoBundle.getString("nonStopMsg") != null) {
                    ConfirmDialog.show(this, getResources().getString(R.string.common_information_use), nonStopInfoBundle.getString("nonStopMsg"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Any button other than CONFIRM just closes the dialog and nothing is
                            // booked.
                            if (whichButton == ConfirmDialog.CONFIRM) {
                                checkReservation();

                                return;
                            }
                        }
                    });
                    return;
                } else {
                    checkReservation();
                }
            } else {
                checkReservation();
            }

        } else {
            super.onClick(view);
        }
    }

    /*******************
     * UI Implements
     * ******************/

    private void showRouteBar() {
        ((ViewGroup) findViewById(R.id.routebar)).removeAllViews();
        // The route bar is emptied before inflating, so calls from initViews and from
        // onDateChanged leave a single route view instead of stacking copies.
        View.inflate(this, R.layout.route_two_stations_name, (ViewGroup) findViewById(R.id.routebar));

        ((TextView) findViewById(R.id.departureTxt)).setText(searchCondition.getTxtGoStart());
        ((TextView) findViewById(R.id.arrivalTxt)).setText(searchCondition.getTxtGoEnd());
        ((ImageView) findViewById(R.id.dirArwImg0)).setImageResource(R.drawable.ic_oneway_trip_w);
    }

    /**
     * Pins the header open when there are no rows (scroll flags 0 and forced expand) and lets it
     * scroll away and collapse once the list has content; setTrainList calls it after each batch.
     */
    private void updateScrollFlags() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();

        if (cartItems.isEmpty()) {
            params.setScrollFlags(0);
            ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
    }

    /**
     * Shows or hides the whole slide panel with a 400 ms fade and slide. Showing first restores a
     * hidden panel, then returns early if the panel is already visible, so repeated calls do not
     * restart the entry animation.
     */
    private synchronized void setSlideVisible(final boolean visible) {
        // The display size read below is not used by either branch.
        Logger.e(visible + "");

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (visible) {
            if (slidePanelHidden) {
                animateSlide(false);
            }

            if (trainSlideView.getVisibility() == View.VISIBLE)
                return;

            bookingButton.setVisibility(View.VISIBLE);
            trainSlideView.setVisibility(View.VISIBLE);

            trainSlideView.setAlpha(0);
            // While the panel is GONE its height is still 0, so it is measured unconstrained to
            // get a start offset; the panel then rises from one full height below to 0 while
            // fading in.
            trainSlideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            trainSlideView.setTranslationY(trainSlideView.getMeasuredHeight());

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1);
            PropertyValuesHolder yAxisHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
            ObjectAnimator trainSlideAni = ObjectAnimator.ofPropertyValuesHolder(trainSlideView, alphaHolder, yAxisHolder);
            trainSlideAni.setDuration(400);

            trainSlideAni.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The fold icon and the close description are set as soon as the entry starts,
                    // so the handle shows the action it will perform.
                    slideHandlerArrow.setImageResource(R.drawable.ic_cart_fold);
                    slideHandlerView.setContentDescription(getString(R.string.inquiry_slide_close));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    trainSlideView.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            trainSlideAni.start();

        } else {
            if (trainSlideView.getVisibility() == View.GONE)
                return;

            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0);
            // The exit animation uses the laid out height, since the panel is visible here;
            // visibility becomes GONE only when the slide ends.
            PropertyValuesHolder yAxisHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, trainSlideView.getHeight());
            ObjectAnimator trainSlideAni = ObjectAnimator.ofPropertyValuesHolder(trainSlideView, alphaHolder, yAxisHolder);
            trainSlideAni.setDuration(400);

            trainSlideAni.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    trainSlideView.clearAnimation();
                    // The booking button leaves together with the panel, and the handle is reset
                    // to its open icon for the next entry.
                    trainSlideView.setVisibility(View.GONE);
                    bookingButton.setVisibility(View.GONE);
                    slideHandlerArrow.setImageResource(R.drawable.ic_cart_unfold);
                    slideHandlerView.setContentDescription(getString(R.string.inquiry_slide_open));
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            trainSlideAni.start();
        }
    }

    /**
     * Moves the panel down by the item view's height (hidden = true) or back to 0. The arrow icon
     * and its content description change at animation start, but slidePanelHidden is set only at
     * animation end.
     */
    private synchronized void animateSlide(final boolean hidden) {
        if (hidden) {
            // Moves by the item view's height, not the whole panel, so any part of the panel
            // taller than the item view stays on screen; for example a 120 px item view gives a
            // translation of 120.
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, slideItemView.getHeight());
            ObjectAnimator trainSlideAni = ObjectAnimator.ofPropertyValuesHolder(trainSlideView, holder);

            trainSlideAni.setDuration(400);
            trainSlideAni.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideHandlerArrow.setImageResource(R.drawable.ic_cart_unfold);
                    slideHandlerView.setContentDescription(getString(R.string.inquiry_slide_open));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    trainSlideView.clearAnimation();
                    // The flag changes only here, so during the 400 ms the old value stays;
                    // onScrolled can call this again several times before it flips.
                    slidePanelHidden = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            trainSlideAni.start();

        } else {
            // Returns the panel to translation 0, the same resting place that the entry animation
            // in setSlideVisible ends at.
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
            ObjectAnimator trainSlideAni = ObjectAnimator.ofPropertyValuesHolder(trainSlideView, holder);
            trainSlideAni.setDuration(400);

            trainSlideAni.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideHandlerArrow.setImageResource(R.drawable.ic_cart_fold);
                    slideHandlerView.setContentDescription(getString(R.string.inquiry_slide_close));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    trainSlideView.clearAnimation();
                    slidePanelHidden = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            trainSlideAni.start();
        }
    }

    /**
     * Called from selectItem only when a different row was picked: shows a snackbar when the row
     * has no snack cart, then the shuttle message for trains whose name contains the Mugunghwa
     * group name and that have a shuttle.
     */
    private synchronized void showShuttleNotice() {
        Logger.e("");

        // Without a selected row there is no Bundle to read.
        if (selectedIndex == -1)
            return;

        Bundle cartItem = cartItems.get(selectedIndex);

        if (!cartItem.getBoolean("hasSnackCart")) {
            SnackbarUtil.showSnackbar(getContext(), bookingButton, getString(R.string.msg_no_snackbar_message), Snackbar.LENGTH_LONG);
        }

        boolean isMerger = cartItem.getBoolean("isMerger");
        String mergerText = cartItem.getString("isMergerText");
        boolean withShuttle = cartItem.getBoolean("withShuttle");
        String withShuttleText = cartItem.getString("withShuttleText");

        String trainNmText = cartItem.getString("trainName");
        // trainName must hold at least three characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        String trainNmReText = trainNmText.substring(0, 3);

        trainNmReText.equals(KTCode.TrainGroupType.KTX.getName());

        if (trainNmText.indexOf(KTCode.TrainGroupType.MUGUNGHWA.getName()) != -1 && withShuttle) {
            MessageDialog.show(this, getString(R.string.dialog_title), withShuttleText);
        }
    }

    /**
     * Composes a date header
     */
    @Override
    protected synchronized void showPrevDay() {
        super.showPrevDay();
        departureDateText.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));
    }

    /**
     * Lets the base class move the search date forward, then rewrites the header from the new
     * searchCondition date.
     */
    @Override
    public synchronized void showNextDay() {
        super.showNextDay();

        departureDateText.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));
    }

    /**
     * Leaves the screen as if nothing had been searched: no rows, no selection, panel hidden and
     * header expanded; searchReset tells the base class a fresh search is starting.
     */
    @Override
    protected void resetSearch() {
        searchReset = true;

        cartItems.clear();
        trainInfos.clear();

        selectedIndex = -1;

        trainAdapter.notifyDataSetChanged();
        // With the panel already GONE this returns without animating.
        setSlideVisible(false);
        ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);
    }

    /**
     * Appends a batch to the rows already shown, so paging with loadMoreTrains adds on; only
     * resetSearch empties the list. Null or empty batches change nothing and do not refresh the
     * adapter.
     */
    private synchronized void addCartItems(ArrayList<Bundle> items) {
        if (items == null || items.isEmpty())
            return;

        try {
            // 새로 조회된 목록
            cartItems.addAll(items);

            trainAdapter.notifyDataSetChanged();

        } catch (NullPointerException e) {
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }
    }

    /**
     * Handles four cases: -1 clears the selection; the same row with the same cart type clears it;
     * the same row with another cart type switches type; another row moves the selection there.
     * With 5 rows, -1 to 4 are accepted and 5 or -2 return at once.
     */
    @Override
    public void selectItem(final int newIndex, int price, final int cartType) {

        Logger.e("+ itemIdx : " + newIndex + " cartType : " + cartType);

        if (newIndex < -1 || newIndex > cartItems.size() - 1) {
            Logger.e("return");
            return;
        }

        // Locks on cartItems while the selected row's Bundle and selectedIndex are changed
        // together.
        synchronized (cartItems) {
            try {
                // 잔여석 선택을 취소
                if (newIndex == -1) {
                    if (selectedIndex != -1) {
                        Bundle seatInfo = cartItems.get(selectedIndex);
                        seatInfo.putBoolean("checked", false);
                        seatInfo.putInt("selectedCartType", -1);

                        selectedIndex = -1;
                        setSlideVisible(false);
                    }

                    // 다른 것을 선택
                } else {
                    // 현재 선택된 것 -> 취소
                    if (selectedIndex == newIndex) {
                        Bundle seatInfo = cartItems.get(newIndex);

                        // 똑같이 누르면 취소
                        if (seatInfo.getInt("selectedCartType") == cartType) {
                            seatInfo.putBoolean("checked", false);
                            seatInfo.putInt("selectedCartType", -1);

                            selectedIndex = -1;
                            setSlideVisible(false);

                        } else {
                            // 종류만 바뀌면 변경
                            seatInfo.putBoolean("checked", true);
                            seatInfo.putInt("selectedCartType", cartType);

                            selectedIndex = newIndex;

                            bindCartInfo(seatInfo);
                            setSlideVisible(true);

                            // Switching type on the same row runs the stop and airport dialogs
                            // again but not showShuttleNotice, which runs only when another row is
                            // picked.
                            showConfirmDialog(seatInfo);

                            // Calls the base class overload with the cart type and price; newIndex
                            // is not passed on.
                            selectItem(cartType, price);
                        }

                        // 다른 것 -> 현재
                    } else {
                        // 기존 것을 unselect 한다
                        if (selectedIndex != -1) {
                            Bundle oldSeatInfo = cartItems.get(selectedIndex);
                            oldSeatInfo.putBoolean("checked", false);
                            oldSeatInfo.putInt("selectedCartType", -1);
                        }

                        Bundle seatInfo = cartItems.get(newIndex);
                        seatInfo.putBoolean("checked", true);
                        seatInfo.putInt("selectedCartType", cartType);

                        selectedIndex = newIndex;

                        bindCartInfo(seatInfo);
                        setSlideVisible(true);

                        showShuttleNotice();

                        showConfirmDialog(seatInfo);

                        selectItem(cartType, price);
                    }
                }

                // Every path that gets here drops stored seat parameters, so an earlier seat
                // choice is not carried to the new or cleared selection.
                KTApplication.getInstance().getReservationData().setRsvSeatParams(null);

                // Redraws the rows so the checked flag and cart type written into the Bundles show
                // in the list.
                trainAdapter.notifyDataSetChanged();

            } catch (NullPointerException e) {
                Logger.e("오류발생", e);
            } catch (Exception e) {
                Logger.e("오류발생", e);
            }
        }
    }

    /**
     * Builds one message from up to three parts, a non-stop note when the departure or arrival
     * flag is false, stop stations for the KTX group, and the airport bus note, with a blank line
     * between parts that are present.
     */
    @Override
    protected void showConfirmDialog(final Bundle seatInfo) {
        StringBuilder msg = new StringBuilder();

        if (!seatInfo.getBoolean("isDeparture") || !seatInfo.getBoolean("isArrival")) {
            msg.append(getString(R.string.dialog_simultaneous_stop, seatInfo.getString("departure"), seatInfo.getString("arrival")));
        }

        String trainGpCode = seatInfo.getString("trainGpCode");
        String stopStation = seatInfo.getString("stopStation");

        if (!StringUtil.isNull(stopStation)) {
            if (!StringUtil.isNull(trainGpCode)) {
                if (trainGpCode.equals(KTCode.TrainGroupType.KTX.getCode())) {
                    if (msg.length() > 0) {
                        msg.append("\n\n");
                    }
                    msg.append(getString(R.string.dialog_stop_station, stopStation));
                }
            }
        }

        // airport
        Boolean AirportTicketValChk = seatInfo.getBoolean("KEY_RSV_TYPE_FLAG");
        // The airport part is added only when the connection flag is "D" or "A"; that sets
        // ReturnTicketAvailable, and the stored agreement bus message is then appended if it is
        // not null.
        if (AirportTicketValChk == true) {

            String ReturnTicketAvailable = "";

            String HighSpeedPrem_C = "";
            String HighSpeedPrem = "";

            String Cnec_Trfc_Psb_Flg = seatInfo.getString("KEY_CNEC_TRFC_PSB_FLG");
            String Cnec_Trfc_Rcvd_Prc = seatInfo.getString("KEY_CNEC_TRFC_RCVD_PRC");

            HighSpeedPrem = StringUtil.getIntegerString(Cnec_Trfc_Rcvd_Prc);
            HighSpeedPrem_C = StringUtil.getDecimalFormatString(HighSpeedPrem);

            if ("D".equals(Cnec_Trfc_Psb_Flg)) {
                ReturnTicketAvailable = getString(R.string.select_station_map_incheon_airport);        // 인천공항
                String AirportBusAvailable = getString(R.string.airport_bus);                     // 공항버스
                String AirportReturnT = seatInfo.getString("arrival");
                String bookingText = getString(R.string.booking_ktx);

                if (msg.length() > 0) {
                    msg.append("\n\n");
                }

            } else if ("A".equals(Cnec_Trfc_Psb_Flg)) {
                ReturnTicketAvailable = seatInfo.getString("departure");
                String bookingText = getString(R.string.booking_ktx);
                String AirportReturnT = getString(R.string.select_station_map_incheon_airport);         // 인천공항
                String AirportBusAvailable = getString(R.string.airport_bus);                      // 공항버스

                if (msg.length() > 0) {
                    msg.append("\n\n");
                }
            }

            if (ReturnTicketAvailable.isEmpty()) {
            } else if (AgreementManager.getAirportBusMsg(getApplicationContext()) != null) {
                msg.append(AgreementManager.getAirportBusMsg(getApplicationContext()));
            }
        }

        // showSeatStateMessage always runs: straight away when there is nothing to show, otherwise
        // when the user clicks the dialog, so the two dialogs never open together.
        if (msg.length() > 0) {
            MessageDialog.show(this, getString(R.string.dialog_title), msg.toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSeatStateMessage(seatInfo);
                }
            });

        } else {
            showSeatStateMessage(seatInfo);
        }

    }

    // 선택 좌석 상태 메시지 표시
    @Override
    protected void showSeatStateMessage(Bundle seatInfo) {
        // Only the general seat type (0) has notes; the special type returns at once and shows
        // nothing.
        StringBuilder msg = new StringBuilder();

        if (seatInfo.getInt("selectedCartType") != 0)
            return;

        // The standing and free seat states are read from the "standard" Bundle; a row without it
        // throws NullPointerException here.
        Bundle standardSeat = seatInfo.getBundle("standard");

        // 입석
        if ("입석".equals(standardSeat.getString("state"))) {
            if (msg.length() > 0) {
                msg.append("\n\n");
            }
            msg.append(getString(R.string.dialog_standing_seat_msg));
        }

        // 자유석
        if ("자유석".equals(standardSeat.getString("state"))) {
            if (msg.length() > 0) {
                msg.append("\n\n");
            }
            msg.append(getString(R.string.dialog_free_seat_msg));
        }

        if (msg.length() > 0) {
            MessageDialog.show(this, getString(R.string.dialog_title), msg.toString());
        }
    }

    /**
     * Joins date and hour into one yyyyMMddHHmmss string, for example eight date digits plus
     * "000000", and lets DateUtil compute the next date from it.
     */
    @Override
    public String[] getNextDate() {
        return DateUtil.getNextDate(searchCondition.getTxtGoAbrdDt() + searchCondition.getTxtGoHour());
    }

    /**
     * Fills the slide panel from the selected row's Bundle: cart type label, standing or free seat
     * text, snack and meal icons, and stop stations. A null Bundle or a missing cart type returns
     * before updateReservationButton, so the button keeps its last state.
     */
    private void bindCartInfo(Bundle seatInfo) {
        Logger.e("");

        if (seatInfo == null) {
            return;
        }

        try {
            // The default -1 matches the value written when a selection is cleared.
            if (seatInfo.getInt("selectedCartType", -1) == -1) {
                return;
            }

            // 좌석 종류
            TextView cartTypeText = (TextView) slideItemView.findViewById(R.id.cartTypeTxt);

            if (seatInfo.getInt("selectedCartType") == 0) {
                cartTypeText.setText(getString(R.string.inquiry_seat_general));
            } else {
                cartTypeText.setText(getString(R.string.inquiry_seat_special));
            }

            // 입석 자유석
            String standingFree = seatInfo.getString("standing_free");
            TextView standingFreeSeatText = (TextView) slideItemView.findViewById(R.id.standing_free_seat);

            if (standingFree == null) {
                standingFreeSeatText.setVisibility(View.GONE);
            } else {
                standingFreeSeatText.setVisibility(View.VISIBLE);
                standingFreeSeatText.setText(standingFree);
            }

            // 스낵
            View snack = slideItemView.findViewById(R.id.snackImg);

            if (seatInfo.getBoolean("hasSnackCartForIcon")) {
                snack.setVisibility(View.VISIBLE);
            } else {
                snack.setVisibility(View.GONE);
            }

            // 식사
            View lunch = slideItemView.findViewById(R.id.lunchImg);

            if (seatInfo.getBoolean("availableLunch")) {
                lunch.setVisibility(View.VISIBLE);
            } else {
                lunch.setVisibility(View.GONE);
            }

            // 정차역
            String stopStation = seatInfo.getString("stopStation");

            TextView stopStationText = (TextView) slideItemView.findViewById(R.id.stopStationTxt);

            if (stopStation != null) {
                stopStationText.setText(stopStation);
                stopStationText.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so a later row without stop stations
                // cannot show an earlier one's list.
                stopStationText.setText(null);
                stopStationText.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            // A failure while binding is logged, and the reservation button is still updated
            // below.
            Logger.e("오류발생", e);
        } catch (Exception e) {
            Logger.e("오류발생", e);
        }

        updateReservationButton();
    }

    /**
     * Enables the booking button unless the chosen class of the selected row is sold out or short
     * of seats; the text and size are reset on every call.
     */
    private void updateReservationButton() {

        if (selectedIndex == -1) return;

        Bundle selectedItem = cartItems.get(selectedIndex);

        int cartType = selectedItem.getInt("selectedCartType", -1);

        boolean grayed = false;

        if (cartType != -1) {
            // Cart type 0 reads the "standard" Bundle and any other type reads "suite"; the Bundle
            // and its "state" must exist or this throws.
            Bundle seatInfo = selectedItem.getBundle(cartType == 0 ? "standard" : "suite");

            if (seatInfo.getString("state").equals("매진") ||
                    seatInfo.getString("state").equals("좌석부족")) {
                grayed = true;
            }
        }

        bookingButton.setEnabled(!grayed);

        bookingButton.setText(getString(R.string.inquiry_reservation));

        // A disabled button takes the selector color resource, an enabled one the fixed opaque
        // ARGB color.
        bookingButton.setTextColor(grayed ? ContextCompat.getColor(getContext(), R.color.selector_btn_text_blue) : 0xff073b62);
        bookingButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
    }

    /**
     * Result of SeatSelectActivity (request code 0); all handling is left to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*******************
     * Common UI Implements
     * ******************/

    protected void initViews(Bundle savedInstanceState) {

        // The title depends on the reservation type; the refresh button below starts invisible.
        if (reservationType == KTCode.ReservationType.RSV_DEFAULT)
            setAppTitle(R.string.inquiry_train_inquiry);
        else
            setAppTitle(R.string.inquiry_train_inquiry_going);

        findViewById(R.id.refreshBtn).setVisibility(View.INVISIBLE);
        initHeaderViews();

        departureDateText = (TextView) findViewById(R.id.departureDateTxt);
        prevDayButton = (Button) findViewById(R.id.prevDayBtn);
        nextDayButton = (Button) findViewById(R.id.nextDayBtn);

        trainListView = (RecyclerView) findViewById(R.id.trainList);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        trainListView.setLayoutManager(layoutManager);
        trainListView.setHasFixedSize(true);
        // The adapter holds the same cartItems list that this class changes, so changes reach the
        // screen only after notifyDataSetChanged.
        trainAdapter = new TrainListAdapter(this, cartItems, this);
        trainListView.setAdapter(trainAdapter);

        trainListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 리스트가 움직이는 경우, 작은 슬라이드 공간의 탭 영역 보이기
                if (!slidePanelHidden && userScrolling) {
                    animateSlide(true);
                }

            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both positions count only rows that are fully on screen, so a partly visible
                // last row does not start loading.
                final int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                // This holds the last fully visible position.
                final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                // Acts only when scrolling stops: expand the header if the finger last moved down
                // and row 0 is fully visible, or load more if it last moved up and the final row
                // is fully visible, for example position 19 of 20 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 스크롤을 위로 하고, 가장 윗 항목이 보이는 경우
                    if (!scrollingUp && firstVisibleItem == 0) {
                        ((AppBarLayout) findViewById(R.id.headerView)).setExpanded(true);

                        // 스크롤을 아래로 하고, 가장 아래 항목이 보이는 경우
                    } else if (scrollingUp && lastVisibleItem == trainAdapter.getItemCount() - 1) {
                        loadMoreTrains();
                    }
                }
            }
        });

        trainListView.setOnTouchListener(new View.OnTouchListener() {
            // Starts at 0, so the first ACTION_MOVE of a gesture compares against 0 instead of the
            // touch-down point.
            float lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    userScrolling = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    userScrolling = true;

                    if (lastY < event.getY()) {
                        scrollingUp = false;

                    } else if (lastY > event.getY()) {
                        scrollingUp = true;
                    }
                    lastY = event.getY();
                }

                // Returning false leaves the event to the RecyclerView, so this listener only
                // watches direction and does not block scrolling.
                return false;
            }
        });

        // 작은 슬라이드 영역
        trainSlideView = (ViewGroup) findViewById(R.id.trainSlide);
        // Click handling for the handle is not set here; bookingButton is wired directly because
        // its click starts the reservation path in onClick.
        slideHandlerView = (ImageView) findViewById(R.id.slideHandler);
        slideHandlerArrow = (ImageView) findViewById(R.id.slideHandlerArw);

        slideItemView = (ViewGroup) trainSlideView.findViewById(R.id.slideItemView);
        bookingButton = (Button) findViewById(R.id.bookingBtn);
        bookingButton.setOnClickListener(this);

        showRouteBar();

        // Date header and the previous-day button are set from searchCondition before the first
        // request is made.
        updatePrevDayEnabled();
        departureDateText.setText(dateFormat.format(DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt()).getTime()));

        setDateButtonsVisible(menuType != KTConst.MenuType.TOUR_TRAIN);
        setSlideEnabled(false);
        setRoundTripVisible(menuType == KTConst.MenuType.DEFAULT);

        // Three menu types use standby mode for the first request; the second argument is passed
        // as true for this first load.
        boolean isStandby = (menuType == KTConst.MenuType.DEFAULT || menuType == KTConst.MenuType.THEME_DISCOUNT || menuType == KTConst.MenuType.TOUR_TRAIN);
        requestTrains(isStandby, true);
    }

    /**
     * Adds nothing to the base refresh; onCreate and the refresh button both reach it.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * 서버 응답 값으로 열차 리스트 갱신
     */
    @Override
    protected void setTrainList(List<RsvInquiryResponse.TrainInfo> trainInfos) {
        // Each TrainInfo becomes one Bundle row through buildCartBundle, in the order the server
        // sent them.
        ArrayList<Bundle> items = new ArrayList<>();

        for (int i = 0; i < trainInfos.size(); i++) {
            items.add(buildCartBundle(trainInfos.get(i)));
        }

        addCartItems(items);

        // Checks the whole list after appending, so the empty message stays hidden when a later
        // page adds no rows to earlier ones.
        if (!cartItems.isEmpty()) {
            findViewById(R.id.noContentMsgTxt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.noContentMsgTxt).setVisibility(View.VISIBLE);
        }

        updateScrollFlags();
    }

    /**
     * A disabled seat selection label keeps its place but uses white at alpha 0x33, about 20 %
     * opacity, and stops taking clicks.
     */
    @Override
    protected void setSeatSelectEnabled(boolean enabled) {
        TextView seatSelectTxt = (TextView) slideItemView.findViewById(R.id.seatSelectTxt);

        if (enabled) {
            seatSelectTxt.setTextColor(ContextCompat.getColor(this, R.color.white_two));
        } else {
            seatSelectTxt.setTextColor(0x33ffffff);
        }

        seatSelectTxt.setEnabled(enabled);
    }

    /**
     * The previous-day button is off when the search date and hour fall on today, so the search
     * cannot move into past days.
     */
    @Override
    protected void updatePrevDayEnabled() {
        Calendar cal = DateUtil.getCalendarFromString(searchCondition.getTxtGoAbrdDt() + searchCondition.getTxtGoHour(), "yyyyMMddHHmmss");
        boolean isToday = DateUtil.isToday(cal);

        findViewById(R.id.prevDayBtn).setEnabled(!isToday);
    }

    /**
     * The base class calls this after the date changes; the title switches to the coming text, and
     * the header and route bar are redrawn for the new date.
     */
    @Override
    protected void onDateChanged(String prevDate, String currentDate, String nextDate) {
        setAppTitle(R.string.inquiry_train_inquiry_coming);
        departureDateText.setText(dateFormat.format(DateUtil.getCalendarFromDateString(currentDate).getTime()));

        showRouteBar();
    }

    /**
     * Adds a row that has only itemType 1 and no train data; the adapter reads itemType to decide
     * how to draw it.
     */
    @Override
    protected void addEmptyItem() {
        Bundle emptyBundle = new Bundle();
        emptyBundle.putInt("itemType", 1);

        cartItems.add(emptyBundle);

        trainAdapter.notifyDataSetChanged();
    }

    /*******************   Callback Methods    *******************/

    @Override
    public void onReceive(IBaseDao task) {
        // After the base handling, a cookie value response gives its verification code to
        // AppLauncher, which stores it and then launches with the same code.
        super.onReceive(task);

        if (task.getId() == R.id.dao_ck_value) {
            CookieDao.RsvWaitResponse response = ((CookieDao) task).getResponse();

            AppLauncher.getInstance().setMutMrkVrfCd(response.getMutMrkVrfCd());
            AppLauncher.getInstance().launchApp(this, response.getMutMrkVrfCd());
        }
    }

}
