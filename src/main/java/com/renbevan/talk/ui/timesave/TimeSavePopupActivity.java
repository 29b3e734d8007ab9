/*
 * Handles two ways of entering the seat-change flow. With the tss_geofence_event extra set to 1,
 * it auto-logs in when enabled, then requests the ticket list for the given station and closes
 * once that list arrives. Otherwise it parses the msg_vo param JSON into timeSaveRequest and shows
 * a dialog; confirming opens SeatSelectActivity. onActivityResult then sends the request with the
 * chosen car and seat, or offers a random seat. timeSaveRequest is shared by the dialog, the seat
 * result and every retry. Server replies come back through onReceive and onReceiveError, matched
 * by DAO id.
 */
package com.renbevan.talk.ui.timesave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnezo.smartalimi.aidllib.MSGVo;
import com.renbevan.talk.R;
import com.renbevan.talk.application.helper.ReservationListHelper;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.constants.KTPageConst;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.login.AutoLoginDao;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.network.dao.myTicket.TimeSaveDao;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.intro.IntroActivity;
import com.renbevan.talk.ui.seat.SeatSelectActivity;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * TSS 기능 진입 액티비티
 */
public class TimeSavePopupActivity extends BaseActivity {

    /**
     * Built in onCreate from the message JSON, then given a car and seat number in
     * onActivityResult or the retry dialogs before each send.
     */
    private TimeSaveDao.TimeSaveServiceRequest timeSaveRequest;

    /**
     * Fixed values copied into the train info and intent for seat selection; trainGroupCode is
     * also written into timeSaveRequest.
     */
    private final String trainClassName = "KTX";
    private final String trainClassCode = "00";
    private final String trainGroupCode = "100";
    private final String seatAttrCode = "15";
    private final int trainOrder = 0;
    private final String passengerCount = "1";
    /**
     * Copied from the parsed "t" field and passed to seat selection as SEAT_CLASS.
     */
    String seatClass;
    /**
     * Set only on the geofence route; used as the departure station for the ticket list request
     * and in log messages.
     */
    String stationCode;
    String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("");

        Intent incomingIntent = getIntent();
        Logger.d("incomingIntent.getIntExtra(KTConst.DataKey.TSS_GEOFENCE_EVENT, -1) - " + incomingIntent.getIntExtra("tss_geofence_event", -1));


