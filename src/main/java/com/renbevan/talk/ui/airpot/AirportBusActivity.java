/*
 * Books an airport bus seat. At creation it asks the server for station names, station codes and a
 * notice message, and the response fills two parallel arrays and the departure and arrival
 * selectors. The pay button checks that the stations differ and that the user has agreed, then
 * sends a reservation built from the fixed search option, the chosen date and the passenger
 * bundle. The reservation response opens a commission dialog. Confirming opens PaymentActivity.
 * Cancelling chains a cancel request and then a cancel-check request, ending in a completion
 * message. Passenger counts arrive through the PassengerOptionView callback, and the selector
 * indexes are used directly as indexes into the station code array.
 */
package com.renbevan.talk.ui.airpot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.model.PersonInfoChange;
import com.renbevan.talk.model.TrainSearchOption;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTURLs;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.util.CalendarUtils;
import com.renbevan.talk.util.DateUtil;
import com.renbevan.talk.util.DisplayUtil;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.certification.MemberReservationDao;
import com.renbevan.talk.network.dao.common.CommonCodeDao;
import com.renbevan.talk.network.dao.payment.RsvPaymentDao;
import com.renbevan.talk.network.dao.reservationCancel.RsvCancelCheckDao;
import com.renbevan.talk.network.dao.reservationCancel.RsvCancelDao;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.booking.option.DateOptionView;
import com.renbevan.talk.ui.booking.option.PassengerOptionView;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.ui.web.IntegrationWebViewActivity;
import com.renbevan.talk.ui.widget.BaseOptionView;
import com.renbevan.talk.ui.widget.DropDownSelector;
import com.renbevan.talk.ui.widget.OptionHeaderClickListener;
import com.renbevan.talk.view.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class AirportBusActivity extends BaseActivity2 implements PassengerOptionView.PassengerOptionListener, OptionHeaderClickListener {
    private ViewGroup container;
    private ScrollView scrollView;
    private TextView messageView;
    private Button payButton;

    private ImageView switchButton;
    private DropDownSelector departureSelector;
    private DropDownSelector arrivalSelector;
    private DateOptionView dateOption;
    private PassengerOptionView personOption;

    private TrainSearchOption searchOption;
    /**
     * This bundle holds the count per passenger type plus a total. The passenger view replaces the
     * whole bundle on every change.
     */
    private Bundle passengerInfo;

    /**
     * These are parallel arrays: stationNames[i] is the label a selector shows and stationCodes[i]
     * is the code sent for it. Both stay null until the common code response arrives.
     */
    private String[] stationCodes;
    private String[] stationNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_bus);

        initState();
        initViews();
        initTitle();
        bindListeners();

        requestCommonCodes();
    }

    @Override
    protected void onResume() {
        // The date is refreshed before super.onResume, so returning to the screen replaces a
        // selected date that has gone stale.
        refreshDepartureDate();
        super.onResume();
    }

    private void initState() {
        passengerInfo = createPassengerInfo();
        searchOption = createSearchOption();
    }

    private Bundle createPassengerInfo() {
        Bundle bundle = new Bundle();

        // The screen starts with one adult and a total of 1, so the pay button can be enabled once
        // the station codes arrive.
        bundle.putInt("ADULT_COUNT", 1);
        bundle.putInt("CHILD_COUNT", 0);
        bundle.putInt("CHILD_ACCOMPANY_COUNT", 0);
        bundle.putInt("SENIOR_COUNT", 0);
        bundle.putInt("HIGH_DISABLE_COUNT", 0);
        bundle.putInt("LOW_DISABLE_COUNT", 0);
        bundle.putInt("TOTAL_PERSON_COUNT", 1);

        return bundle;
    }

    private TrainSearchOption createSearchOption() {
        TrainSearchOption option = new TrainSearchOption();
        // This search option is fixed for the screen's lifetime: airport bus train type, direct
        // journey and default seat attributes. Its seat fields feed the reservation request.
        option.setFamilyTrainType(KTCode.FamilyTrainType.ALL);
        option.setRadJobId(KTCode.RadJobId.DIRECT);
        option.setDefaultTrainType(KTCode.DefaultTrainType.AIRPORT_BUS);
        option.setSeatTypeDirection(KTCode.SeatType.Direction.DEFAULT);
        option.setSeatTypeOption(KTCode.SeatType.Option.DEFAULT);
        option.setSeatTypeLocation(KTCode.SeatType.Location.DEFAULT);
        option.setSeatTypeSpecial(null);

        return option;
    }

    private void initViews() {
        initBaseLayout();

        container = (ViewGroup) findViewById(R.id.v_airport_bus_container);
        scrollView = (ScrollView) findViewById(R.id.sv_airport_bus);
        messageView = (TextView) findViewById(R.id.tv_airport_bus_msg);
        payButton = (Button) findViewById(R.id.btn_airport_bus_pay);
        // The button stays disabled until the common code response enables it.
        payButton.setEnabled(false);

        switchButton = (ImageView) findViewById(R.id.iv_airport_bus_switch);
        departureSelector = (DropDownSelector) findViewById(R.id.dds_airport_bus_start_station_nm);
        arrivalSelector = (DropDownSelector) findViewById(R.id.dds_airport_bus_arrival_station_nm);

        initDateOption();
        initPersonOption();
    }

    private void initDateOption() {
        dateOption = new DateOptionView(this);
        dateOption.setDate(DateUtil.getNormalDateStrArray());
        dateOption.setHeaderSummary(getString(R.string.common_departure_date));

        container.addView(dateOption);
    }

    private void initPersonOption() {
        // The view gets the shared initial bundle and the null special seat type, and it reports
        // later changes through onChangePersonInfo.
        personOption = new PassengerOptionView(this, 100, passengerInfo, searchOption.getSeatTypeSpecial(), "", null, null);
        personOption.setAirportView();
        container.addView(personOption);
    }

    private void initTitle() {
        setAppTitle(R.string.drawer_menu_airport_bus_booking);
    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
        personOption.setOnChangePersonInfoListener(this);
        personOption.setHeaderClickListener(this);

        switchButton.setOnClickListener(this);
        findViewById(R.id.iv_airport_bus_info).setOnClickListener(this);
    }

    public void refreshDepartureDate() {
        // The date is refreshed only when the option view exists and CalendarUtils reports that
        // the selected date needs changing. This also runs just before each reservation, so the
        // request carries a current date.
        if (!ObjectUtil.isNull(dateOption) && CalendarUtils.isNeedChangeCalendarInfo(dateOption.getSelectedDate())) {
            dateOption.refreshDate(DateUtil.getCurrentDate());
        }
    }

    private void scrollToView(final View view) {
        if (!ObjectUtil.isNull(view)) {
            // Posting defers the scroll until the pending layout pass, so getTop reflects the
            // header after it opens or closes.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, view.getTop());
                }
            });
        }
    }

    @Override
    public void onLoginSuccess() {
        // After a successful login the base class retry call runs again; a failed login does
        // nothing here.
        executeRetryDao();
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onChangePersonInfo(PersonInfoChange infoChange) {
        passengerInfo = infoChange.getPassengerInfo();
        // Zero passengers disables payment, as do station codes not yet received.
        payButton.setEnabled(passengerInfo.getInt("TOTAL_PERSON_COUNT") > 0 && stationCodes != null);
    }

    @Override
    public void onOptionHeaderClick(BaseOptionView view, boolean opened) {
        scrollToView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_airport_bus_info:
            Intent intent = new Intent(getApplicationContext(), IntegrationWebViewActivity.class);
            intent.putExtra("WEB_URL", KTURLs.AIRPORT_BUS_INFORMATION_URL);
            startActivity(intent);
            break;

        case R.id.iv_airport_bus_switch:
            // Swapping stations: with departure index 0 and arrival index 2, a tap leaves
            // departure at 2 and arrival at 0. Equal indexes are left as they are.
            int startIdx = departureSelector.getSelIdx();
            int arrivalIdx = arrivalSelector.getSelIdx();

            if (startIdx != arrivalIdx) {
                departureSelector.setEntries(stationNames, null, arrivalIdx);
                arrivalSelector.setEntries(stationNames, null, startIdx);
            }
            break;

        case R.id.btn_airport_bus_pay:
            // The same index means the same station, so no request is sent.
            if (departureSelector.getSelIdx() == arrivalSelector.getSelIdx()) {
                MessageDialog.show(this, getString(R.string.dialog_title), getString(R.string.common_start_arrival_equal));
                return;
            }

            // After the user accepts once, setKeepAgree(true) makes later presses skip this
            // prompt.
            if (!AgreementManager.isKeepAgree()) {
                ConfirmDialog.show(this, getString(R.string.inquiry_dialog_title), getString(R.string.inquiry_warning_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case ConfirmDialog.CONFIRM:
                            AgreementManager.setKeepAgree(true);

                            // Both branches refresh the date right before requestReservation, so
                            // the request never uses a stale day.
                            refreshDepartureDate();
                            requestReservation();
                            break;
                        }
                    }
                });
            } else {
                refreshDepartureDate();
                requestReservation();
            }
            break;

        default:
            super.onClick(view);
            break;
        }
    }

    private void requestCommonCodes() {
        CommonCodeDao commonCodeDao = new CommonCodeDao();
        CommonCodeDao.CommonCodeRequest codeRequest = commonCodeDao.new CommonCodeRequest();

        List<String> codeList = new ArrayList<String>();
        // The names, codes and message requested here are read back in the dao_common_code branch
        // of onReceive.
        codeList.add("app.limousine.stationNm");
        codeList.add("app.limousine.stationCd");
        codeList.add("app.limousine.airportBusMsg");

        codeRequest.setCodeList(codeList);
        commonCodeDao.setRequest(codeRequest);
        commonCodeDao.setPending(true);

        executeDao(commonCodeDao);
    }

    private void requestCancel(String pnrNo, String jrnyCnt) {
        RsvCancelDao rsvCancelDao = new RsvCancelDao();
        RsvCancelDao.RsvCancelRequest rsvCancelRequest = rsvCancelDao.new RsvCancelRequest();

        rsvCancelRequest.setTxtPnrNo(pnrNo);
        rsvCancelRequest.setTxtJrnyCnt(jrnyCnt);
        // Only the PNR number and journey count come from the reservation response; the journey
        // sequence and change number are constant strings.
        rsvCancelRequest.setTxtJrnySqno("0001");
        rsvCancelRequest.setHidRsvChgNo("000");

        rsvCancelDao.setRequest(rsvCancelRequest);

        executeDao(rsvCancelDao);
    }

    /**
     * This is reached only from the cancel response, which passes the four identifiers of the
     * cancel request back in.
     */
    private void requestCancelCheck(String pnrNo, String jrnyCnt, String jrnySqno, String rsvChgNo) {
        RsvCancelCheckDao rsvCancelCheckDao = new RsvCancelCheckDao();
        RsvCancelCheckDao.RsvCancelCheckRequest rsvCancelCheckRequest = rsvCancelCheckDao.new RsvCancelCheckRequest();
        rsvCancelCheckRequest.setTxtPnrNo(pnrNo);
        rsvCancelCheckRequest.setTxtJrnyCnt(jrnyCnt);
        rsvCancelCheckRequest.setTxtJrnySqno(jrnySqno);
        rsvCancelCheckRequest.setHidRsvChgNo(rsvChgNo);

        rsvCancelCheckDao.setRequest(rsvCancelCheckRequest);

        executeDao(rsvCancelCheckDao);
    }

    private void requestReservation() {
        MemberReservationDao memberReservationDao = new MemberReservationDao();
        MemberReservationDao.MemberReservationRequest memberReservationRequest = memberReservationDao.new MemberReservationRequest();
        memberReservationRequest.setPly(true);

        ReservationRequest reservationRequest = new ReservationRequest();
        reservationRequest.setMenuId(KTCode.MenuId.DEFAULT);
        reservationRequest.setTxtJobId(KTCode.TxtJobId.DEFAULT);
        reservationRequest.setTxtSeatAttCd1("000");
        reservationRequest.setTxtSeatAttCd2(searchOption.getSeatTypeDirection().getCode());
        reservationRequest.setTxtSeatAttCd3(searchOption.getSeatTypeLocation().getCode());
        reservationRequest.setTxtSeatAttCd4(searchOption.getSeatTypeOption().getCode());
        reservationRequest.setTxtSeatAttCd5("000");
        reservationRequest.setHidFreeFlg("N");
        reservationRequest.setTxtStndFlg("N");
        // The journey count comes from the direct-journey job id set in createSearchOption.
        reservationRequest.setTxtJrnyCnt(searchOption.getRadJobId());
        reservationRequest.setTxtTrnGpCd(1, searchOption.getDefaultTrainType().getCode());
        reservationRequest.setTxtTrnClsfCd(1, KTCode.TrainClassificationType.AIRPORT_BUS.getCode());
        reservationRequest.setTxtJrnyTpCd(1, KTCode.JrnyTypeCode.DIRECT);
        reservationRequest.setTxtJrnySqno(1, KTCode.JrnySequenceNumber.DIRECT_SQ_NO);
        // Each selector's index is used directly in stationCodes, which relies on the names and
        // codes arriving in the same order.
        reservationRequest.setTxtDptRsStnCd(1, stationCodes[departureSelector.getSelIdx()]);
        reservationRequest.setTxtArvRsStnCd(1, stationCodes[arrivalSelector.getSelIdx()]);
        reservationRequest.setTxtPsrmClCd(1, KTCode.SeatClass.GENERAL);
        // The day and hour come from the date view, which the pay handler has just refreshed.
        reservationRequest.setTxtDptDt(1, dateOption.getSelectedDay());
        reservationRequest.setTxtDptTm(1, dateOption.getSelectedHour());
        reservationRequest.setTxtTotPsgCnt(String.valueOf(passengerInfo.getInt("TOTAL_PERSON_COUNT")));
        // Adults fill passenger group 1 and children group 2, while the total comes from the
        // bundle's total count.
        reservationRequest.setTxtCompaCnt(1, String.valueOf(passengerInfo.getInt("ADULT_COUNT")));
        reservationRequest.setTxtPsgTpCd(1, KTCode.PassengerTypeCode.ADULT);
        reservationRequest.setTxtDiscKndCd(1, "000");
        reservationRequest.setTxtCompaCnt(2, String.valueOf(passengerInfo.getInt("CHILD_COUNT")));
        reservationRequest.setTxtPsgTpCd(2, KTCode.PassengerTypeCode.CHILD);
        reservationRequest.setTxtDiscKndCd(2, "000");

        memberReservationRequest.setReservationParamsMap(reservationRequest);
        memberReservationDao.setRequest(memberReservationRequest);
        executeDao(memberReservationDao);
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // The base class handles the response first, and then the branch is chosen by dao id.
        super.onReceive(dao);

        switch (dao.getId()) {
        case R.id.dao_common_code:
            CommonCodeDao.CommonCodeResponse response = ((CommonCodeDao) dao).getResponse();

            // The response lists become arrays, and their shared order is what keeps names and
            // codes aligned by index.
            stationCodes = response.getStationCd().toArray(new String[0]);
            stationNames = response.getStationNm().toArray(new String[0]);

            departureSelector.setEntries(stationNames, null, 0);
            // Departure starts at index 0 and arrival at index 1, so the first selection already
            // differs and passes the equal-station check.
            arrivalSelector.setEntries(stationNames, null, 1);
            messageView.setText(response.getAirportBusMsg());
            payButton.setEnabled(true);
            break;

        case R.id.dao_member_reservation:
            // The response is final so both dialog branches can read its PNR number and journey
            // data.
            final MemberReservationDao.MemberReservationResponse memberReservationResponse = ((MemberReservationDao) dao).getResponse();

            // The link text becomes a clickable span that opens the commission page in the web
            // view activity.
            SpannableStringBuilder message = DisplayUtil.applySpannable(getString(R.string.dialog_commission_msg_link), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getApplicationContext(), IntegrationWebViewActivity.class);
                    intent.putExtra("WEB_URL", KTURLs.COMMISSION_URL);
                    AirportBusActivity.this.startActivity(intent);
                }
            });

            ConfirmDialog.show(this, getString(R.string.dialog_title), getString(R.string.dialog_commission_msg), message, getString(R.string.dialog_commission_append_msg),
                               new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // 0 cancels the held reservation, 1 continues to payment
                                       switch (which) {
                                       case ConfirmDialog.CANCEL:
                                           // This starts the cancel chain: the dao_rsv_cancel
                                           // response triggers requestCancelCheck, whose response
                                           // shows the completion message.
                                           requestCancel(memberReservationResponse.getH_pnr_no(), memberReservationResponse.getH_jrny_cnt());
                                           break;

                                       case ConfirmDialog.CONFIRM:
                                           RsvPaymentDao rsvPaymentDao = new RsvPaymentDao();
                                           RsvPaymentDao.RsvPaymentRequest rsvPaymentRequest = rsvPaymentDao.new RsvPaymentRequest();

                                           rsvPaymentRequest.setHidPnrNo(memberReservationResponse.getH_pnr_no());
                                           rsvPaymentRequest.setWctNo(memberReservationResponse.getH_wct_no());
                                           rsvPaymentRequest.setJobSqNo1(memberReservationResponse.getH_tmp_job_sqno1());
                                           rsvPaymentRequest.setJobSqNo2(memberReservationResponse.getH_tmp_job_sqno2());
                                           // The change number is taken from the first journey
                                           // entry, which matches the single journey set at index
                                           // 1 in the request.
                                           rsvPaymentRequest.setHidRsvChgNo(memberReservationResponse.getJrny_infos().getJrny_info().get(0).getH_rsv_chg_no());

                                           Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                                           // PaymentActivity receives the prepared payment request
                                           // together with the full reservation response.
                                           intent.putExtra("PAYMENT_REQUEST", rsvPaymentRequest);
                                           intent.putExtra("COMMON_RESERVATION_RESPONSE", memberReservationResponse);
                                           intent.putExtra("IS_POINT_STEP", true);
                                           startActivity(intent);
                                           break;
                                       }
                                   }
                               });
            break;

        case R.id.dao_rsv_cancel:
            // The identifiers are read back from the request that was sent, not from the response.
            RsvCancelDao.RsvCancelRequest rsvCancelRequest = ((RsvCancelDao) dao).getRequest();

            requestCancelCheck(rsvCancelRequest.getTxtPnrNo(), rsvCancelRequest.getTxtJrnyCnt(), rsvCancelRequest.getTxtJrnySqno(), rsvCancelRequest.getHidRsvChgNo());
            break;

        case R.id.dao_rsv_cancel_check:
            // This is the last step of the cancel chain and shows that the held reservation was
            // cancelled.
            MessageDialog.show(this, getString(R.string.dialog_title), getString(R.string.ticket_bascket_cancel_reservated_ticket_completed));
            break;
        }
    }
}
