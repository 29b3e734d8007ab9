package com.renbevan.talk.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbevan.talk.R;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.launcher.AppLauncher;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.certification.MemberReservationDao;
import com.renbevan.talk.network.dao.nonMember.NonmemberReservationDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.dao.seatMovie.RsvInquiryDao;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse.TrainInfo;
import com.renbevan.talk.ui.account.JoinNonRegisteredUserActivity;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseActivity2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base of the train inquiry screens (direct and transfer). It reads the search that the booking
 * form sends: KTConst.ARG1 the RsvInquiryRequest, ARG2 the ReservationRequest (passengers), ARG3
 * the KTConst.MenuType, ARG4 the KTCode.ReservationType and, for a round trip, ARG5 the
 * RsvInquiryRequest of the return leg. It runs the inquiry page by page and hands each page to
 * setTrainList; trainInfos holds every train received, in order. checkReservation books the
 * selected trains and opens the payment.
 */
public abstract class BaseActivity extends BaseActivity2 {
    /**
     * Answer code of an inquiry that found no train. onReceiveError shows it as an empty list, not
     * as an error.
     */
    private static final String NO_TRAIN = "WRG000000";

    protected RsvInquiryRequest searchCondition;
    /**
     * [0] the going leg, [1] the return leg from ARG5, which is null unless the trip is a round
     * trip.
     */
    protected RsvInquiryRequest[] inquiryArr;
    /**
     * The day and hour of the current leg as first asked. changeDate goes back to that hour
     * whenever the search returns to that day.
     */
    protected String savedDate, savedHour;
    protected ReservationRequest passengerInfo;
    protected KTConst.MenuType menuType;
    protected KTCode.ReservationType reservationType;
    protected String menuId;

    protected ArrayList<Bundle> cartItems = new ArrayList<>();
    /**
     * In a transfer search each row takes two entries: row i is 2i and 2i + 1 (see selectItem).
     */
    protected List<TrainInfo> trainInfos = new ArrayList<>();
    /**
     * -1 until a row is chosen. selectItem, canSelectSeat and getSeatClass index with it, so they
     * need a chosen row.
     */
    protected int selectedIndex = -1;
    protected boolean searchReset;
    protected TrainInfo selectedFareTrain;
    /**
     * The train(s) of the chosen row, set by selectItem and booked by checkReservation.
     */
    protected TrainInfo[] trains;

