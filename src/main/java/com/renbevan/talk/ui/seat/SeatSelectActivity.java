/*
 * Lets the user pick seats in one car of a chosen train, then either returns the pick as an
 * activity result or stores it in the shared reservation parameters. onCreate turns the intent
 * into a search request and asks for the car list. The car reply fills the drop-down, and choosing
 * an entry in onItemSelected requests that car's seat list. The seat reply is reordered row by row
 * and turned by buildSeatLayout into one Bundle of cell bundles (seatBundle), which a SeatView
 * subclass chosen from its "seatLayout" value draws. Seat taps come back through
 * onSeatSelectionChanged and updateSelection, which keep the selected-seat text and the done bar
 * in step with the seat limit until the done button writes the result out.
 */
package com.renbevan.talk.ui.seat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.research.ReservationCarListDao;
import com.renbevan.talk.network.dao.research.ReservationSeatListDao;
import com.renbevan.talk.network.dao.research.ReservationSeatListDao.SeatInfo;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.research.ResearchRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.inquiry.TrainServiceInfoActivity;
import com.renbevan.talk.ui.widget.DropDownSelector;
import com.renbevan.talk.util.JsonUtils;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.SnackbarUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives seat taps from its own SeatView and car changes from the drop-down; clicks on prev,
 * next, done and the train-info button all arrive in onClick.
 */
