/*
 * Holds a discount pass for a chosen kind, age band, period and start day. executeDao reads those
 * four values from a PassReservationRequest and calls PassService.passReservation, after the base
 * device, version and key. The reply becomes a PassReservationResponse with a single MainInfo.
 * Here the age code comes before the period code, the reverse of EnableDateDao's kind, period, age
 * order.
 */
package com.renbevan.talk.network.dao.pass;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Reserves a pass of a kind, age band and period from a start day; the reservation (main_info) is
 * what its payment sends back.
 */
public class PassReservationDao extends BaseDao {

    /**
     * Inner and non-static, so it is created through a PassReservationDao instance and keeps a
     * reference to it. Its four values are sent as set, unchecked.
     */
    public class PassReservationRequest extends BaseRequest {
        private String hidCmtrKndCd;
        private String hidCmtrUtlAgeCd;
        private String hidCmtrUtlTrmCd;
        private String hidUseOpenDt;

        public String getHidCmtrKndCd() {
            return hidCmtrKndCd;
        }

        public void setHidCmtrKndCd(String hidCmtrKndCd) {
            this.hidCmtrKndCd = hidCmtrKndCd;
        }

        public String getHidCmtrUtlAgeCd() {
            return hidCmtrUtlAgeCd;
        }

        public void setHidCmtrUtlAgeCd(String hidCmtrUtlAgeCd) {
            this.hidCmtrUtlAgeCd = hidCmtrUtlAgeCd;
        }

        public String getHidCmtrUtlTrmCd() {
            return hidCmtrUtlTrmCd;
        }

        public void setHidCmtrUtlTrmCd(String hidCmtrUtlTrmCd) {
            this.hidCmtrUtlTrmCd = hidCmtrUtlTrmCd;
        }

        public String getHidUseOpenDt() {
            return hidUseOpenDt;
        }

        public void setHidUseOpenDt(String hidUseOpenDt) {
            this.hidUseOpenDt = hidUseOpenDt;
        }
    }

    /**
     * main_info is one object, not a list, and is null when the reply omits it.
     */
    public static class PassReservationResponse extends BaseResponse {
        private MainInfo main_info;

        public MainInfo getMain_info() {
            return main_info;
        }
    }

    /**
     * The held reservation: its number, the pass's kind, period and age band, the days it is valid
     * and the amount to pay.
     */
    public static class MainInfo {
        private String h_pnr_no;
        private String h_cmtr_knd_cd;
        private String h_cmtr_utl_trm_cd;
        private String h_cmtr_utl_age_cd;
        /**
         * The open and close days stay Strings as sent; comparing or formatting them is left to
         * the caller.
         */
        private String h_use_open_dt;
        private String h_use_cls_dt;
        /**
         * The amount is a String, so it must be parsed before any arithmetic.
         */
        private String h_rcvd_amt;

        public String getH_pnr_no() {
            return h_pnr_no;
        }

        public String getH_cmtr_knd_cd() {
            return h_cmtr_knd_cd;
        }

        public String getH_cmtr_utl_trm_cd() {
            return h_cmtr_utl_trm_cd;
        }

        public String getH_cmtr_utl_age_cd() {
            return h_cmtr_utl_age_cd;
        }

        public String getH_use_open_dt() {
            return h_use_open_dt;
        }

        public String getH_use_cls_dt() {
            return h_use_cls_dt;
        }

        public String getH_rcvd_amt() {
            return h_rcvd_amt;
        }
    }

    /**
     * Blocks on a synchronous Retrofit call; failures come back as a thrown RetrofitError.
     */
    @Override
    public BaseResponse executeDao() {
        PassReservationRequest request = getRequest();
        // Age goes before period here, as in passReservation. Both are Strings, so swapping them
        // would compile and quietly send each under the other's query name.
        return getRestAdapterBuilder().build().create(PassService.class).passReservation(request.getDevice(), request.getVersion(), request.getKey(),
                request.getHidCmtrKndCd(), request.getHidCmtrUtlAgeCd(), request.getHidCmtrUtlTrmCd(), request.getHidUseOpenDt());
    }

    /**
     * Throws ClassCastException if the held request is not a PassReservationRequest.
     */
    @Override
    public PassReservationRequest getRequest() {
        return (PassReservationRequest) super.getRequest();
    }

    /**
     * The cast succeeds only if the held response is a PassReservationResponse.
     */
    @Override
    public PassReservationResponse getResponse() {
        return (PassReservationResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_pass_reservation;
    }
}
