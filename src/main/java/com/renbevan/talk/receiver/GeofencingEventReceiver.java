/*
 * Handles geofence transition broadcasts, and on an entry or dwell looks up ticket reservations
 * for the station whose code is the geofence request id. onReceive(Context, Intent) keeps that
 * code in a field and calls requestTicketList through a fresh BaseDaoHelper. executeDao sends each
 * DAO through that helper with this receiver set as both base and result listener. Results pass
 * through onIntegrationResult, which turns message codes and result flags into success or a
 * ServiceError before calling onReceive(IBaseDao) or onReceiveError. A P058 code with auto login
 * enabled runs autoLogin, and a successful login sends the ticket request again for the same
 * station.
 */
package com.renbevan.talk.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.renbevan.talk.R;
import com.renbevan.talk.application.helper.ReservationListHelper;
import com.renbevan.talk.constants.GeofenceErrorMessages;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.error.NullResponseError;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.network.BaseDaoHelper;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.IBase;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.IBaseResult;
import com.renbevan.talk.network.dao.login.AutoLoginDao;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.network.dao.myTicket.TicketListBaseDao;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.util.DeviceUtil;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.BaseReceiver;

import java.util.List;

/**
 * BroadcastReceiver - onReceive() : GeoFence 영역에 들어왔을 때 받게되는 BroadcastReceiver
 */
public class GeofencingEventReceiver extends BaseReceiver implements IBase, IBaseResult {
    /**
     * Holds the station code from the latest event, so the retry after auto login can reuse it.
     * Each new event overwrites it.
     */
    String departureStationCode = null;
    /**
     * Null until the first ENTER or DWELL event, and executeDao calls it directly, so a request
     * can only run after one of those events.
     */
    private BaseDaoHelper daoHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        GeofencingEvent geofenceEvent = GeofencingEvent.fromIntent(intent);

        // On an error event the method returns before any station code is read or any request is
        // sent.
        if (geofenceEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(getContext(), geofenceEvent.getErrorCode());
            Logger.e(geofenceEvent.getErrorCode() + " " + errorMessage);
            return;
        }

        int transitionType   = geofenceEvent.getGeofenceTransition();
        List<Geofence> triggeringGeofences = geofenceEvent.getTriggeringGeofences();
        // get(0) reads only the first triggering geofence. When several fire together, the others
        // are not used.
        Logger.d("onReceive() GeoFencing Event  - " + getTransitionName(transitionType) + ", getRequestId  - " + triggeringGeofences.get(0).getRequestId());

        // GeofencingRegisterReceiver sets the request id to the station code, so here the id
        // serves directly as the departure station code.
        departureStationCode = triggeringGeofences.get(0).getRequestId();
        Logger.d("mDepartureStationCode  - " + departureStationCode);