        // 지오펜스 이벤트로 진입시
        if (incomingIntent != null && incomingIntent.getIntExtra("tss_geofence_event", -1) == 1) {

            // Read before the login check, so it is available when the auto-login reply triggers
            // requestTicketList.
            stationCode = incomingIntent.getStringExtra("tss_station_code");

            LoginSession.getInstance();
            if (AgreementManager.isAutoLogin()) {
                Logger.t(this,"자동 로그인 사용자");
                // 자동 로그인
                requestAutoLogin();
            } else {
                // Without auto login nothing is requested and the activity closes.
                Logger.t(this,"자동 로그인 되어 있지 않은 사용자입니다. 종료합니다.");
                finish();
            }
        }
        // 메시지 데이터로 진입시
        else {
            // The message route needs this parcelable; without it the activity closes without
            // showing anything.
            MSGVo msgVo = getIntent().getParcelableExtra("msg_vo");
            if(msgVo == null) {
                Logger.e("msgVo == null   return");
                finish();
                return;
            }

            String title = getString(R.string.tss_dialog_title);
            String message = msgVo.getContent();
            param = msgVo.getParam();
            String cancel = getString(R.string.tss_dialog_cancel);
            String confirm = getString(R.string.tss_dialog_select_seat);

            // With a null param, timeSaveRequest stays null and the activity closes below.
            if (param != null) {
                Logger.d("mParam - " + param);
                timeSaveRequest = new TimeSaveDao.TimeSaveServiceRequest();

                JSONObject mJSONObject = null;
                try {
                    mJSONObject = new JSONObject(param);
                    // Fields use single-letter JSON keys from a to t, skipping s. A missing key or
                    // a non-string value ends parsing at that field, and no request is kept.
                    timeSaveRequest.setOgtkSaleDd((String) mJSONObject.get("a"));
                    timeSaveRequest.setOgtkSaleWctNo((String) mJSONObject.get("b"));
                    timeSaveRequest.setOgtkSaleSqno((String) mJSONObject.get("c"));
                    timeSaveRequest.setOgtkRetPwd((String) mJSONObject.get("d"));
                    timeSaveRequest.setJrnyTpCd((String) mJSONObject.get("e"));
                    timeSaveRequest.setJrnySqno((String) mJSONObject.get("f"));
                    timeSaveRequest.setDptDt((String) mJSONObject.get("g"));
                    timeSaveRequest.setDptStnConsOrdr((String) mJSONObject.get("h"));
                    timeSaveRequest.setDptStnRunOrdr((String) mJSONObject.get("i"));
                    timeSaveRequest.setDptRsStnCd((String) mJSONObject.get("j"));
                    timeSaveRequest.setDptTm((String) mJSONObject.get("k"));
                    timeSaveRequest.setArvDt((String) mJSONObject.get("l"));
                    timeSaveRequest.setArvStnConsOrdr((String) mJSONObject.get("m"));
                    timeSaveRequest.setArvStnRunOrdr((String) mJSONObject.get("n"));
                    timeSaveRequest.setArvRsStnCd((String) mJSONObject.get("o"));
                    timeSaveRequest.setArvTm((String) mJSONObject.get("p"));
                    timeSaveRequest.setTrnNo((String) mJSONObject.get("q"));
                    timeSaveRequest.setRunDt((String) mJSONObject.get("r"));
                    timeSaveRequest.setRoomClsfCd((String) mJSONObject.get("t"));
                    // The train group code is not in the JSON; it always comes from the constant.
                    timeSaveRequest.setTrnGpCd(trainGroupCode);



                    seatClass = timeSaveRequest.getRoomClsfCd();

                    Logger.d("mTimeSaveServiceRequest - " + timeSaveRequest.toString());
                    Logger.d("getOgtkSaleDd - " + timeSaveRequest.getOgtkSaleDd());
                    Logger.d("getOgtkSaleWctNo - " + timeSaveRequest.getOgtkSaleWctNo());
                    Logger.d("getOgtkSaleSqno - " + timeSaveRequest.getOgtkSaleSqno());
                    // The return password is masked in logs, while the other fields are printed in
                    // full.
                    Logger.d("getOgtkRetPwd - ****");
                    Logger.d("getJrnyTpCd - " + timeSaveRequest.getJrnyTpCd());
                    Logger.d("getJrnySqno - " + timeSaveRequest.getJrnySqno());
                    Logger.d("getDptDt - " + timeSaveRequest.getDptDt());
                    Logger.d("getH_dpt_stn_cons_ordr - " + timeSaveRequest.getDptStnConsOrdr());
                    Logger.d("getH_dpt_stn_run_ordr - " + timeSaveRequest.getDptStnRunOrdr());
                    Logger.d("getDptRsStnCd - " + timeSaveRequest.getDptRsStnCd());
                    Logger.d("getDptTm - " + timeSaveRequest.getDptTm());
                    Logger.d("getArvDt - " + timeSaveRequest.getArvDt());
                    Logger.d("getH_arv_stn_cons_ordr - " + timeSaveRequest.getArvStnConsOrdr());
                    Logger.d("getH_arv_stn_run_ordr - " + timeSaveRequest.getArvStnRunOrdr());
                    Logger.d("getArvRsStnCd - " + timeSaveRequest.getArvRsStnCd());
                    Logger.d("getArvTm - " + timeSaveRequest.getArvTm());
                    Logger.d("getTrnNo - " + timeSaveRequest.getTrnNo());
                    Logger.d("getRunDt - " + timeSaveRequest.getRunDt());
                    Logger.d("getTrnGpCd - " + timeSaveRequest.getTrnGpCd());
                    Logger.d("getRoomClsfCd - " + timeSaveRequest.getRoomClsfCd());

                } catch (JSONException | ClassCastException e) {
                    Logger.e("오류발생", e);
                    // Clearing the partly filled request sends control into the finish branch
                    // below.
                    timeSaveRequest = null;
                }




            }

            // Without a ticket to change there is nothing to offer, so the activity closes.
            if (timeSaveRequest == null) {
                finish();
                return;
            }

            // Only the confirm button continues to seat selection; any other button closes the
            // activity.
            ConfirmDialog.show(this, title, message, cancel, confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if ( which == ConfirmDialog.CONFIRM) {
                        // 좌석선택
                        RsvInquiryResponse mRsvInquiryResponse = new RsvInquiryResponse();
                        // TrainInfo is an inner class, so it is created through an
                        // RsvInquiryResponse instance.
                        RsvInquiryResponse.TrainInfo mTrain = mRsvInquiryResponse.new TrainInfo();
                        mTrain.setH_run_dt(timeSaveRequest.getRunDt());
                        mTrain.setH_dpt_dt(timeSaveRequest.getDptDt());
                        mTrain.setH_trn_no(timeSaveRequest.getTrnNo());
                        mTrain.setH_dpt_rs_stn_cd(timeSaveRequest.getDptRsStnCd()); // 열차 정보 Set
                        mTrain.setH_arv_rs_stn_cd(timeSaveRequest.getArvRsStnCd()); // 열차 정보 Set
                        mTrain.setH_dpt_stn_run_ordr(timeSaveRequest.getDptStnRunOrdr()); // 열차 정보 Set
                        mTrain.setH_arv_stn_run_ordr(timeSaveRequest.getArvStnRunOrdr()); // 열차 정보 Set

                        mTrain.setH_trn_no(timeSaveRequest.getTrnNo()); // 열차 정보 Set
                        mTrain.setH_trn_clsf_nm(trainClassName); // 열차 정보 Set
                        mTrain.setH_trn_clsf_cd(trainClassCode);
                        mTrain.setH_trn_gp_cd(trainGroupCode); // 열차 정보 Set
                        mTrain.setH_seat_att_cd(seatAttrCode); // 열차 정보 Set

                        Intent intent = new Intent(TimeSavePopupActivity.this, SeatSelectActivity.class);
                        intent.putExtra("MENU_ID", KTCode.MenuId.DEFAULT);
                        intent.putExtra("SEAT_CLASS", seatClass);
                        // The passenger count is passed as the string "1", and the train order as
                        // int 0.
                        intent.putExtra("TOTAL_PASSENGER_COUNT", passengerCount); // 탑승객수 1명
                        intent.putExtra("SERIAL_TRAIN_INFO", mTrain);
                        intent.putExtra("TRAIN_ORDER", trainOrder); // 열차 순서 첫번째
                        intent.putExtra("REQUEST_ID", 18); // 좌석선택 요청 코드

                        // The seat screen's outcome comes back to onActivityResult, which branches
                        // on resultCode alone.
                        startActivityForResult(intent, 18);

                    } else {
                     // 취소
                          TimeSavePopupActivity.this.finish();
                    }

                }
            });

        }

    }

    @Override
    public void onRefresh() {
        Logger.i("");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("onActivityResult() - " + resultCode);
        if (resultCode == RESULT_OK) {

            // On RESULT_OK the returned intent has to carry the chosen car and seat under these
            // keys; they are added to the same request built in onCreate.
            timeSaveRequest.setScarNo(data.getStringExtra("tss_srcar_no"));
            timeSaveRequest.setSeatNo(data.getStringExtra("tss_seat_no"));

            executeTimeSave(timeSaveRequest);


        } else if (resultCode == RESULT_CANCELED) {

            String title = getString(R.string.tss_dialog_title);
            String message = getString(R.string.tss_dialog_no_seat_notallowedtime);
            String cancel = getString(R.string.common_no);
            String confirm = getString(R.string.tss_dialog_random_seat);

            // The message switches from the seat-time text to the seat-selection-cancelled text
            // when the seat screen left the back flag set.
            if(AgreementManager.backFromSeatSelect(getApplicationContext())) {
                message = getString(R.string.tss_dialog_cancel_seatselect); //좌석 선택 취소
            }

            // Both stored flags are reset here, so the next return from seat selection starts with
            // them false.
            AgreementManager.setBackFromSeatSelect(getApplicationContext(), false);
            AgreementManager.setSeatTimeOver(getApplicationContext(), false);


            ConfirmDialog.show(this, title, message, cancel, confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (which == ConfirmDialog.CONFIRM) {
                        // 랜덤 좌석 예약

                        timeSaveRequest.setScarNo("");
                        timeSaveRequest.setSeatNo("");

                        executeTimeSave(timeSaveRequest);

                    } else {

                        TimeSavePopupActivity.this.finish();

                    }
                }
            });

        } else {
            // Any result code other than OK or CANCELED closes the activity without sending
            // anything.
            Logger.e("예외상황");
            this.finish();
        }
    }



    @Override
    public void onReceive(final IBaseDao dao) {
        super.onReceive(dao);
        Logger.i("");

        // Only successful replies arrive here; failures for these DAOs go to onReceiveError.
        switch (dao.getId()) {

            case R.id.dao_time_save_service: {

                TimeSaveDao.TimeSaveServiceResponse response = ((TimeSaveDao) dao).getResponse();
                TimeSaveDao.TimeSaveServiceResponse.SaleInfo info;
                String hMsgCd = response.gethMsgCd();

                Logger.d("response.getStrResult() - " + response.getStrResult() + ", msgCode - " + hMsgCd);

                // Success needs both the WRTP20000 code and a sale info list. With any other reply
                // nothing is shown and the activity stays open.
                if ("WRTP20000".equals(hMsgCd) && response.getSaleInfos() != null) {

                    info = response.getSaleInfos().get(0);
                    String orgtkSaleWctNo = info.getSaleWctNo();
                    // Characters 4 to 7 of a yyyyMMdd date are the month and day, so a value
                    // shaped YYYYMMDD yields MMDD.
                    String orgtkRetSaleDt = info.getSaleDt().substring(4, 8);/* yyyyMMdd */
                    String orgtkSaleSqno = info.getSaleSqno();
                    String orgtkRetPwd = info.getTkRetPwd();

                    Logger.d("info.getSaleWctNo() - " + info.getSaleWctNo() + "\n" +
                            "info.getH_orgtk_ret_sale_dt().substring(4,8) - " + info.getSaleDt().substring(4, 7) + "\n" +
                            "info.getSaleSqno() - " + info.getSaleSqno() + "\n" +
                            "info.getTkRetPwd() - ****");

                    // The return number joins sale window number, MMdd, sale sequence and return
                    // password with no separators. For example, W, MMDD, S and P give "WMMDDSP".
                    String ticketReturnNumber = orgtkSaleWctNo + orgtkRetSaleDt + orgtkSaleSqno + orgtkRetPwd;

                    Logger.t(this, "좌석변경 성공. 반환번호 - " + ticketReturnNumber);
                    Intent intent = new Intent(this, IntroActivity.class);
                    // CLEAR_TOP closes any activities above an existing IntroActivity in the task,
                    // and PAGE_LINKER passes the ticket list page constant to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PAGE_LINKER", KTPageConst.IDS_ACTIVITY_TICKET_LIST);
                    intent.putExtra("ticket_return_number", ticketReturnNumber);
                    startActivity(intent);

                }

                break;
            }
            case R.id.dao_auto_login: {
                // Auto-login has succeeded, so the ticket list is requested for the station code
                // taken from the geofence intent.
                requestTicketList(stationCode);

                break;
            }
            case R.id.dao_ticket_list_base: {

                // Only the size of the reordered list is used here, to choose which log message to
                // show.
                List<?> list = ReservationListHelper.getReorderTicketList(KTCode.TicketListType.CURRENT, ((TicketListBaseDao)dao).getResponse().getReservation_list());

                if (list.size() == 0) {
                    if(KTConst.IS_DEBUG_LOG) {
                        Logger.t(this, "[2] TSS 대상 열차가 존재하지 않습니다. - WRT300005");
                    }

                } else {
                    Logger.t(this, "[2] TSS 대상 열차 존재\n\n출발역 : " + stationCode);
                }
                // The geofence route ends here whether or not a matching train was found.
                this.finish();



                break;
            }


        }




    }

    @Override
    public void onReceiveError(IBaseDao dao, ServiceError error) {
        Logger.e("TSS실패", "TSS 좌석선택 실패0");

        switch (dao.getId()) {
            case R.id.dao_time_save_service:
                TimeSaveDao.TimeSaveServiceResponse response = ((TimeSaveDao) dao).getResponse();
                final String hMsgCd = response.gethMsgCd();

                // Both codes lead to the same random seat retry, which resends timeSaveRequest
                // with an empty car and seat.
                if ("WRI411345".equals(hMsgCd) || "ERR911081".equals(hMsgCd)) {
                    Logger.d("TSS 좌석선택 실패1");
                    String title = getString(R.string.tss_dialog_title);
                    // ERR911081 (seat selection not allowed now) and WRI411345 (no seat) each get
                    // their own message.
                    String message = "ERR911081".equals(hMsgCd) ? getString(R.string.tss_dialog_no_seat_notallowedtime) : getString(R.string.tss_dialog_no_seat);
                    final String cancel = getString(R.string.common_no);
                    String confirm = getString(R.string.tss_dialog_random_seat);

                    ConfirmDialog.show(this, title, message, cancel, confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == ConfirmDialog.CONFIRM) {
                                // 랜덤 좌석 예약

                                timeSaveRequest.setScarNo("");
                                timeSaveRequest.setSeatNo("");

                                executeTimeSave(timeSaveRequest);

                            } else {

                                TimeSavePopupActivity.this.finish();

                            }
                        }
                    });
                } else if ("WRT800067".equals(hMsgCd)) {
                    // Shows the server's own message text and closes when it is dismissed. Any
                    // other error code for this DAO shows nothing and leaves the activity open.
                    MessageDialog.show(this, getResources().getString(R.string.tss_dialog_title), response.gethMsgTxt(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeSavePopupActivity.this.finish();
                        }
                    });

                }
                break;
            // Failed auto-login and ticket list requests both land here; each is logged with the
            // station code and closes the activity.
            default:
                Logger.e("TSS실패", "TSS 좌석선택 실패2");
                Logger.t(this, "TSS 실패 - \n출발역 : " + stationCode);
                this.finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shared by onActivityResult and both random seat dialogs; the reply comes back under the
     * dao_time_save_service id in onReceive or onReceiveError.
     */
    private void executeTimeSave(TimeSaveDao.TimeSaveServiceRequest mRequest) {

        TimeSaveDao timeSaveDao = new TimeSaveDao();
        timeSaveDao.setRequest(mRequest);
        timeSaveDao.setNotShowDialog(true);
        executeDao(timeSaveDao);
    }


    // 차표 목록 조회
    protected void requestTicketList(String departureStationCode) {

        Logger.i("mDepartureStatioCode - " + departureStationCode);

        TicketListBaseDao mTicketListBaseDao = new TicketListBaseDao();
        TicketListBaseDao.TicketListRequest mTicketListRequest = mTicketListBaseDao.new TicketListRequest();
        // The device id sent is the Wi-Fi MAC address reported by DeviceUtil.
        mTicketListRequest.setTxtDeviceId(DeviceUtil.getWifiMacAddress(this));
        mTicketListRequest.setTxtIndex(KTCode.TicketListType.CURRENT);
        // Only the first page is asked for, with empty boarding date bounds and the departure
        // station code as the filter.
        mTicketListRequest.sethPageNo("1");
        mTicketListRequest.sethAbrdDtFrom("");
        mTicketListRequest.sethAbrdDtTo("");
        mTicketListRequest.setTsRsStnCd(departureStationCode);
        mTicketListRequest.setHiduserYn("Y");

        // This second call replaces the CURRENT index set above, so TIME_SAVE is what gets sent.
        mTicketListRequest.setTxtIndex(KTCode.TicketListType.TIME_SAVE);
        mTicketListBaseDao.setRequest(mTicketListRequest);
        // Sent with setPending(false) and no progress dialog, since this runs from a geofence event
        // with no screen of its own.
        mTicketListBaseDao.setPending(false);

        mTicketListBaseDao.setNotShowDialog(true);
        executeDao(mTicketListBaseDao);

        Logger.d("executeTSSTicketListDao - " + mTicketListRequest.toString());

        if(KTConst.IS_DEBUG_LOG) {
            Logger.t(this, "[1] GeoFence 영역 진입 모드(Drawer). 발권목록 API 호출(TSS) - "+departureStationCode);
        }

    }

    // 자동 로그인
    private void requestAutoLogin() {

        // The stored login id and password are decrypted before use; the login type is read as
        // stored.
        String id = Crypto.decrypt(AgreementManager.getLoginId());
        String password = Crypto.decrypt(AgreementManager.getLoginPw());
        String autoLoginAuthType = AgreementManager.getLoginType();

        AutoLoginDao autoLoginDao = new AutoLoginDao();
        LoginDao.LoginRequest request = autoLoginDao.new LoginRequest();
        request.setLoginId(id);
        request.setLoginPw(password);
        request.setLoginType(autoLoginAuthType);

        autoLoginDao.setRequest(request);
        autoLoginDao.setNotShowDialog(true);

        // The reply is handled in the dao_auto_login case of onReceive, which then requests the
        // ticket list.
        executeDao(autoLoginDao);

    }

}
