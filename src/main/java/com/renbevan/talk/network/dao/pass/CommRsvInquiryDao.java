/*
 * Sends a commuter schedule search and holds its typed answer. A caller fills a
 * CommRsvInquiryRequest with its setters, and once that is the DAO's request, executeDao passes
 * the base device, version and key, then the twelve search values in a fixed order, to
 * PassService.commRsvInquiry. The reply becomes a CommRsvInquiryResponse: a list of schedules,
 * each a list of TrainList entries. getRequest and getResponse narrow what the base class holds to
 * these two types, so callers need no casts.
 */
package com.renbevan.talk.network.dao.pass;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The schedules of a commuter pass between two stations (names), direct (radChgTrnDvCd "1") or
 * with a transfer: each schedule is its one or two trains (TrainList), with the pass's price.
 */
public class CommRsvInquiryDao extends BaseDao {

    /**
     * Static, unlike the other request types in these DAOs, so it can be built without a DAO
     * instance. Every field is a String and is sent exactly as set, with no checks, so formats and
     * codes must already be what the server expects.
     */
    public static class CommRsvInquiryRequest extends BaseRequest implements Serializable {
        private String selGoTrain;
        private String txtGoHour;
        private String radChgTrnDvCd;
        private String txtCmtrKndCd;
        private String txtCmtrUtlTrmCd;
        /**
         * Set separately from txtCmtrUtlTrmCd, and both are sent as given, so nothing here keeps
         * the code and its name consistent.
         */
        private String txtCmtrUtlTrmNm;
        private String txtCmtrUtlAgeCd;
        private String selGoAbrdDt;
        private String txtGoStart;
        private String txtGoEnd;
        private String txtSelPage;
        private String txtCntPerPage;

        public String getSelGoTrain() {
            return selGoTrain;
        }

        public void setSelGoTrain(String selGoTrain) {
            this.selGoTrain = selGoTrain;
        }

        public String getTxtGoHour() {
            return txtGoHour;
        }

        public void setTxtGoHour(String txtGoHour) {
            this.txtGoHour = txtGoHour;
        }

        public String getRadChgTrnDvCd() {
            return radChgTrnDvCd;
        }

        public void setRadChgTrnDvCd(String radChgTrnDvCd) {
            this.radChgTrnDvCd = radChgTrnDvCd;
        }

        public String getTxtCmtrKndCd() {
            return txtCmtrKndCd;
        }

        public void setTxtCmtrKndCd(String txtCmtrKndCd) {
            this.txtCmtrKndCd = txtCmtrKndCd;
        }

        public String getTxtCmtrUtlTrmCd() {
            return txtCmtrUtlTrmCd;
        }

        public void setTxtCmtrUtlTrmCd(String txtCmtrUtlTrmCd) {
            this.txtCmtrUtlTrmCd = txtCmtrUtlTrmCd;
        }

        public String getTxtCmtrUtlTrmNm() {
            return txtCmtrUtlTrmNm;
        }

        public void setTxtCmtrUtlTrmNm(String txtCmtrUtlTrmNm) {
            this.txtCmtrUtlTrmNm = txtCmtrUtlTrmNm;
        }

        public String getTxtCmtrUtlAgeCd() {
            return txtCmtrUtlAgeCd;
        }

        public void setTxtCmtrUtlAgeCd(String txtCmtrUtlAgeCd) {
            this.txtCmtrUtlAgeCd = txtCmtrUtlAgeCd;
        }

        public String getSelGoAbrdDt() {
            return selGoAbrdDt;
        }

        public void setSelGoAbrdDt(String selGoAbrdDt) {
            this.selGoAbrdDt = selGoAbrdDt;
        }

        public String getTxtGoStart() {
            return txtGoStart;
        }

        public void setTxtGoStart(String txtGoStart) {
            this.txtGoStart = txtGoStart;
        }

        public String getTxtGoEnd() {
            return txtGoEnd;
        }

        public void setTxtGoEnd(String txtGoEnd) {
            this.txtGoEnd = txtGoEnd;
        }