        switch (transitionType) {
            // ENTER and DWELL both start the ticket lookup.
            case Geofence.GEOFENCE_TRANSITION_ENTER:
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                Logger.d("Geofence Event - " + getTransitionName(transitionType));

                // A new helper is made for each ENTER or DWELL event. It is destroyed once the
                // ticket list response or an error has been handled.
                daoHelper = new BaseDaoHelper(context);

                // 발권내역 목록 API(TSS) Geofence를 통해 얻은 역 정보를 가지고서...
                requestTicketList(this.departureStationCode);

                // 디버그 로그
                if (KTConst.IS_DEBUG_LOG) {
                    Logger.e("[0] Geofence Event - " + getTransitionName(transitionType));
                }

                break;

            // EXIT is only logged, and no ticket lookup runs for it.
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                Logger.d("Geofence Event - EXIT");
                // 디버그 로그
                if (KTConst.IS_DEBUG_LOG) {
                    Logger.e("[0] Geofence Event - " + getTransitionName(transitionType));
                }

                break;

            default:
                // Any other transition value is logged with its raw number.
                Logger.e(getString(R.string.geofence_transition_invalid_type) + " " + transitionType);
        }
    }

    /**
     * Maps a transition constant to a string resource for log text. An unknown value gives the
     * unknown-transition text.
     */
    private String getTransitionName(int transitionType) {
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return getString(R.string.geofence_transition_entered);
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return getString(R.string.geofence_transition_exited);
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return getString(R.string.geofence_transition_dwell);
            default:
                return getString(R.string.unknown_geofence_transition);
        }
    }

    @Override
    public void onRefresh() {
        // Only logs, since the receiver has nothing to refresh.
        Logger.i("");
    }

    @Override
    public void onReceive(IBaseDao dao) {
        // Dispatches on the DAO id so the login result and the ticket list result are handled
        // apart.
        switch (dao.getId()) {
            case R.id.dao_auto_login:
                LoginDao.LoginResponse response = ((LoginDao) dao).getResponse();
                // A null login response is only logged, and no ticket request follows. A response
                // with any code other than IRZ000001 is silently ignored.
                if (response == null) {
                    // 자동로그인 실패
                    Logger.e("자동로그인 실패");

                } else if ("IRZ000001".equals(response.gethMsgCd())) {
                    // 로그인 성공 : 발권내역 다시 조회
                    requestTicketList(departureStationCode);
                }
                break;

            case R.id.dao_ticket_list_base:
                // TSS 대상 예약 내역이 있는지 확인
                if (ReservationListHelper.getReorderTicketList(KTCode.TicketListType.CURRENT, ((TicketListBaseDao) dao).getResponse().getReservation_list()).size() == 0) {
                    // Reached when the reordered CURRENT list is empty. Both outcomes are only
                    // logged.
                    if (KTConst.IS_DEBUG_LOG) {
                        Logger.d("[2] TSS 대상 열차가 존재하지 않습니다. - WRT300005");
                    }
                } else {
                    Logger.d("[2] TSS 대상 열차 존재\n\n출발역 : " + departureStationCode);
                }


                // BaseDaoHelper 종료
                if (!ObjectUtil.isNull(daoHelper)) {
                    Logger.d("mBaseDaoHelper.onDestroy();");
                    // Destroying the helper here ends the lookup after the ticket list is handled.
                    // The login branch does not destroy it, because the repeated ticket request
                    // still needs it.
                    daoHelper.onDestroy();
                }

                break;
        }

    }

    @Override
    public void onReceiveError(IBaseDao dao, ServiceError serviceError) {
        Logger.e("");
        // BaseDaoHelper 종료: an error ends the lookup too.
        if (!ObjectUtil.isNull(daoHelper)) {
            daoHelper.onDestroy();
        }
    }

    @Override
    public void executeDao(IBaseDao dao) {
        // Pointing base and result listener back at this receiver is what routes the response into
        // onIntegrationResult and then into this class's onReceive or onReceiveError.
        dao.setBase(this);
        dao.setINetworkResult(this);
        daoHelper.executeDao(dao);
    }

    /**
     * 발권내역 API(TSS) 호출
     */
    protected void requestTicketList(String departureStationCode) {
        Logger.i("mDepartureStationCode - " + departureStationCode);

        TicketListBaseDao dao = new TicketListBaseDao();
        TicketListBaseDao.TicketListRequest request = dao.new TicketListRequest();

        // The device is identified by its Wi-Fi MAC address.
        request.setTxtDeviceId(DeviceUtil.getWifiMacAddress(getContext()));
        // This is overwritten by the later setTxtIndex(TIME_SAVE), so "3" is the value sent.
        request.setTxtIndex(KTCode.TicketListType.CURRENT);

        // Only the first page of results is asked for.
        request.sethPageNo("1");

        // Both boarding date bounds are sent empty.
        request.sethAbrdDtFrom(""); // string
        request.sethAbrdDtTo("");   // string
        request.setHiduserYn("Y");

        request.setTxtIndex(KTCode.TicketListType.TIME_SAVE);

        // Geofence로 얻은 출발역 코드를 넣는다.
        request.setTsRsStnCd(departureStationCode);
        dao.setRequest(request);
        // setPending(false) is set before the request is run, since this runs inside a receiver
        // rather than a screen.
        dao.setPending(false);
        // Runs through the helper made for the current event.
        executeDao(dao);

        Logger.e("[1] GeoFence 영역 진입. 발권목록 API 호출(TSS) - " + departureStationCode);
    }

    /**
     * 자동 로그인
     */
    private void autoLogin() {
        // The stored login id and password are decrypted before being put in the request.
        String id = Crypto.decrypt(AgreementManager.getLoginId());
        String pw = Crypto.decrypt(AgreementManager.getLoginPw());

        AutoLoginDao dao = new AutoLoginDao();
        LoginDao.LoginRequest request = dao.new LoginRequest();

        request.setLoginId(id);
        request.setLoginPw(pw);
        // The login type comes from the stored settings along with the credentials.
        request.setLoginType(AgreementManager.getLoginType());

        dao.setRequest(request);

        // The result returns through onIntegrationResult and then the dao_auto_login branch of
        // onReceive.
        executeDao(dao);
    }

    @Override
    public void executeRetryDao() {
    }

    @Override
    public void onCancelDao() {
    }

    @Override
    public void onIntegrationResult(IBaseDao baseDao, ServiceError error) {
        Logger.i("");
        // Here base is always this receiver, since executeDao set it before the request ran.
        IBase base = baseDao.getBase();

        if (ObjectUtil.isNull(error)) {
            BaseResponse response = baseDao.getResponse();
            // strResult stays null when there is no response, so the FAIL check below cannot match
            // in that case.
            String strResult	= ObjectUtil.isNull(response) ? null : response.getStrResult();
            if (ObjectUtil.isNull(response)) {
                // A missing response is reported as a NullResponseError through onReceiveError.
                error = new NullResponseError();
            } else if ("P058".equals(response.gethMsgCd())) {
                // With auto login on, the method returns before dispatching, so this response
                // reaches neither onReceive nor onReceiveError.
                if(AgreementManager.isAutoLogin()){
                    // 자동 로그인
                    autoLogin();
                    // The ticket list is handled when it comes again after the login.
                    return;
                } else {
                    // TSS 요청하지 않고 아무 동작 하지 않는다.
                    if (KTConst.IS_DEBUG_LOG) {
                        Logger.e("[2] 자동 로그인 설정되지 않은 사용자. TSS 종료");
                    }
                }

                // Without auto login the P058 response is treated as a success and passed to
                // onReceive.
                error = null;
            } else if ("WRC000288".equals(response.gethMsgCd())) {
                // WRC000288 becomes an error carrying the server's message text.
                error = new ServiceError(response.gethMsgTxt());
            } else if ("FAIL".equals(strResult)) {
                // Example: "A<br>B" becomes "A", a newline, then "B". An empty or null text is
                // replaced with a generic message.
                String errorMessage = response.gethMsgTxt();
                if(StringUtil.isNull(errorMessage)){
                    errorMessage = "알수없는 오류가 발생하였습니다.";
                } else {
                    errorMessage = errorMessage.replaceAll("<br>", "\n");
                }
                error = new ServiceError(errorMessage);
            } else {
                // Any other code is treated as success.
                error = null;
            }
        }

        // A null error at this point means success, whether it came from the caller or from the
        // checks above.
        if (ObjectUtil.isNull(error)) {
            // 응답처리
            base.onReceive(baseDao);
        } else {
            // 에러처리
            base.onReceiveError(baseDao, error);
        }
    }

    @Override
    public boolean isFinishing() {
        // Always false, since a broadcast receiver has no screen that can be finishing.
        return false;
    }
}
