/*
 * Reserves a commuter pass. The caller fills CommReservationRequest with the pass's kind, period
 * code and name, age band and start date. It also holds the departure, transfer and arrival
 * stations, each as code and name, and train numbers, group codes and detour values numbered 1 and
 * 2. executeDao passes all seventeen values through PassService.commReservation after device,
 * version and key. CommReservationResponse returns the reservation as main_info plus a notice.
 */
package com.renbevan.talk.network.dao.pass;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Reserves a commuter pass on a schedule: its kind, period, age band and start day, its stations
 * (with the transfer station) and trains. The reservation (main_info) is what its payment sends
 * back; h_guide, when given, is a notice for the user.
 */
public class CommReservationDao extends BaseDao {

    /**
     * Inner class, so an instance is made through a CommReservationDao, as dao.new
     * CommReservationRequest(). Unlike the other requests it has a getter for each field, and
     * executeDao reads every value through those getters.
     */
    public class CommReservationRequest extends BaseRequest {
        private String hidCmtrKndCd;
        private String hidCmtrUtlTrmCd;
        private String hidCmtrUtlTrmNm;
        private String hidCmtrUtlAgeCd;
        private String hidUseOpenDt;
        private String hidAppDptStnCd;
        private String hidAppDptStnNm;
        /**
         * The transfer station is a code and name pair like the departure and arrival stations.
         * Both values are sent as separate query parameters.
         */
        private String hidChtrnStnCd;
        private String hidChtrnStnNm;
        private String hidAppArvStnCd;
        private String hidAppArvStnNm;
        /**
         * The numbered fields come in pairs (trains, group codes, detours), and each goes out as
         * its own parameter in the order 1 then 2.
         */
        private String hidTrnNo1;
        private String hidTrnNo2;
        private String hidTrnGpCd1;
        private String hidTrnGpCd2;
        private String hidDtour1;
        private String hidDtour2;

        public String getHidCmtrKndCd() {
            return hidCmtrKndCd;
        }

        public void setHidCmtrKndCd(String hidCmtrKndCd) {
            this.hidCmtrKndCd = hidCmtrKndCd;
        }

        public String getHidCmtrUtlTrmCd() {
            return hidCmtrUtlTrmCd;
        }

        public void setHidCmtrUtlTrmCd(String hidCmtrUtlTrmCd) {
            this.hidCmtrUtlTrmCd = hidCmtrUtlTrmCd;
        }

        public String getHidCmtrUtlTrmNm() {
            return hidCmtrUtlTrmNm;
        }

        public void setHidCmtrUtlTrmNm(String hidCmtrUtlTrmNm) {
            this.hidCmtrUtlTrmNm = hidCmtrUtlTrmNm;
        }

        public String getHidCmtrUtlAgeCd() {
            return hidCmtrUtlAgeCd;
        }

        public void setHidCmtrUtlAgeCd(String hidCmtrUtlAgeCd) {
            this.hidCmtrUtlAgeCd = hidCmtrUtlAgeCd;
        }

        public String getHidUseOpenDt() {
            return hidUseOpenDt;
        }

        public void setHidUseOpenDt(String hidUseOpenDt) {
            this.hidUseOpenDt = hidUseOpenDt;
        }

        public String getHidAppDptStnCd() {
            return hidAppDptStnCd;
        }

        public void setHidAppDptStnCd(String hidAppDptStnCd) {
            this.hidAppDptStnCd = hidAppDptStnCd;
        }

        public String getHidAppDptStnNm() {
            return hidAppDptStnNm;
        }

        public void setHidAppDptStnNm(String hidAppDptStnNm) {
            this.hidAppDptStnNm = hidAppDptStnNm;
        }

        public String getHidChtrnStnCd() {
            return hidChtrnStnCd;
        }

        public void setHidChtrnStnCd(String hidChtrnStnCd) {
            this.hidChtrnStnCd = hidChtrnStnCd;
        }

        public String getHidChtrnStnNm() {
            return hidChtrnStnNm;
        }

        public void setHidChtrnStnNm(String hidChtrnStnNm) {
            this.hidChtrnStnNm = hidChtrnStnNm;
        }

        public String getHidAppArvStnCd() {
            return hidAppArvStnCd;
        }

        public void setHidAppArvStnCd(String hidAppArvStnCd) {
            this.hidAppArvStnCd = hidAppArvStnCd;
        }