    private RsvInquiryDao rsvInquiryDao;
    /**
     * Filled by addTrainInfos, emptied by every checkReservation.
     */
    private final List<TrainInfo> journeyTrains = new ArrayList<>();
    /**
     * Kept from checkReservation until onActivityResult, so a non-member books the request built
     * before the details screen.
     */
    private ReservationRequest reservationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCondition = (RsvInquiryRequest) getIntent().getSerializableExtra(KTConst.ARG1);
        passengerInfo = (ReservationRequest) getIntent().getSerializableExtra(KTConst.ARG2);
        menuType = (KTConst.MenuType) getIntent().getSerializableExtra(KTConst.ARG3);
        reservationType = (KTCode.ReservationType) getIntent().getSerializableExtra(KTConst.ARG4);
        // Element 1 is null on a one-way trip; showComingTrains needs it set.
        inquiryArr = new RsvInquiryRequest[]{searchCondition, (RsvInquiryRequest) getIntent().getSerializableExtra(KTConst.ARG5)};
        // Taken from the going leg and kept for the return leg.
        menuId = searchCondition.getTxtMenuId();
        savedDate = searchCondition.getTxtGoAbrdDt();
        savedHour = searchCondition.getTxtGoHour();
        // A new search starts with no seat choice.
        KTApplication.getInstance().getReservationData().setRsvSeatParams(null);
    }

    /*******************   Hooks of the screens   *******************/

    /**
     * A page of trains has arrived; an empty list when the search found none.
     */
    protected abstract void setTrainList(List<TrainInfo> trainInfos);

    protected abstract void setSeatSelectEnabled(boolean enabled);

    protected abstract void updatePrevDayEnabled();

    /**
     * The search has moved to the return leg of a round trip, on currentDate.
     */
    protected abstract void onDateChanged(String prevDate, String currentDate, String nextDate);

    /**
     * The last page has arrived: a closing row (no train) goes at the end of the list.
     */
    protected abstract void addEmptyItem();

    protected abstract void resetSearch();

    /**
     * The day after the search's, as {"yyyyMMdd", "HHmmss"}.
     */
    public abstract String[] getNextDate();

    /*******************   Header   *******************/

    protected void initHeaderViews() {
        initNavigationMenu();
        initBaseLayout();
    }

    protected void setRadJobId(String radJobId) {
        searchCondition.setRadJobId(radJobId);
    }

    /**
     * Every click first puts the keyboard away.
     */
    protected void onViewClicked(View view) {
        hideKeyboard(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comingTrainBtn) {
            showComingTrains();
        } else {
            super.onClick(view);
        }
    }

    protected void setDateButtonsVisible(boolean visible) {
        findViewById(R.id.prevDayBtn).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.nextDayBtn).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The slide panel and the booking button start hidden; a selection shows them.
     */
    protected void setSlideEnabled(boolean enabled) {
        findViewById(R.id.trainSlide).setVisibility(enabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.bookingBtn).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The return-leg button shows on the going leg of a round trip.
     */
    protected void setRoundTripVisible(boolean visible) {
        // Shown only on the going leg. Once showComingTrains sets RSV_COMMING, the button stays
        // hidden.
        findViewById(R.id.comingTrainBtn).setVisibility(visible && reservationType == KTCode.ReservationType.RSV_GOING ? View.VISIBLE : View.GONE);
    }

    /**
     * Standby reservations (예약대기) come with the reservation issue; the inquiry sets nothing up.
     */
    protected void requestTrains(boolean isStandby, boolean isDirect) {
    }

    /*******************   Inquiry   *******************/

    @Override
    public void onRefresh() {
        // A new dao on each refresh, so paging starts again from the search's hour. loadMoreTrains
        // keeps the same dao.
        rsvInquiryDao = new RsvInquiryDao();
        rsvInquiryDao.setRequest(searchCondition);
        executeDao(rsvInquiryDao);
    }

    /**
     * The next page, from the last train's departure time, while the server has more.
     */
    protected void loadMoreTrains() {
        // Needs an onRefresh first, which makes the dao.
        if (rsvInquiryDao.isMore()) {
            rsvInquiryDao.setNextStartTime();
            executeDao(rsvInquiryDao);
        }
    }

    /**
     * The day before, from hour "000000", or from savedHour when that day is savedDate. Calendar
     * carries over month and year ends.
     */
    protected synchronized void showPrevDay() {
        Calendar calendar = DateUtil.getCalendarFromDateString(searchCondition.getTxtGoAbrdDt());
        calendar.add(Calendar.DATE, -1);
        changeDate(new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calendar.getTime()), "000000");
    }

    public synchronized void showNextDay() {
        // The screen decides both the next day and its start hour.
        String[] nextDate = getNextDate();
        changeDate(nextDate[0], nextDate[1]);
    }

    /**
     * Searches another day: from the hour asked for on the day asked for, else from hour.
     */
    private void changeDate(String date, String hour) {
        // The old rows go first. The date is set before updatePrevDayEnabled so the hook sees the
        // new day. The query runs last.
        resetSearch();
        searchCondition.setTxtGoAbrdDt(date);
        // For example, going back from the next day to savedDate restores savedHour instead of
        // "000000".
        searchCondition.setTxtGoHour(date.equals(savedDate) ? savedHour : hour);
        updatePrevDayEnabled();
        onRefresh();
    }

    /**
     * Moves to the return leg of the round trip (ARG5).
     */
    private void showComingTrains() {
        String prevDate = searchCondition.getTxtGoAbrdDt();
        // The return leg is searched with the job id chosen on the going leg (direct or transfer).
        inquiryArr[1].setRadJobId(searchCondition.getRadJobId());
        // From here on searchCondition is the return request; the going request stays in
        // inquiryArr[0].
        searchCondition = inquiryArr[1];
        savedDate = searchCondition.getTxtGoAbrdDt();
        savedHour = searchCondition.getTxtGoHour();
        reservationType = KTCode.ReservationType.RSV_COMMING;

        resetSearch();
        setRoundTripVisible(false);
        updatePrevDayEnabled();
        // getNextDate reads the new searchCondition, so it must run after the switch.
        onDateChanged(prevDate, savedDate, getNextDate()[0]);
        onRefresh();
    }

    @Override
    public void onReceive(IBaseDao dao) {
        super.onReceive(dao);

        if (dao.getId() == R.id.dao_rsv_inquiry) {
            RsvInquiryDao inquiryDao = (RsvInquiryDao) dao;
            // The page goes into trainInfos before setTrainList, so the hook already finds it in
            // the full list.
            List<TrainInfo> page = inquiryDao.getResponse().getTrn_infos().getTrn_info();
            searchReset = false;
            trainInfos.addAll(page);
            setTrainList(page);
            // Only after the last page does the closing row go in.
            if (!inquiryDao.isMore()) {
                addEmptyItem();
            }
        } else if (dao.getId() == R.id.dao_member_reservation || dao.getId() == R.id.dao_nonmember_reservaion) {
            // Member and non-member answers both lead to the payment.
            showPayment((ReservationResponse) dao.getResponse());
        }
    }

    /**
     * No train for the search is no error: the screen shows its empty list.
     */
    @Override
    public void onReceiveError(IBaseDao dao, ServiceError e) {
        // An error without an answer, or with another code, goes to the usual error handling.
        if (dao.getId() == R.id.dao_rsv_inquiry && dao.getResponse() != null && NO_TRAIN.equals(dao.getResponse().gethMsgCd())) {
            // An empty page, with no closing row added.
            setTrainList(new ArrayList<TrainInfo>());
        } else {
            super.onReceiveError(dao, e);
        }
    }

    /*******************   Rows and selection   *******************/

    /**
     * The row of one train: its name, stations and the state of each cart ("standard" and
     * "suite", each with the TrainInfo).
     */
    protected Bundle buildCartBundle(TrainInfo train) {
        Bundle item = new Bundle();
        item.putBoolean("checked", false);
        item.putInt("selectedCartType", -1);
        item.putString("trainName", train.getH_trn_clsf_nm());
        item.putString("trainGpCode", train.getH_trn_gp_cd());
        item.putString("departure", train.getH_dpt_rs_stn_nm());
        item.putString("arrival", train.getH_arv_rs_stn_nm());
        // True only when the train's stations equal the searched ones by name.
        item.putBoolean("isDeparture", train.getH_dpt_rs_stn_nm().equals(searchCondition.getTxtGoStart()));
        item.putBoolean("isArrival", train.getH_arv_rs_stn_nm().equals(searchCondition.getTxtGoEnd()));
        item.putBoolean("isNonStop", KTCode.NonStopTrain.isNonStopTrain(train.getH_dtour_flg()));
        item.putString("nonStopMsg", StringUtil.isNull(train.getH_info_txt()) ? null : train.getH_info_txt());

        Bundle standard = new Bundle();
        // state is always one of the four texts from getSeatState.
        standard.putString("state", getSeatState(train.getH_gen_rsv_cd()));
        standard.putSerializable("TrainInfo", train);
        item.putBundle("standard", standard);

        Bundle suite = new Bundle();
        suite.putString("state", getSeatState(train.getH_spe_rsv_cd()));
        suite.putSerializable("TrainInfo", train);
        item.putBundle("suite", suite);

        // standing_free is set only for these two standard-cart states.
        String standardState = standard.getString("state");
        if ("입석".equals(standardState) || "자유석".equals(standardState)) {
            item.putString("standing_free", standardState);
        }
        return item;
    }

    private String getSeatState(String rsvCd) {
        // Each code and its discount variant share a state. Any other code, null included, gives
        // "없음".
        if (KTCode.ReservationStatusCode.RSVABLE.equals(rsvCd) || KTCode.ReservationStatusCode.DCRATE.equals(rsvCd)) {
            return "예매가능";
        } else if (KTCode.ReservationStatusCode.REDUCE.equals(rsvCd) || KTCode.ReservationStatusCode.DCREDUCE.equals(rsvCd)) {
            return "입석";
        } else if (KTCode.ReservationStatusCode.SOLDOUT.equals(rsvCd) || KTCode.ReservationStatusCode.DCSOLDOUT.equals(rsvCd)) {
            return "매진";
        }
        return "없음";
    }

    /**
     * The row selectedIndex has been chosen with cartType: trains becomes its train (a transfer
     * row: both legs) and seat selection follows the chosen cart.
     */
    protected void selectItem(int cartType, int price) {
        if (KTCode.RadJobId.TRANSFER.equals(searchCondition.getRadJobId())) {
            // Row i of a transfer search holds entries 2i and 2i + 1; for example, row 3 holds
            // entries 6 and 7.
            trains = new TrainInfo[]{trainInfos.get(selectedIndex * 2), trainInfos.get(selectedIndex * 2 + 1)};
        } else {
            trains = new TrainInfo[]{trainInfos.get(selectedIndex)};
        }
        // Seat selection follows the first leg only.
        setSeatSelectEnabled(canSelectSeat(cartType, 0));
    }

    /**
     * A seat can be picked in a cart that still has seats to book.
     */
    protected boolean canSelectSeat(int cartType, int leg) {
        // A transfer row keeps its legs under "trains", each a row Bundle with its own carts; leg
        // picks one.
        Bundle train = cartItems.get(selectedIndex);
        if (train.containsKey("trains")) {
            train = ((Bundle[]) train.getParcelableArray("trains"))[leg];
        }
        // cartType 0 is the standard cart; any other value is the suite.
        return "예매가능".equals(train.getBundle(cartType == 0 ? "standard" : "suite").getString("state"));
    }

    /**
     * Notices for a newly chosen row, before its seat state message; none by default.
     */
    protected void showConfirmDialog(Bundle seatInfo) {
    }

    /**
     * The notice for the seat state (standing, free seating) of the chosen cart; none by default.
     */
    protected void showSeatStateMessage(Bundle seatInfo) {
    }

    protected String getSeatClass() {
        return getSeatClass(0);
    }

    /**
     * The class of the cart chosen for a train of the selected row (leg: its index in trains).
     */
    private String getSeatClass(int leg) {
        Bundle train = cartItems.get(selectedIndex);
        if (train.containsKey("trains")) {
            train = ((Bundle[]) train.getParcelableArray("trains"))[leg];
        }
        // 0 is general; any other value, including -1 (nothing chosen), gives special.
        return train.getInt("selectedCartType") == 0 ? KTCode.SeatClass.GENERAL : KTCode.SeatClass.SPECIAL;
    }

    /**
     * A chosen leg of a transfer trip; it is booked by checkReservation.
     */
    protected void addCartItem(Bundle train) {
    }

    /**
     * A journey to book (the screens pass -1, -1: at the end, in the cart chosen for its train);
     * the next checkReservation books the journeys added, instead of the selected trains.
     */
    protected void addTrainInfos(int jrnyIdx, int cartType, TrainInfo[] journeyTrains) {
        this.journeyTrains.addAll(Arrays.asList(journeyTrains));
    }

    /**
     * Books the selected train(s), a journey each (or the journeys added), for the passengers of
     * the search, in the seats chosen, if any: a member at once, otherwise after the non-member's
     * details (JoinNonRegisteredUserActivity). The answer opens the payment.
     */
    protected void checkReservation() {
        // Added journeys take the place of the selected trains. Clearing them means they are
        // booked only once.
        List<TrainInfo> journeys = journeyTrains.isEmpty() ? Arrays.asList(trains) : new ArrayList<>(journeyTrains);
        journeyTrains.clear();

        reservationRequest = new ReservationRequest();
        // Passenger entries go in first; the setters below and any seat choice write over the same
        // keys.
        reservationRequest.getMap().putAll(passengerInfo.getMap());
        reservationRequest.setMenuId(menuId);
        reservationRequest.setTxtJobId(KTCode.TxtJobId.DEFAULT);
        reservationRequest.setTxtSeatAttCd2(searchCondition.getTxtSeatAttCd_2());
        reservationRequest.setTxtSeatAttCd3(searchCondition.getTxtSeatAttCd_3());
        reservationRequest.setTxtSeatAttCd4(searchCondition.getTxtSeatAttCd_4());
        reservationRequest.setTxtJrnyCnt(String.valueOf(journeys.size()));
        for (int i = 0; i < journeys.size(); i++) {
            TrainInfo train = journeys.get(i);
            // Journeys are numbered from 1, and the sequence number is three digits: 2 becomes
            // "002".
            int jrny = i + 1;
            // Every journey gets the type of the search.
            reservationRequest.setTxtJrnyTpCd(jrny, KTCode.RadJobId.TRANSFER.equals(searchCondition.getRadJobId()) ? KTCode.JrnyTypeCode.TRANSFER : KTCode.JrnyTypeCode.DIRECT);
            reservationRequest.setTxtJrnySqno(jrny, String.format("%03d", jrny));
            reservationRequest.setTxtTrnNo(jrny, train.getH_trn_no());
            reservationRequest.setTxtRunDt(jrny, train.getH_run_dt());
            reservationRequest.setTxtTrnGpCd(jrny, train.getH_trn_gp_cd());
            reservationRequest.setTxtTrnClsfCd(jrny, train.getH_trn_clsf_cd());
            reservationRequest.setTxtDptRsStnCd(jrny, train.getH_dpt_rs_stn_cd());
            reservationRequest.setTxtArvRsStnCd(jrny, train.getH_arv_rs_stn_cd());
            reservationRequest.setTxtDptDt(jrny, train.getH_dpt_dt());
            reservationRequest.setTxtDptTm(jrny, train.getH_dpt_tm());
            reservationRequest.setTxtDptStnRunOrdr(jrny, train.getH_dpt_stn_run_ordr());
            reservationRequest.setTxtArvStnRunOrdr(jrny, train.getH_arv_stn_run_ordr());
            // Each journey's class is the cart chosen for the same train in the selected row,
            // found by its index in trains.
            reservationRequest.setTxtPsrmClCd(jrny, getSeatClass(Arrays.asList(trains).indexOf(train)));
        }
        // Passengers by kind: adults, children, seniors (an adult with the senior discount).
        reservationRequest.setTxtPsgTpCd(1, KTCode.PassengerTypeCode.ADULT);
        // The counts for each kind come from the search's three passenger fields.
        reservationRequest.setTxtCompaCnt(1, searchCondition.getTxtPsgFlg_1());
        reservationRequest.setTxtDiscKndCd(1, KTCode.DiscountKindCode.ADULT);
        reservationRequest.setTxtPsgTpCd(2, KTCode.PassengerTypeCode.CHILD);
        reservationRequest.setTxtCompaCnt(2, searchCondition.getTxtPsgFlg_2());
        reservationRequest.setTxtDiscKndCd(2, KTCode.DiscountKindCode.CHILD);
        reservationRequest.setTxtPsgTpCd(3, KTCode.PassengerTypeCode.ADULT);
        reservationRequest.setTxtCompaCnt(3, searchCondition.getTxtPsgFlg_3());
        reservationRequest.setTxtDiscKndCd(3, KTCode.DiscountKindCode.SENIOR);
        ReservationRequest seatParams = KTApplication.getInstance().getReservationData().getRsvSeatParams();
        // A stored seat choice goes in last and wins over the same keys above.
        if (seatParams != null) {
            reservationRequest.getMap().putAll(seatParams.getMap());
        }

        // A member books at once. A non-member books in onActivityResult, after the details
        // screen.
        if (LoginSession.getInstance().isLogin()) {
            MemberReservationDao dao = new MemberReservationDao();
            MemberReservationDao.MemberReservationRequest request = dao.new MemberReservationRequest();
            request.setMutMrkVrfCd(AppLauncher.getInstance().getMutMrkVrfCd());
            request.setReservationParamsMap(reservationRequest);
            dao.setRequest(request);
            executeDao(dao);
        } else {
            Intent intent = new Intent(getApplicationContext(), JoinNonRegisteredUserActivity.class);
            intent.putExtra(KTConst.DataKey.IS_RESERVATION_DAO, true);
            startActivityForResult(intent, KTConst.RequestCode.NON_REGISTER_MEMBER);
        }
    }

    /**
     * The non-member's details are in LoginSession: the reservation checkReservation built is
     * booked for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the details screen is left without RESULT_OK, nothing is booked.
        if (requestCode == KTConst.RequestCode.NON_REGISTER_MEMBER && resultCode == RESULT_OK) {
            LoginSession session = LoginSession.getInstance();
            NonmemberReservationDao dao = new NonmemberReservationDao();
            NonmemberReservationDao.NonmemberReservationRequest request = dao.new NonmemberReservationRequest();
            request.setTxtCustNm(session.getNonMemberName());
            request.setTxtCpNo(session.getNonMemberPhoneNumber());
            request.setTxtCustPw(session.getNonMemberPassword());
            request.setMutMrkVrfCd(AppLauncher.getInstance().getMutMrkVrfCd());
            // The request from the last checkReservation.
            request.setReservationParamsMap(reservationRequest);
            dao.setRequest(request);
            executeDao(dao);
        }
    }

    /**
     * The payment of the reservation: its numbers (PNR, window, temporary jobs, the first
     * journey's change number) and the whole answer.
     */
    private void showPayment(ReservationResponse response) {
        RsvPaymentDao.RsvPaymentRequest paymentRequest = new RsvPaymentDao().newRequest(response);

        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
        intent.putExtra(KTConst.Payment.PAYMENT_REQUEST, paymentRequest);
        intent.putExtra(KTConst.Payment.COMMON_RESERVATION_RESPONSE, response);
        intent.putExtra(KTConst.Payment.IS_POINT_STEP, true);
        startActivity(intent);
    }

    /*******************   Dialogs   *******************/

    /**
     * The train's departure and arrival times.
     */
    protected void showInfoDialog(String title, TrainInfo train) {
        MessageDialog.show(this, title, getString(R.string.inquiry_train_time_msg, train.getH_trn_clsf_nm(), train.getH_trn_no(),
                train.getH_dpt_rs_stn_nm(), formatTime(train.getH_dpt_tm()), train.getH_arv_rs_stn_nm(), formatTime(train.getH_arv_tm()),
                train.getH_run_tm()));
    }

    /**
     * The fare of the train, or of both legs and their sum when second is given.
     */
    protected void selectFare(int leg, TrainInfo first, TrainInfo second) {
        StringBuilder msg = new StringBuilder(getFareLine(first));
        if (second != null) {
            // The amounts are added as integers and only then formatted, so the total is a sum and
            // not joined text.
            msg.append("\n").append(getFareLine(second)).append("\n").append(getString(R.string.inquiry_fare_total,
                    StringUtil.getDecimalFormatString(String.valueOf(StringUtil.getInteger(first.getH_rcvd_amt()) + StringUtil.getInteger(second.getH_rcvd_amt())))));
        }
        MessageDialog.show(this, getString(R.string.inquiry_fare_title), msg.toString());
    }

    private String getFareLine(TrainInfo train) {
        return getString(R.string.inquiry_fare_msg, train.getH_trn_clsf_nm(), train.getH_trn_no(), train.getH_dpt_rs_stn_nm(),
                train.getH_arv_rs_stn_nm(), StringUtil.getDecimalFormatString(train.getH_rcvd_amt()));
    }

    /**
     * "HHmmss" as "HH:mm".
     */
    static String formatTime(String time) {
        // For example, "073000" becomes "07:30". The text needs at least four characters.
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }
}