        public String getTxtSelPage() {
            return txtSelPage;
        }

        public void setTxtSelPage(String txtSelPage) {
            this.txtSelPage = txtSelPage;
        }

        public String getTxtCntPerPage() {
            return txtCntPerPage;
        }

        public void setTxtCntPerPage(String txtCntPerPage) {
            this.txtCntPerPage = txtCntPerPage;
        }
    }

    /**
     * schedule_info has no setter, so its value comes only from parsing the reply by field name.
     * It stays null when the reply lacks that key, and renaming the field breaks the mapping.
     */
    public static class CommRsvInquiryResponse extends BaseResponse {
        private List<ScheduleInfoList> schedule_info;

        public List<ScheduleInfoList> getSchedule_info() {
            return schedule_info;
        }

        /**
         * One schedule; train_list keeps its trains in the order the server sends them.
         */
        public static class ScheduleInfoList {
            private List<TrainList> train_list;

            public List<TrainList> getTrain_list() {
                return train_list;
            }
        }
    }

    /**
     * A train of a schedule, from station to station, with the schedule's price (h_schd_prc) and
     * the station it goes by, if any (h_dtour).
     */
    public static class TrainList {
        /**
         * Every train value is a String, the price included, so a caller must parse h_schd_prc
         * before any arithmetic.
         */
        private String h_trn_no;
        private String h_trn_gp_cd;
        private String h_schd_prc;
        private String h_dpt_rs_stn_cd;
        private String h_dpt_rs_stn_nm;
        private String h_arv_rs_stn_cd;
        private String h_arv_rs_stn_nm;
        private String h_dtour;

        public String getH_trn_no() {
            return h_trn_no;
        }

        public String getH_trn_gp_cd() {
            return h_trn_gp_cd;
        }

        public String getH_schd_prc() {
            return h_schd_prc;
        }

        public String getH_dpt_rs_stn_cd() {
            return h_dpt_rs_stn_cd;
        }

        public String getH_dpt_rs_stn_nm() {
            return h_dpt_rs_stn_nm;
        }

        public String getH_arv_rs_stn_cd() {
            return h_arv_rs_stn_cd;
        }

        public String getH_arv_rs_stn_nm() {
            return h_arv_rs_stn_nm;
        }

        public String getH_dtour() {
            return h_dtour;
        }
    }

    /**
     * Builds a new adapter and service proxy on every call, then makes a synchronous Retrofit
     * call. That call blocks the calling thread, and a network or HTTP failure surfaces as a
     * RetrofitError rather than a response.
     */
    @Override
    public BaseResponse executeDao() {
        // This getRequest is the casting override below, so a request of any other type fails with
        // ClassCastException before anything is sent.
        CommRsvInquiryRequest r = getRequest();
        // The arguments must stay in the order of commRsvInquiry's parameters. All of them are
        // Strings, so a swap still compiles and silently sends a value under the wrong query name.
        return getRestAdapterBuilder().build().create(PassService.class).commRsvInquiry(r.getDevice(), r.getVersion(), r.getKey(),
                r.getSelGoTrain(), r.getTxtGoHour(), r.getRadChgTrnDvCd(), r.getTxtCmtrKndCd(), r.getTxtCmtrUtlTrmCd(),
                r.getTxtCmtrUtlTrmNm(), r.getTxtCmtrUtlAgeCd(), r.getSelGoAbrdDt(), r.getTxtGoStart(), r.getTxtGoEnd(),
                r.getTxtSelPage(), r.getTxtCntPerPage());
    }

    /**
     * Narrows the base request so callers get the typed getters and setters. It works only if a
     * CommRsvInquiryRequest was set.
     */
    @Override
    public CommRsvInquiryRequest getRequest() {
        return (CommRsvInquiryRequest) super.getRequest();
    }

    /**
     * The cast succeeds only if the held response is a CommRsvInquiryResponse; a null held
     * response comes back as null.
     */
    @Override
    public CommRsvInquiryResponse getResponse() {
        return (CommRsvInquiryResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_comm_rsv_inquiry;
    }
}