        public String getHidAppArvStnNm() {
            return hidAppArvStnNm;
        }

        public void setHidAppArvStnNm(String hidAppArvStnNm) {
            this.hidAppArvStnNm = hidAppArvStnNm;
        }

        public String getHidTrnNo1() {
            return hidTrnNo1;
        }

        public void setHidTrnNo1(String hidTrnNo1) {
            this.hidTrnNo1 = hidTrnNo1;
        }

        public String getHidTrnNo2() {
            return hidTrnNo2;
        }

        public void setHidTrnNo2(String hidTrnNo2) {
            this.hidTrnNo2 = hidTrnNo2;
        }

        public String getHidTrnGpCd1() {
            return hidTrnGpCd1;
        }

        public void setHidTrnGpCd1(String hidTrnGpCd1) {
            this.hidTrnGpCd1 = hidTrnGpCd1;
        }

        public String getHidTrnGpCd2() {
            return hidTrnGpCd2;
        }

        public void setHidTrnGpCd2(String hidTrnGpCd2) {
            this.hidTrnGpCd2 = hidTrnGpCd2;
        }

        public String getHidDtour1() {
            return hidDtour1;
        }

        public void setHidDtour1(String hidDtour1) {
            this.hidDtour1 = hidDtour1;
        }

        public String getHidDtour2() {
            return hidDtour2;
        }

        public void setHidDtour2(String hidDtour2) {
            this.hidDtour2 = hidDtour2;
        }
    }

    /**
     * main_info and h_guide have no initializers, so either one is null when the parsed answer
     * omits it. h_guide has to be checked before it is shown.
     */
    public static class CommReservationResponse extends BaseResponse {
        private MainInfo main_info;
        private String h_guide;

        public MainInfo getMain_info() {
            return main_info;
        }

        public String getH_guide() {
            return h_guide;
        }

        /**
         * A pass reservation's fields, with the period's name and the stations: departure,
         * transfer ("" for a direct trip) and arrival.
         */
        public static class MainInfo extends PassReservationDao.MainInfo {
            private String h_cmtr_utl_trm_nm;
            private String h_app_dpt_stn_nm;
            private String h_chtrn_rs_stn_nm;
            private String h_app_arv_stn_nm;

            public String getH_cmtr_utl_trm_nm() {
                return h_cmtr_utl_trm_nm;
            }

            public String getH_app_dpt_stn_nm() {
                return h_app_dpt_stn_nm;
            }

            public String getH_chtrn_rs_stn_nm() {
                return h_chtrn_rs_stn_nm;
            }

            public String getH_app_arv_stn_nm() {
                return h_app_arv_stn_nm;
            }
        }
    }

    @Override
    public BaseResponse executeDao() {
        // getRequest is overridden with the typed cast, so every getter below is reached without
        // casting again.
        CommReservationRequest r = getRequest();
        // Sends the seventeen getter values in exactly the order of PassService.commReservation's
        // parameters. Every one is a String, so two swapped getters still compile and send values
        // under the wrong names. When a field is added, it has to be added to the request, to this
        // call and to the interface, at the same position in both argument lists.
        return getRestAdapterBuilder().build().create(PassService.class).commReservation(r.getDevice(), r.getVersion(), r.getKey(),
                r.getHidCmtrKndCd(), r.getHidCmtrUtlTrmCd(), r.getHidCmtrUtlTrmNm(), r.getHidCmtrUtlAgeCd(), r.getHidUseOpenDt(), r.getHidAppDptStnCd(), r.getHidAppDptStnNm(), r.getHidChtrnStnCd(), r.getHidChtrnStnNm(), r.getHidAppArvStnCd(), r.getHidAppArvStnNm(), r.getHidTrnNo1(), r.getHidTrnNo2(), r.getHidTrnGpCd1(), r.getHidTrnGpCd2(), r.getHidDtour1(), r.getHidDtour2());
    }

    /**
     * Returns the stored request cast to CommReservationRequest. Another request type throws
     * ClassCastException here and stops executeDao before any call is made.
     */
    @Override
    public CommReservationRequest getRequest() {
        return (CommReservationRequest) super.getRequest();
    }

    /**
     * The typed override lets callers reach getMain_info and getH_guide without casting the
     * response themselves.
     */
    @Override
    public CommReservationResponse getResponse() {
        return (CommReservationResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_comm_reservation;
    }
}