public class SeatSelectActivity extends BaseActivity2 implements
        SeatView.SeatSelectListener, DropDownSelector.OnItemSelectedListener {
    /**
     * Intent extra names used by readIntent: menu id, seat class and passenger count are read as
     * strings, train order and request id as ints, and the train info as a Serializable.
     */
    public static final String KEY_MENU_ID = "MENU_ID";
    public static final String KEY_SEAT_CLASS = "SEAT_CLASS";
    public static final String KEY_TOTAL_PASSENGER_COUNT = "TOTAL_PASSENGER_COUNT";
    public static final String KEY_SERIAL_TRAIN_INFO = "SERIAL_TRAIN_INFO";
    public static final String KEY_TRAIN_ORDER = "TRAIN_ORDER";
    public static final String KEY_REQUEST_ID = "REQUEST_ID";
    /**
     * Journey leg being filled, 0 or 1; onClick writes the seat fields for leg trainOrder + 1 and
     * picks the setter family from it.
     */
    private int trainOrder;
    /**
     * Read from the intent; the values 18 and 19 switch the done button and the seat-list error
     * path to returning an activity result instead of storing reservation parameters.
     */
    private int requestId = 0;
        private TextView trainText, seatCountText;
        private Button prevButton, nextButton;
        private DropDownSelector seatSelector;
        private ScrollView seatScroll;
        private ViewGroup selectedInfoView;
        private TextView selectedCountView;
        private TextView selectedNoView;
        private Button doneButton;
    private SeatView seatView;
    /**
     * Number of seats that must be selected before the done button is enabled; it is 6 for the
     * ONDOL seat attribute and the passenger count otherwise.
     */
    private int seatLimit;
    /**
     * Last state passed to setDoneBarVisible, so a repeated call with the same value starts no new
     * animation.
     */
    private boolean doneBarShown = false;
    private RsvInquiryResponse.TrainInfo trainInfo;
    private ResearchRequest researchRequest;
    /**
     * Stored only when the car list is non-empty; getSelectedCarNo indexes it with the drop-down
     * position, so both lists must keep the same order.
     */
    private ReservationCarListDao.ReservationCarListResponse carListResponse;
    /**
     * Rows of the current car, each an array of seatArrInfo entries, rebuilt by splitSeatRows on
     * every seat reply; a trailing row may hold null slots.
     */
    private List<ReservationSeatListDao.SeatInfo[]> seatRows;
    /**
     * Everything the seat view needs for the current car: the "seatList" cells, "windowList",
     * "seatLayout", "seatNoType", "cartTypeName", the direction flag and both seat counts; it is
     * replaced on each seat reply.
     */
    private Bundle seatBundle;
    private String trainTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_select_activity);
        // The order matters: readIntent builds researchRequest, which requestCarList sends, and
        // bindListeners uses the views that bindViews found.
        readIntent();
        bindViews();
        bindListeners();
        requestCarList();
    }

    @Override
    public void onBackPressed() {
        // The flag is stored before super.onBackPressed, so it is set even though the default back
        // handling finishes the activity.
        AgreementManager.setBackFromSeatSelect(getApplicationContext(), true);
        super.onBackPressed();
    }

    private void readIntent() {
        final String menuId = getIntent().getStringExtra(KEY_MENU_ID);
        final String seatClass = getIntent().getStringExtra(KEY_SEAT_CLASS);
        final String totalPassengerCount = getIntent().getStringExtra(KEY_TOTAL_PASSENGER_COUNT);
        // The lines that follow read from this object at once, so the intent must carry the train
        // info extra.
        trainInfo = (RsvInquiryResponse.TrainInfo) getIntent().getSerializableExtra(KEY_SERIAL_TRAIN_INFO);
        // A missing extra defaults to 0 here, so the first leg and the non-result mode apply.
        trainOrder = getIntent().getIntExtra(KEY_TRAIN_ORDER, 0);
        requestId = getIntent().getIntExtra(KEY_REQUEST_ID, 0);

        // Seat attribute code of the train; when it equals the ONDOL code, the seat limit is fixed
        // at six.
        final String h_seat_att_cd = trainInfo.getH_seat_att_cd();

        // Writing the train info out as JSON and parsing it back as ResearchRequest copies every
        // field whose JSON name both classes share, so the car and seat requests carry the train's
        // identifying fields.
        researchRequest = JsonUtils.fromJson(JsonUtils.toJson(trainInfo), ResearchRequest.class);
        researchRequest.setMenuId(menuId);
        researchRequest.setSeatClass(seatClass);
        // 온돌 좌석인 경우 6좌석으로 고정
        researchRequest.setSeatCntLimit(KTCode.SeatType.SpecialRoom.ONDOL.getCode().equals(h_seat_att_cd) ? "6" : totalPassengerCount);
        researchRequest.setTxtTotPsgCnt(totalPassengerCount);
        // seatLimit follows the value just set: with ONDOL, a passenger count of "2" still gives
        // 6.
        seatLimit = researchRequest.getSeatCntLimitToInt();

        final String h_trn_clsf_nm = researchRequest.getH_trn_clsf_nm();
        final String h_trn_no = researchRequest.getH_trn_no();

        // The train class name is kept in the login session; updateSelection reads it back to
        // decide whether the family-seat warning applies.
        LoginSession.getInstance().setTrainNm( h_trn_clsf_nm );

        // A class name of "KTX" and number "101" give "KTX 101"; updateCartTypeText appends the
        // cart type in parentheses.
        trainTitle = h_trn_clsf_nm + ' ' + h_trn_no;
    }

    private void bindViews() {
        initNavigationMenu();
        // The button is made visible here; its id is handled in onClick, which opens the service
        // info screen.
        findViewById(R.id.trainServiceInfoBtn).setVisibility(View.VISIBLE);

        seatSelector = (DropDownSelector) findViewById(R.id.dds_seat_select);

        trainText = (TextView) findViewById(R.id.tv_seat_select_train);
        seatCountText = (TextView) findViewById(R.id.tv_seat_select_count);

        prevButton = (Button) findViewById(R.id.btn_seat_select_prev);
        nextButton = (Button) findViewById(R.id.btn_seat_select_next);

        seatScroll = (ScrollView) findViewById(R.id.sv_seat_select);

        selectedInfoView = (ViewGroup) findViewById(R.id.v_seat_select_selected_info);
        selectedCountView = (TextView) findViewById(R.id.v_seat_select_selected_count);
        selectedNoView = (TextView) findViewById(R.id.v_seat_select_selected_no);

        doneButton = (Button) findViewById(R.id.btn_seat_select_done);
    }

    private void bindListeners() {
        // Choosing a drop-down entry calls onItemSelected, which requests the seat list for that
        // car.
        seatSelector.setOnSelectorItemClickListener(this);

        // Prev and next are handled in onClick, which moves the drop-down by one position.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    //--------------------------------------------------//
    // Update
    //--------------------------------------------------//

    private void updateTitle() {
        // The title is the selected car label followed by the seat-select string; it is refreshed
        // after each seat reply so it follows the car shown.
        setAppTitle(seatSelector.getSelectedItem() + ' ' + getString(R.string.seat_select));
    }

    //--------------------------------------------------//
    // Request about car number list
    //--------------------------------------------------//

    private void onCarListReceived(final IBaseDao dao) {
        // This cast relies on onReceive sending only the dao_car_list id here.
        final ReservationCarListDao carListDao = (ReservationCarListDao) dao;
        final ReservationCarListDao.ReservationCarListResponse response =
                carListDao.getResponse();
        final ReservationCarListDao.CarInfos carInfos = response.getSrcar_infos();
        // A missing car-info wrapper is treated the same as an empty list.
        final List<ReservationCarListDao.CarInfo> carInfoList =
            ObjectUtil.isNull(carInfos) ? null : carInfos.getSrcarInfoList();
        // 서비스 오류 처리: 1건도 없는 경우
        if (ObjectUtil.isNull(carInfoList) || carInfoList.size() == 0) {
            // With no cars there is nothing to choose, so dismissing the dialog closes the
            // activity and carListResponse stays unset.
            final View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            };

            final String title = getString(R.string.seat_select_dialog_title);
            final String msg = getString(R.string.seat_select_no_enable_seat);
            MessageDialog.show(this, title, msg, onClick);

            return;
        }
        // 정상
        carListResponse = response;

        // 추천좌석차량번호 -> 초기선택
        final String hCarNo = response.getHRcmdSrcarNo();

        // 받은 차량의 개수
        final int count = carInfoList.size();

        // Falls back to the first car when the recommended number is empty or matches no car.
        int initSelectedIdx = 0;

        // The labeled block stops the scan at the first car whose number equals the recommended
        // one; with recommended "4" and cars "2", "4", "6", index 1 is chosen.
        scanning:
        if (StringUtil.isNotNull(hCarNo)) {
            for (int i = 0; i < count; i++) {
                final ReservationCarListDao.CarInfo carInfo = carInfoList.get(i);

                if (hCarNo.equals(carInfo.getHSrcarNo())) {
                    initSelectedIdx = i;
                    break scanning;
                }
            }
        }

        final String[] keys = new String[count];
        final String[] values = new String[count];

        for (int i = 0; i < count; i++) {
            final ReservationCarListDao.CarInfo carInfo = carInfoList.get(i);

            // key
            final int hSrcarNo = carInfo.getHSrcarNoToInt();
            // The drop-down key is the integer car number, a space and the car-number label, so
            // car 3 gives "3 " plus the label.
            keys[i] = hSrcarNo + " " + getString(R.string.seat_select_train_number);

            // value
            final String value;
            // The value lists the car's seat attribute names joined by '/', so names A and B give
            // "A/B"; a car with no attributes gets an empty string.
            final List<ReservationCarListDao.SeatAttInfo> seatAttInfos = carInfo.getSeatAttInfoList();
            // 좌석 속성 정보가 없는 경우
            if (seatAttInfos == null || seatAttInfos.size() == 0) {
                value = "";
            } else {
                final StringBuilder buffer = new StringBuilder();
                for (final ReservationCarListDao.SeatAttInfo seatAttInfo : seatAttInfos) {
                    if (buffer.length() > 0)
                        buffer.append('/');

                    buffer.append(seatAttInfo.getSeatAttNm());
                }
                value = buffer.toString();
            }
            // keys and values share index i with carInfoList, which is what lets getSelectedCarNo
            // map a drop-down position back to a car.
            values[i] = value;
        }

        // The entries are set with index 0, and the recommended car is selected afterwards.
        seatSelector.setEntries(keys, values, 0);

        // 초기 값 선택 -> onItemSelected
        seatSelector.selectItem(initSelectedIdx);
    }

    //--------------------------------------------------//
    // Request about seat list
    //--------------------------------------------------//

    private void onSeatListReceived(final IBaseDao dao) {
        // This cast relies on onReceive sending only the dao_seat_info_list id here.
        final ReservationSeatListDao seatListDao = (ReservationSeatListDao) dao;
        final ReservationSeatListDao.ReservationSeatListResponse response =
                seatListDao.getResponse();

        // 한 행(h_seat_arr_info 개)씩 잘라서 좌석 순서를 뒤집는다
        List<SeatInfo> seatInfo = response.getSeat_infos().getSeat_info();
        List<SeatInfo> reorderedSeats = new ArrayList<SeatInfo>();
        // Row width from the reply; parseInt throws NumberFormatException if the value is not a
        // number.
        int hSeatArrInfo = Integer.parseInt(response.getH_seat_arr_info());

        List<SeatInfo> rowSeat = new ArrayList<SeatInfo>(hSeatArrInfo);
        // Each group of hSeatArrInfo seats is reversed and appended. Example with width 4:
        // A,B,C,D,E,F,G,H,I,J becomes D,C,B,A,H,G,F,E,J,I; a last group shorter than the width is
        // appended after the loop.
        for (int i = 0; i < seatInfo.size(); i++) {
            // Seats are only buffered until the row holds width - 1; the seat that fills the row
            // takes the reverse-and-flush branch.
            if (rowSeat.size() < hSeatArrInfo-1) {
                rowSeat.add(seatInfo.get(i));
            } else {
                rowSeat.add(seatInfo.get(i));
                Collections.reverse(rowSeat);
                reorderedSeats.addAll(rowSeat);
                rowSeat.clear();
            }
        }
        // Flushes the short last group; when the seat count is a multiple of the width, this list
        // is already empty.
        Collections.reverse(rowSeat);
        reorderedSeats.addAll(rowSeat);
        // The reordered list replaces the reply's list, so buildSeatLayout and
        // showNoisyCartWarning both see the reversed order.
        response.getSeat_infos().setSeat_info(reorderedSeats);

        // 차량, 좌석 레이아웃 생성
        buildSeatLayout(response);

        // 차량, 좌석 레이아웃 표시
        findViewById(R.id.v_seat_select).setVisibility(View.VISIBLE);

        // 1. 차량 선택 콤보박스 표시
        updateTitle();
        // 2. 열차 종류, 석수 표시
        updateCartTypeText();
        // The counts come from countSeats, which buildSeatLayout runs last, so this must follow
        // the layout build.
        updateSeatCountText();
        // 3. 이전, 다음 버튼 상태 표시
        updateNavButtons();
        // 4. 좌석뷰 표시
        setupSeatView();
        // 5. 선택 상태 표시
        updateSelection(-1, false);

        //소음객실 알림
        showNoisyCartWarning(response);
    }

    //--------------------------------------------------//
    // About reservation car list
    //--------------------------------------------------//

    private String getSelectedCarNo() {
        // Indexes the car list by drop-down position; this is valid only after onCarListReceived
        // has stored a non-empty list.
        final ReservationCarListDao.CarInfo carInfo =
                carListResponse.getSrcar_infos().getSrcarInfoList().get(seatSelector.getSelIdx());

        return carInfo.getHSrcarNo();
    }

    private String getSelectedCarName() {
        // The drop-down label, such as "3 " plus the car-number string, which updateSelection uses
        // as the prefix of the selected-seat text.
        return seatSelector.getSelectedItem();
    }

    //--------------------------------------------------//
    // On login changed
    //--------------------------------------------------//

    @Override
    public void onLoginSuccess() {
        // After a login the chain restarts from the car list, which again fills the selector and
        // requests seats for the chosen car.
        requestCarList();
    }

    //--------------------------------------------------//
    // Seat Layout
    //--------------------------------------------------//

    private void countSeats(final Bundle seatBundle) {
        // Called from buildSeatLayout once every cell has been added.
        if (seatBundle == null) {
            return;
        }

        ArrayList<Bundle> itemBundleList;
        // Only the ArrayList type is checked by this cast; a wrong type is logged and no counts
        // are stored.
        try {
                        itemBundleList = (ArrayList<Bundle>) seatBundle
                                        .getSerializable("seatList");
        } catch (ClassCastException e) {
                        Logger.e("오류발생", e);
                        return;
                }
        if (itemBundleList == null) {
            return;
        }

        int totalSeatCount = 0;
        int remainSeatCount = 0;

        // Cells count by shape: 110 and 120 are skipped, 80, 90 and 100 count as 2, 4 and 6 seats,
        // and any other shape counts as one; a cell without "isSelectable" counts as remaining.
        // One selectable 100 cell plus three 10 cells, one of them not selectable, give a total of
        // 9 and 8 remaining.
        for (final Bundle item : itemBundleList) {
            final int seatType = item.getInt("seatShape");
            switch (seatType) {
                case 110: // 빈 공간
                case 120: // 통로
                    continue;
                case 80: // 2인 좌석을 의미
                    totalSeatCount += 2;
                    if (item.getBoolean("isSelectable", true)) {
                        remainSeatCount += 2;
                    }
                    break;
                case 90: // 4인 좌석을 의미
                    totalSeatCount += 4;
                    if (item.getBoolean("isSelectable", true)) {
                        remainSeatCount += 4;
                    }
                    break;
                case 100: // 6인 좌석을 의미
                    totalSeatCount += 6;
                    if (item.getBoolean("isSelectable", true)) {
                        remainSeatCount += 6;
                    }
                    break;
                default:
                    totalSeatCount += 1;
                    if (item.getBoolean("isSelectable", true)) {
                        remainSeatCount += 1;
                    }
            }
        }
        // updateSeatCountText reads these; when the list could not be read neither key exists, and
        // getInt then yields 0.
        seatBundle.putInt("remainSeatCnt", remainSeatCount);
        seatBundle.putInt("totalSeatCnt", totalSeatCount);
    }

    /**
     * Shows a snackbar when any seat has demand attribute 19; the same code gives a seat the 70/71
     * shape in buildSeatCell.
     */
    private void showNoisyCartWarning(final ReservationSeatListDao.ReservationSeatListResponse response){
        //소음객실 알림
        final List<ReservationSeatListDao.SeatInfo> infoList = response.getSeat_infos().getSeat_info();

        // The first seat with attribute 19 ends the scan; the snackbar is anchored to the done
        // button.
        boolean hasNoisySeat = false;

        for(final ReservationSeatListDao.SeatInfo info:infoList){
            if(19 == info.getDmdSeatAttToInt()){
                hasNoisySeat = true;
                break;
            }
        }

        if(hasNoisySeat){
            SnackbarUtil.showSnackbar(getContext(), doneButton, getString(R.string.msg_noisy_cart_message), Snackbar.LENGTH_LONG);
        }
    }

    private void updateCartTypeText() {
        // Falls back to a single space when "cartTypeName" is missing; buildSeatLayout always sets
        // it to general, special or the ONDOL room name.
        trainText.setText(trainTitle + "(" + seatBundle.getString("cartTypeName", " ") + ")");
    }

    private void updateSeatCountText() {
        // Remaining 30 of 56 gives "잔여 30석 / 56석".
        seatCountText.setText("잔여 " + seatBundle.getInt("remainSeatCnt") + "석 / "
                + seatBundle.getInt("totalSeatCnt") + "석");
    }

    private void updateNavButtons() {
        // The buttons show the neighbouring car labels and hide at the ends: with three cars,
        // index 1 shows both, index 0 hides prev, index 2 hides next, and a single car hides both.
        final int selectedIndex = seatSelector.getSelIdx();
        final int itemSize = seatSelector.getItemSize();

        if (selectedIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);

            if(itemSize == 1){
                nextButton.setVisibility(View.INVISIBLE);
            }
            else{
                nextButton.setText(seatSelector.getSelectedItem(selectedIndex + 1));
                nextButton.setVisibility(View.VISIBLE);
            }
        } else if (selectedIndex == itemSize - 1) {
            prevButton.setText(seatSelector.getSelectedItem(selectedIndex - 1));
            prevButton.setVisibility(View.VISIBLE);

            nextButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setText(seatSelector.getSelectedItem(selectedIndex - 1));
            prevButton.setVisibility(View.VISIBLE);

            nextButton.setText(seatSelector.getSelectedItem(selectedIndex + 1));
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupSeatView() {
        // Picks the view class from the "seatLayout" that buildSeatLayout set; 10 and 11 share
        // SeatGridView with the layout number passed in, 30 is the ONDOL view, and an unset or
        // other value uses the basic view.
        switch (seatBundle.getInt("seatLayout")) {
            case 10:
                seatView = new SeatGridView(getContext(), 10,
                        seatBundle.getInt("seatNoType"));
                break;
            case 11:
                seatView = new SeatGridView(getContext(), 11,
                        seatBundle.getInt("seatNoType"));
                break;
            case 20:
                seatView = new SeatLayoutBasicView(getContext(), seatBundle
                        .getInt("seatNoType"));
                break;
            case 21:
                seatView = new SeatLayoutSideView(getContext(), seatBundle
                        .getInt("seatNoType"));
                break;
            case 22:
                seatView = new SeatLayoutWideView(getContext(), seatBundle
                        .getInt("seatNoType"));
                break;
            case 30: //온돌
                seatView = new OndolSeatView(getContext(), seatBundle.getInt("seatNoType"));
                break;
            default:
                seatView = new SeatLayoutBasicView(getContext(), seatBundle
                        .getInt("seatNoType"));
                break;
        }
        // The view gets the whole cart bundle and the seat limit, which it is handed together with
        // this activity as its listener.
        seatView.setCart(seatBundle, seatLimit);
        seatView.setOnSeatSelectChangeListener(this);

        // Computed before posting, so the runnable reads a fixed value.
        final boolean cartEmpty = isCartEmpty();

        // The previous car's view is removed before the new one is added.
        seatScroll.removeAllViews();
        seatScroll.addView(seatView);
        // The scroll runs after the current UI work, once the new view has been added; a cart
        // judged empty is scrolled down by 9.5 seat heights, otherwise to the top.
        seatScroll.post(new Runnable() {

            @Override
            public void run() {
                if (cartEmpty) {
                    seatScroll.scrollTo(0, (int) (seatView.seatHeight * 9.5));
                } else {
                    seatScroll.scrollTo(0, 0);
                }
            }
        });
    }

    private boolean isCartEmpty() {
        boolean empty = false;
        // Only the first 40 cells are checked, and the cart counts as empty only when all 40 lack
        // "seatNo"; a list of 30 cells reaches at most cnt 30, so it never counts as empty.
        ArrayList<Bundle> skeleton = (ArrayList<Bundle>) seatBundle.getSerializable("seatList");
        final int seatNum = 40;
        int cnt = 0;
        for (int i = 0; i < seatNum; i++) {
            if (i < skeleton.size()) {
                if (skeleton.get(i).getString("seatNo") == null)
                    cnt++;
            }

        }
        if (cnt == seatNum)
            empty = true;

        return empty;
    }

    //--------------------------------------------------//
    // On seat select/deselect
    //--------------------------------------------------//

    @Override
    public void onSeatSelectionChanged(final int seatIdx, final boolean isSelected) {
        // Only a new selection can be held back by a seat message; deselections go straight to
        // updateSelection.
        Logger.d("onSeatSelectionChanged(): seatIdx/isSelected  = " + seatIdx + '/' + isSelected);
        if (isSelected) {
            final ArrayList<Bundle> skeleton =
                    (ArrayList<Bundle>) seatBundle.getSerializable("seatList");
            final Bundle bundle = skeleton.get(seatIdx);
            // Multi-seat cells carry "items" instead of "item", so they skip the message check and
            // are applied directly.
            SeatInfo seatInfo = (SeatInfo)bundle.getSerializable("item");
            if (seatInfo != null)
            {
                final String h_vz_msg_dv_cd = seatInfo.getH_vz_msg_dv_cd();
                if( !StringUtil.isNull( h_vz_msg_dv_cd ) )
                {
                    // With code "M", the seat's message is shown and the selection is applied from
                    // the dialog's click listener; with "Q", a confirmation is asked, where cancel
                    // tells the seat view to unselect the seat and confirm applies it.
                    switch (h_vz_msg_dv_cd) {
                        case "M":
                            MessageDialog.show( this ,
                                    getString(R.string.dialog_seatmap_select),
                                    seatInfo.getH_intg_msg_nm(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            updateSelection(seatIdx, isSelected);
                                        }
                                    });
                            break;

                        case "Q":
                            final DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case ConfirmDialog.CANCEL:
                                            if( seatView != null ){
                                                Logger.e( "좌석선택 동의창에서 - 동의하지 않음:"+seatIdx );
                                                // The seat view has already changed its own state
                                                // before calling back, so declining must reset it
                                                // there.
                                                seatView.notifySeatSelectionChanged( seatIdx , false );
                                            }
                                            break;
                                        case ConfirmDialog.CONFIRM:
                                            updateSelection(seatIdx, isSelected);
                                            break;
                                    }
                                }
                            };

                            ConfirmDialog.show(  this
                                    , getString(R.string.dialog_seatmap_select)
                                    , seatInfo.getH_intg_msg_nm()
                                    , listener );
                            break;
                    }
                }
                else
                {
                    updateSelection(seatIdx, isSelected);
                }
            }
            else
            {
                updateSelection(seatIdx, isSelected);
            }
        }
        else
        {
            updateSelection(seatIdx, isSelected);
        }
    }

    private synchronized void updateSelection(int seatIdx, boolean isSelected) {
        // There is nothing to update until the first seat reply has built the bundle and the view;
        // a seatIdx of -1 skips the per-seat steps and refreshes only the text and done bar below.
        if (seatBundle == null || seatView == null)
            return;
        /*
        가족석 로직
         */
        if (seatIdx > -1) {
            ArrayList<Bundle> skeleton = (ArrayList<Bundle>) seatBundle.getSerializable("seatList");
            final Bundle bundle = skeleton.get(seatIdx);
            if (isSelected) {
                // Set in readIntent from the train class name.
                final String trainName = LoginSession.getInstance().getTrainNm();
                // item or items 중 하나만 겟하기
                SeatInfo item = (SeatInfo) bundle.getSerializable("item");
                if (item == null) {
                    final ArrayList<SeatInfo> items = (ArrayList<SeatInfo>) bundle
                            .getSerializable("items");
                    // A multi-seat cell has no "item", so its first seat stands for the whole
                    // cell.
                    item = items.get(0);
                }
                final String conSeatNo = item.getH_con_seat_no();
                final String dmdSeatAtt = item.getH_dmd_seat_att();
                final String forRevDirDvCd = item.getH_for_rev_dir_dv();

                try {
                    Logger.e("특실업그레이드", "특실업그레이드 trainName:" + trainName + "/ item:" + item
                            + "/dmdSeatAtt:" + dmdSeatAtt + " / conSeatNo:" + conSeatNo
                    );

                    // The warning appears only on a KTX, for a seat not yet selected, whose
                    // attribute is not the family code and whose attribute and seat number form
                    // one of the eight listed pairs, such as attribute "31" on seat "8C"; the
                    // selection goes ahead either way.
                    if (trainName.equals("KTX") // ktx 일때
                            && !item.isSelected() // 선택되지 않은 경우
                            && !dmdSeatAtt.equals(KTCode.SeatType.FAMILY)
                            && (
                            (dmdSeatAtt.equals("29") && conSeatNo.equals("8A")) // 29
                                    || (dmdSeatAtt.equals("30") && conSeatNo.equals("8B")) // 30
                                    || (dmdSeatAtt.equals("31") && conSeatNo.equals("8C")) // 31
                                    || (dmdSeatAtt.equals("32") && conSeatNo.equals("8D")) // 32

                                    || (dmdSeatAtt.equals("33") && conSeatNo.equals("9A")) // 33
                                    || (dmdSeatAtt.equals("34") && conSeatNo.equals("9B")) // 34
                                    || (dmdSeatAtt.equals("35") && conSeatNo.equals("9C")) // 35
                                    || (dmdSeatAtt.equals("36") && conSeatNo.equals("9D")) // 36
                            )
                    ) {

                        // 방향에 따른 가족석 알림창 로직
                        if (forRevDirDvCd.equals(KTCode.SeatType.Direction.RIGHT.getCode()))
                            // 진행방향인 경우
                            MessageDialog.show(this, getString(R.string.seat_select_dialog_title),
                                    getString(R.string.seat_select_family_forward_direction_warning));
                        else if (forRevDirDvCd.equals(KTCode.SeatType.Direction.REVERSE.getCode()))
                            // 역방향인 경우
                            MessageDialog.show(this, getString(R.string.seat_select_dialog_title),
                                    getString(R.string.seat_select_family_backward_direction_warning));
                    }

                } catch (NullPointerException e) {
                    // A missing field, such as a null train name or direction code, is logged, and
                    // the group step below still runs.
                    Logger.e("오류발생", e);
                } catch (Exception e) {
                    Logger.e("오류발생", e);
                }
            }

            // 같은 그룹 번호(h_sgr_no)의 좌석을 함께 선택/해제
            // item or items 중 하나만 겟하기
            SeatInfo item = (SeatInfo) bundle.getSerializable("item");

            if (item == null) {
                final ArrayList<SeatInfo> items = (ArrayList<SeatInfo>) bundle
                        .getSerializable("items");
                item = items.get(0);
            }
            // Seats sharing this group number are selected or cleared together; cells that only
            // carry "items" are skipped in the scan.
            final String h_sgr_no = item.getH_sgr_no();
            // An empty group number returns here, so the selected-seat text and done bar below are
            // not refreshed on this call.
            if (StringUtil.isNull(h_sgr_no))
                return;

            if (isSelected) {
                // The "000" group is not propagated, so such a seat changes alone; with group
                // "012" on seats 5 and 6, selecting 5 also puts seat 6 as selected.
                if (!"000".equals(h_sgr_no)) {
                    for (int i = 0; i < skeleton.size(); i++) {
                        item = (SeatInfo) skeleton.get(i).getSerializable("item");
                        if (item == null)
                            continue;

                        if (h_sgr_no.equals(item.getH_sgr_no())) {
                            // putSeat marks each matching index in the view, including the tapped
                            // seat itself.
                            seatView.putSeat(i, true);
                        }
                    }
                }
            } else {
                if (!"000".equals(h_sgr_no)) {
                    for (int i = 0; i < skeleton.size(); i++) {
                        item = (SeatInfo) skeleton.get(i).getSerializable("item");
                        if (item == null)
                            continue;

                        if (h_sgr_no.equals(item.getH_sgr_no())) {
                            seatView.putSeat(i, false);
                        }
                    }
                }
            }
        }
        /*
        선택 좌석 정보 보여주기
         */
        final ArrayList<Bundle> selectedSeatList = seatView.getSelectedSeatList();
        // 1. 선택 좌석 번호
        if (selectedSeatList.size() >= 1) {
            // A car label "L" with seats 1A and 2A gives "L 1A, 2A"; an ONDOL cell adds its six
            // comma-joined numbers as one entry.
            String txtSelected = getSelectedCarName() + ' ';

            for (int i = 0; i < selectedSeatList.size(); i++) {
                final Bundle selectedBundle = selectedSeatList.get(i);

                if (i > 0)
                    txtSelected += ", ";

                txtSelected += selectedBundle.getString("seatNo");
            }
            selectedNoView.setText(txtSelected);

            selectedNoView.setVisibility(View.VISIBLE);
        } else {
            selectedNoView.setText(null);

            selectedNoView.setVisibility(View.INVISIBLE);
        }


        final int selLimit = seatLimit;
        final int selCount = seatView.getSelectedSeatCount();

        // Done is enabled only at exactly the limit; below it the bar shows but stays disabled,
        // and with nothing selected the bar slides away.
        if (selCount == selLimit) { // 2. 선택인원이 좌석제한 만족
            doneButton.setEnabled(true);
            setDoneBarVisible(true);
        } else if (selCount > 0) { // 3. 선택인원이 있지만, 좌석제한 미만족
            doneButton.setEnabled(false);
            setDoneBarVisible(true);
        } else { // 선택된 항목이 없음: 수락 버튼 비활성 및 감춤
            doneButton.setEnabled(false);
            setDoneBarVisible(false);
        }

        // The selected count is followed by the formatted string that carries the limit.
        selectedCountView.setText(seatView.getSelectedSeatCount()
                + String.format(getString(R.string.seat_select_selection_info), selLimit));
    }

    /**
     * Slides the done bar up from one button height below or back down over 400 ms; doneBarShown
     * changes when the animation starts.
     */
    private synchronized void setDoneBarVisible(final boolean visible) {
        if (doneBarShown == visible)
            return;
        doneBarShown = visible;

        if (visible) {
            // measure(0, 0) passes UNSPECIFIED specs, so a height is known without a layout pass;
            // the bar starts one button height down and slides up to 0.
            doneButton.measure(0, 0);

            selectedInfoView.setTranslationY(doneButton.getMeasuredHeight());

            final PropertyValuesHolder translationYValues = PropertyValuesHolder.ofFloat(
                    View.TRANSLATION_Y, 0);
            final ObjectAnimator showAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    selectedInfoView, translationYValues);
            showAnimation.setDuration(400);
            showAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only clears view animations; the translation set by the animator stays in
                    // place.
                    selectedInfoView.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            showAnimation.start();
        } else {
            final PropertyValuesHolder translationYValues = PropertyValuesHolder.ofFloat(
                    View.TRANSLATION_Y, doneButton.getHeight());
            final ObjectAnimator hideAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    selectedInfoView, translationYValues);
            hideAnimation.setDuration(400);
            hideAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    selectedInfoView.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hideAnimation.start();
        }
    }

    private void buildSeatLayout(final ReservationSeatListDao.ReservationSeatListResponse response) {
        // Done stays disabled until updateSelection finds the seat limit met.
        doneButton.setEnabled(false);

        seatBundle = new Bundle();
        final boolean goingUp = response.isTrainGoingUp();
        // Stored inverted: true when the reply says the train is not going up.
        seatBundle.putBoolean("KEY_CARRIER_DIRECT", !goingUp);
        // 1. 좌석 데이터 가져오기
        final List<ReservationSeatListDao.SeatInfo> seatInfos =
                response.getSeat_infos().getSeat_info();
        // 2. 부가정보
        if (KTCode.SeatClass.GENERAL.equals(researchRequest.getSeatClass())) {
            seatBundle.putString("cartTypeName", getString(R.string.seat_select_general));
        } else {
            seatBundle.putString("cartTypeName", getString(R.string.seat_select_speical));
        }

        // 3. 한 행의 좌석 수: 열차 그룹과 차량 번호로 결정
        final String hTrnGpCd = trainInfo.getH_trn_gp_cd();
        // The car number as an int, taken from the current drop-down selection.
        final int hSrcarNo = StringUtil.getInteger(getSelectedCarNo());
        final int seatArrInfoCount = response.getSeatArrInfoToInt();

        int seatArrInfo;
        // The row width is overridden: O_TRAIN car 2 and V_TRAIN cars 1 and 3 use 4, V_TRAIN car 2
        // uses 3, and all others use the reply's width; V_TRAIN car 2 with a reply width of 4
        // still splits into rows of 3.
        if ((KTCode.TrainGroupType.O_TRAIN.getCode().equals(hTrnGpCd) && hSrcarNo == 2)
                || (KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd) && (hSrcarNo == 1 || hSrcarNo == 3)))
        {
            seatArrInfo = 4;
        } else if (KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd) && hSrcarNo == 2)
        {
            seatArrInfo = 3;
        } else {
            seatArrInfo = seatArrInfoCount;
        }

        // When the row width is neither 3 nor 4, no layout key is put and no cells are added, so
        // setupSeatView falls back to the basic view.
        int seatLayout = 0;

        seatBundle.putInt("seatNoType", 0);
        final ArrayList<Bundle> itemBundleList = new ArrayList<Bundle>();
        seatBundle.putSerializable("seatList", itemBundleList);
        // 4. 한 행 좌석 만들기
        splitSeatRows(seatInfos, seatArrInfo);
        /*
         온돌인 경우 처리: 두 행을 묶어 6인 좌석 하나로 만든다
         */
        if (KTCode.TrainGroupType.G_TRAIN.getCode().equals(hTrnGpCd) && hSrcarNo == 5) {
            seatLayout = 30;
            seatBundle.putInt("seatLayout", seatLayout);
            seatBundle.putString("cartTypeName", getString(R.string.seat_select_ondol_room));

            int rowNo = 1;
            for (int i = 0; i < seatRows.size(); i++) {
                final ReservationSeatListDao.SeatInfo[] infos1 = seatRows.get(i);
                // Advances past the second row of the pair, so the loop step lands on the next
                // pair.
                i++;
                final ReservationSeatListDao.SeatInfo[] infos2 = seatRows.get(i);

                final Bundle itemBundle = new Bundle();
                itemBundle.putInt("seatShape", 100);

                final String currentSeatNo = infos1[0].getH_con_seat_no() + ", "
                        + infos1[1].getH_con_seat_no() + ", " + infos1[2].getH_con_seat_no() + ", "
                        + infos2[0].getH_con_seat_no() + ", " + infos2[1].getH_con_seat_no() + ", "
                        + infos2[2].getH_con_seat_no();
                final ArrayList<SeatInfo> items = new ArrayList<SeatInfo>();
                items.add(infos1[0]);
                items.add(infos1[1]);
                items.add(infos1[2]);
                items.add(infos2[0]);
                items.add(infos2[1]);
                items.add(infos2[2]);

                itemBundle.putSerializable("items", items);
                itemBundle.putString("seatNo", currentSeatNo);
                itemBundle.putString("displaySeatNo0", infos1[0].getH_con_seat_no());
                itemBundle.putString("displaySeatNo1", infos1[1].getH_con_seat_no());
                itemBundle.putString("displaySeatNo2", infos1[2].getH_con_seat_no());
                itemBundle.putString("displaySeatNo3", infos2[0].getH_con_seat_no());
                itemBundle.putString("displaySeatNo4", infos2[1].getH_con_seat_no());
                itemBundle.putString("displaySeatNo5", infos2[2].getH_con_seat_no());
                itemBundle.putString("allocRowNo", rowNo + "," + (rowNo + 1));
                // The whole cell's sale flag comes from its first seat only.
                itemBundle.putBoolean("isSelectable", "Y".equals(infos1[0].getH_sale_psb_flg()));

                itemBundleList.add(itemBundle);

                final Bundle emptySeat = new Bundle();
                emptySeat.putInt("seatShape", 120);
                emptySeat.putString("rowNo", "" + rowNo);
                itemBundleList.add(emptySeat);

                final Bundle emptySeat1 = new Bundle();
                emptySeat1.putInt("seatShape", 120);
                emptySeat1.putString("rowNo", "" + (rowNo + 1));
                itemBundleList.add(emptySeat1);

                rowNo = rowNo + 2;
            }
        }
        /*
        온돌 분기 처리 끝
         */
        else {
            // Each non-ONDOL row becomes its seat cells plus one aisle cell (shape 120), with the
            // aisle position set by row width and layout.
            for (int i = 0; i < seatRows.size(); i++) {
                final ReservationSeatListDao.SeatInfo[] infos = seatRows.get(i);

                boolean addDisabledSeat = false;

                // Row widths other than 3 and 4 add no cells.
                switch (seatArrInfo) {
                    case 3:
                        // For width 3, V_TRAIN car 2 and rows before index 14 of other V_TRAIN
                        // cars use layout 11 with the aisle after two seats, and later rows use
                        // 10; other trains use 10 with the aisle after the first seat when not
                        // going up, else 11.
                        if (KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd))
                        {
                            if (hSrcarNo == 1 || hSrcarNo == 3)
                            {
                                seatLayout = 22;
                            } else if (hSrcarNo == 2)
                            {
                                seatLayout = 11;
                                addDisabledSeat = true;
                            } else if (i < 14)
                            {
                                seatLayout = 11;
                                addDisabledSeat = true;
                            } else {
                                seatLayout = 10;
                            }
                        } else if (!goingUp) {
                            seatLayout = 10;
                        } else {
                            seatLayout = 11;
                            addDisabledSeat = true;
                        }

                        // 1. 좌석 배치 설정
                        seatBundle.putInt("seatLayout", seatLayout);

                        // 2. 좌석 생성
                        if (addDisabledSeat) {
                            itemBundleList.add(buildSeatCell(infos[0], String.valueOf(i)));
                            itemBundleList.add(buildSeatCell(infos[1], String.valueOf(i)));

                            final Bundle disabledSeatInfo = new Bundle();
                            disabledSeatInfo.putInt("seatShape", 120);
                            disabledSeatInfo.putString("rowNo", String.valueOf(i));
                            itemBundleList.add(disabledSeatInfo);

                            itemBundleList.add(buildSeatCell(infos[2], String.valueOf(i)));
                        } else {
                            itemBundleList.add(buildSeatCell(infos[0], String.valueOf(i)));

                            final Bundle disabledSeatInfo = new Bundle();
                            disabledSeatInfo.putInt("seatShape", 120);
                            disabledSeatInfo.putString("rowNo", "" + i);
                            itemBundleList.add(disabledSeatInfo);

                            itemBundleList.add(buildSeatCell(infos[1], String.valueOf(i)));
                            itemBundleList.add(buildSeatCell(infos[2], String.valueOf(i)));
                        }
                        break;

                    case 4:
                        // For width 4, O_TRAIN car 2 gets layout 21, V_TRAIN cars 1 and 3 get 22,
                        // and all others get 20; each puts the aisle in the middle.
                        if (KTCode.TrainGroupType.O_TRAIN.getCode().equals(hTrnGpCd) && hSrcarNo == 2)
                        {
                            seatLayout = 21;
                            addDisabledSeat = false;
                        } else if (KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd)
                                && (hSrcarNo == 1 || hSrcarNo == 3))
                        {
                            seatLayout = 22;
                            addDisabledSeat = false;
                        } else {
                            seatLayout = 20;
                            addDisabledSeat = false;
                        }

                        // 1. 좌석 배치 설정
                        seatBundle.putInt("seatLayout", seatLayout);

                        // 2. 좌석 생성: 열차 종류 코드에 따라 좌석 순서 결정
                        final String hTrnClsfCd = trainInfo.getH_trn_clsf_cd();
                        Logger.d("trainTypeCode - " + hTrnClsfCd);
                        // The listed class codes and both train groups keep the seat order 0, 1,
                        // aisle, 2, 3; any other class swaps the first two, giving 1, 0, aisle, 2,
                        // 3.
                        if ("00".equals(hTrnClsfCd)
                                || "07".equals(hTrnClsfCd)
                                || "10".equals(hTrnClsfCd)
                                || "09".equals(hTrnClsfCd)
                                || "08".equals(hTrnClsfCd)
                                || "04".equals(hTrnClsfCd)
                                || "15".equals(hTrnClsfCd)
                                || KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd)
                                || KTCode.TrainGroupType.O_TRAIN.getCode().equals(hTrnGpCd))
                        {
                            itemBundleList.add(buildSeatCell(infos[0], String.valueOf(i)));
                            // 해당 차량의 마지막 행은 첫 좌석만 추가
                            if ((KTCode.TrainGroupType.O_TRAIN.getCode().equals(hTrnGpCd) && hSrcarNo == 2)
                                    ? (i + 1 == seatRows.size())
                                    : ((KTCode.TrainGroupType.V_TRAIN.getCode().equals(hTrnGpCd)
                                    && (hSrcarNo == 1 || hSrcarNo == 3)) ? (i + 1 == seatRows.size())
                                    : false))
                                continue;
                            itemBundleList.add(buildSeatCell(infos[1], String.valueOf(i)));

                            final Bundle disabledSeatInfo = new Bundle();
                            disabledSeatInfo.putInt("seatShape", 120);
                            disabledSeatInfo.putString("rowNo", String.valueOf(i));
                            itemBundleList.add(disabledSeatInfo);

                            itemBundleList.add(buildSeatCell(infos[2], String.valueOf(i)));
                            itemBundleList.add(buildSeatCell(infos[3], String.valueOf(i)));
                        } else
                        {
                            itemBundleList.add(buildSeatCell(infos[1], String.valueOf(i)));
                            itemBundleList.add(buildSeatCell(infos[0], String.valueOf(i)));

                            final Bundle disabledSeatInfo = new Bundle();
                            disabledSeatInfo.putInt("seatShape", 120);
                            disabledSeatInfo.putString("rowNo", String.valueOf(i));
                            itemBundleList.add(disabledSeatInfo);

                            itemBundleList.add(buildSeatCell(infos[2], String.valueOf(i)));
                            itemBundleList.add(buildSeatCell(infos[3], String.valueOf(i)));
                        }
                        break;
                }
            }
        }
        final ArrayList<Bundle> windowList = new ArrayList<Bundle>();
        seatBundle.putSerializable("windowList", windowList);

        // Adds one bundle per window, holding its start and end as ratios parsed from strings; a
        // non-numeric ratio throws NumberFormatException.
        for (int i = 0, length = response.getWindowInfos().size(); i < length; i++) {
            final Bundle windowBundle = new Bundle();
            final ReservationSeatListDao.WindowInfo windowInfo = response.getWindowInfos().get(i);

            final float startRatioY = Float.parseFloat(windowInfo.getStLocRt());
            final float endRatioY = Float.parseFloat(windowInfo.getClsLocRt());

            windowBundle.putFloat("startRatioY", startRatioY);
            windowBundle.putFloat("endRatioY", endRatioY);

            windowList.add(windowBundle);
        }

        // Counting runs last, once every cell is in "seatList".
        countSeats(seatBundle);
    }

    /**
     * Turns one seat into a cell bundle holding its shape, row number, sale flag, the seat object
     * and its number.
     */
    public Bundle buildSeatCell(final ReservationSeatListDao.SeatInfo seatInfo, final String rowNo) {
        final Bundle cellBundle = new Bundle();

        cellBundle.putInt("seatShape", 10);
        cellBundle.putString("allocRowNo", rowNo);
        // Computed before the branch but stored only for real seats.
        final boolean selectable = "Y".equals(seatInfo.getH_sale_psb_flg());
        // 불필요한 좌석 처리 (빈공간)
        if (!"000".equals(seatInfo.getH_no_off_free_dv())) {
            cellBundle.putInt("seatShape", 110);
        } else {
            // True when the seat's direction code equals the RIGHT code; each special shape comes
            // as a pair, the even value for that direction and the odd one otherwise.
            final boolean isFacingLeft = KTCode.SeatType.Direction.RIGHT.getCode().equals(seatInfo.getH_for_rev_dir_dv());

            cellBundle.putBoolean("isSelectable", selectable);

            // Attribute 29 keeps shape 10 whatever the direction; 28, 32, 21, 31, 18 and 19 map to
            // the 50, 20, 60, 30, 40 and 70 pairs, and any other to 10 or 11, so attribute 32 not
            // facing RIGHT gives 21.
            switch (seatInfo.getDmdSeatAttToInt()) {
                case 29:
                    break;

                case 28:
                    cellBundle.putInt("seatShape", isFacingLeft ? 50 : 51);
                    break;

                case 32:
                    cellBundle.putInt("seatShape", isFacingLeft ? 20 : 21);
                    break;

                case 21:
                    cellBundle.putInt("seatShape", isFacingLeft ? 60 : 61);
                    break;

                case 31:
                    cellBundle.putInt("seatShape", isFacingLeft ? 30 : 31);
                    break;

                case 18:
                    cellBundle.putInt("seatShape", isFacingLeft ? 40 : 41);
                    break;

                case 19:
                    cellBundle.putInt("seatShape", isFacingLeft ? 70 : 71);
                    break;

                default:
                    cellBundle.putInt("seatShape", isFacingLeft ? 10 : 11);
                    break;
            }

            // "item" lets the selection logic read the group, message and seat codes back from the
            // cell.
            cellBundle.putSerializable("item", seatInfo);
            cellBundle.putString("seatNo", seatInfo.getH_con_seat_no());
            cellBundle.putString("displaySeatNo", seatInfo.getH_con_seat_no());
        }
        return cellBundle;
    }

    /**
     * A row is stored each time the running seat count is a multiple of the width; with width 4
     * and 10 seats, seats 0-3 and 4-7 form rows, and seats 8 and 9 become a partly null third row
     * only for O_TRAIN car 2 and V_TRAIN cars 1 and 3, and are left out otherwise.
     */
    private void splitSeatRows(final List<ReservationSeatListDao.SeatInfo> seatInfos, final int seatArrInfo) {
        seatRows = new ArrayList<ReservationSeatListDao.SeatInfo[]>();

        ReservationSeatListDao.SeatInfo[] rowInfos = new ReservationSeatListDao.SeatInfo[seatArrInfo];

        for (int rowIdx = 0, i = 0; i < seatInfos.size(); ) {
            rowInfos[rowIdx] = seatInfos.get(i);
            rowIdx++;
            i++;

            if (i % seatArrInfo == 0) {
                seatRows.add(rowInfos);

                rowInfos = new ReservationSeatListDao.SeatInfo[seatArrInfo];
                rowIdx = 0;
            }
            // 마지막 좌석이면 채워지지 않은 행도 추가
            final int hSrcarNo = StringUtil.getInteger(getSelectedCarNo());
            if (KTCode.TrainGroupType.O_TRAIN.getCode().equals(trainInfo.getH_trn_gp_cd()) && hSrcarNo == 2) {
                if (i == seatInfos.size() && rowIdx > 0) {
                    seatRows.add(rowInfos);
                    rowInfos = new ReservationSeatListDao.SeatInfo[seatArrInfo];
                    rowIdx = 0;
                }
            } else if (KTCode.TrainGroupType.V_TRAIN.getCode().equals(trainInfo.getH_trn_gp_cd())
                    && (hSrcarNo == 1 || hSrcarNo == 3)) {
                if (i == seatInfos.size() && rowIdx > 0) {
                    seatRows.add(rowInfos);
                    rowInfos = new ReservationSeatListDao.SeatInfo[seatArrInfo];
                    rowIdx = 0;
                }
            }
        }
    }

    //--------------------------------------------------//
    // On item selectd
    //--------------------------------------------------//

    @Override
    public void onItemSelected(DropDownSelector dropDownSelector, int pos) {
        // The new car number goes into the request before the seat request, so that request
        // targets the car just chosen.
        researchRequest.setH_srcar_no(getSelectedCarNo());

        // 새로운 좌석 조회
        requestSeatList();
    }

    //--------------------------------------------------//
    // On view clicked
    //--------------------------------------------------//

    @Override
    public void onClick(View view) {
        RemoveAntiRapidClickFromClickEvent(view);

        switch (view.getId()) {
            case R.id.btn_seat_select_prev: {
                // Moves the drop-down one car back or forward; updateNavButtons hides each button
                // at its end, so the index stays in range.
                seatSelector.selectItem(seatSelector.getSelIdx() - 1);
                break;
            }

            case R.id.btn_seat_select_next: {
                seatSelector.selectItem(seatSelector.getSelIdx() + 1);
                break;
            }

            case R.id.btn_seat_select_done: {
                // Request ids 18 and 19 return the first selected cell's car and seat number to
                // the caller; for an ONDOL cell, that is its first seat.
                if (requestId == 18 || requestId == 19) {
                    final String SrcarNo = getSelectedCarNo();
                    // Assumes at least one seat is selected, which holds because the done button
                    // is enabled only when the selection count equals the limit.
                    final Bundle bundle = seatView.getSelectedSeatList().get(0); // 첫 번째 선택 좌석만 사용
                    final List<SeatInfo> items = new ArrayList<>();

                    if (bundle.getSerializable("item") != null) {
                        items.add((SeatInfo) bundle.getSerializable("item"));
                    }else {
                        final ArrayList<SeatInfo> itemList = (ArrayList<SeatInfo>) bundle
                                .getSerializable("items");
                        for (int j = 0; j < itemList.size(); j++) {
                            items.add(itemList.get(j));
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("tss_srcar_no", SrcarNo);
                    // The result carries the car number and the raw seat number, not the display
                    // number.
                    intent.putExtra("tss_seat_no", items.get(0).getH_seat_no());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Existing seat parameters are reused, otherwise the plain reservation
                    // parameters are the base; either way the result is stored back as the seat
                    // parameters.
                    ReservationRequest rsvSeatParams = KTApplication.getInstance().getReservationData().getRsvSeatParams();
                    if (rsvSeatParams == null) {
                        rsvSeatParams = KTApplication.getInstance().getReservationData().getRsvParams();
                    }
                    // The setters take a 1-based leg index, hence trainOrder + 1.
                    rsvSeatParams.setTxtPsrmClCd(trainOrder + 1, researchRequest.getSeatClass());
                    rsvSeatParams.setTxtJobId(KTCode.TxtJobId.SEAT_SELETE);

                    final String SrcarNo = getSelectedCarNo();
                    final List<SeatInfo> items = new ArrayList<>();

                    // Every selected cell is expanded into seats, so an ONDOL cell adds six.
                    for (int i = 0; i < seatView.getSelectedSeatList().size(); i++) {
                        final Bundle bundle = seatView.getSelectedSeatList().get(i);
                        if (bundle.getSerializable("item") != null) {
                            items.add((SeatInfo) bundle.getSerializable("item"));
                        } else {
                            final ArrayList<SeatInfo> itemList = (ArrayList<SeatInfo>) bundle
                                    .getSerializable("items");
                            for (int j = 0; j < itemList.size(); j++) {
                                items.add(itemList.get(j));
                            }
                        }
                    }
                    // The ONDOL attribute always sends a count of 6; otherwise the count is the
                    // number of expanded seats.
                    if (KTCode.SeatType.SpecialRoom.ONDOL.getCode().equals(researchRequest.getH_seat_att_cd())) {
                        // 온돌인 경우
                        rsvSeatParams.setTxtSrcarCnt(trainOrder + 1, "6");
                    } else {
                        rsvSeatParams.setTxtSrcarCnt(trainOrder + 1, String.valueOf(items.size()));
                    }

                    rsvSeatParams.setTxtDmdSeatAtt(trainOrder + 1, researchRequest.getH_seat_att_cd());

                    // Seat i goes to slot i + 1; leg 0 uses the plain setters and leg 1 the
                    // underscore ones, and any other trainOrder writes no seat slots.
                    for (int i = 0; i < items.size(); i++) {
                        if (trainOrder == 0) {
                            rsvSeatParams.setTxtSrcarNo(i + 1, SrcarNo);
                            rsvSeatParams.setTxtSeatNo(i + 1, items.get(i).getH_seat_no());
                        } else if (trainOrder == 1) {
                            rsvSeatParams.setTxtSrcarNo_(i + 1, SrcarNo);
                            rsvSeatParams.setTxtSeatNo_(i + 1, items.get(i).getH_seat_no());
                        }
                    }
                    // The parameters are stored back before finishing, so the screen that follows
                    // can read the chosen seats.
                    KTApplication.getInstance().getReservationData().setRsvSeatParams(rsvSeatParams);

                    finish();
                }
                break;
            }

            case R.id.trainServiceInfoBtn:
                // Opens the service info screen with the current train info.
                Intent serviceInfoIntent = new Intent(getApplicationContext(), TrainServiceInfoActivity.class);
                serviceInfoIntent.putExtra("TRAIN_INFO", trainInfo);
                startActivity(serviceInfoIntent);
                break;
            default:
                // Other ids fall through to the base class handling.
                super.onClick(view);
        }
    }

    //--------------------------------------------------//
    // Request handling
    //--------------------------------------------------//

    private void requestCarList() {
        final ReservationCarListDao dao = new ReservationCarListDao();
        // Sends the request built in readIntent; the reply reaches onCarListReceived through
        // onReceive.
        dao.setRequest(researchRequest);

        dao.setFinishView(true);

        executeDao(dao);
    }

    private void requestSeatList() {
        final ReservationSeatListDao dao = new ReservationSeatListDao();
        // Reuses the same request object, which now carries the chosen car number; errors from
        // this call are handled in onReceiveError.
        dao.setRequest(researchRequest);
        dao.setNotShowDialog( true );

        executeDao(dao);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // The base handling runs first, then the reply is routed by DAO id.
        super.onReceive(dao);

        switch (dao.getId()) {
            case R.id.dao_car_list:
                onCarListReceived(dao);
                break;

            case R.id.dao_seat_info_list:
                onSeatListReceived(dao);
                break;
        }
    }

    @Override
    public void onReceiveError(IBaseDao dao , ServiceError serviceError)
    {
        // Only seat-list errors are handled here; every other DAO goes to the base class.
        if( dao.getId() == R.id.dao_seat_info_list )
        {
            try {
                ReservationSeatListDao reservationSeatListDao = (ReservationSeatListDao) dao;
                // In result mode, the message code "ERR911081" cancels the result, calls
                // AgreementManager.setSeatTimeOver and closes; any other error shows the service
                // message and closes when dismissed.
                if ( (requestId == 18 || requestId == 19)
                        && "ERR911081".equals(reservationSeatListDao.getResponse().gethMsgCd())) {
                    setResult(RESULT_CANCELED);

                    AgreementManager.setSeatTimeOver( getApplicationContext() , true );
                    finish();
                }
                else {
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    };

                    final String title = getString(R.string.seat_select_dialog_title);

                    MessageDialog.show(this, title, serviceError.getMessage(), onClickListener);
                }
            }
            catch( NullPointerException e )
            {
                // A failure here, such as a missing reply, is only logged, and no dialog is shown.
                Logger.e( "좌석선택 Exception" );
            }
            catch( Exception e )
            {
                Logger.e( "좌석선택 Exception" );
            }
        }
        else
        {
            super.onReceiveError(dao, serviceError);
        }
    }
}
