/*
 * Carries the result of a train inquiry as a paging flag and a TrnInfos wrapper whose list holds
 * one TrainInfo per train leg. Values normally come from deserialising the answer, but TrainInfo
 * also offers setters for some of its fields, so a caller can build one by hand. TrainInfo is an
 * inner class, so each instance keeps a hidden reference to the RsvInquiryResponse it was made
 * from. Serialising a TrainInfo therefore also writes that whole response, with its full list.
 */
package com.renbevan.talk.network.data.seatMovie;

import com.renbevan.talk.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Train inquiry result (direct or transfer). A transfer trip is two consecutive TrainInfo entries
 * with h_chg_trn_seq "1" and "2"; a direct train has h_chg_trn_seq "1".
 */
public class RsvInquiryResponse extends BaseResponse implements Serializable {

    /**
     * A string rather than a boolean, so "Y".equals(getH_next_pg_flg()) also copes with the field
     * being absent.
     */
    private String h_next_pg_flg;   // 다음 페이지 여부 ("Y")
    private TrnInfos trn_infos;

    public String getH_next_pg_flg() {
        return h_next_pg_flg;
    }

    public TrnInfos getTrn_infos() {
        return trn_infos;
    }

    /**
     * A wrapper around a single list, matching one level of nesting in the answer; trn_info is
     * null if the answer leaves it out.
     */
    public static class TrnInfos implements Serializable {
        private List<TrainInfo> trn_info;

        public List<TrainInfo> getTrn_info() {
            return trn_info;
        }
    }

    /**
     * Non-static: callers create it as response.new TrainInfo(). The setters are the ones
     * TimeSavePopupActivity uses.
     */
    public class TrainInfo implements Serializable {
        /**
         * Setters exist for h_trn_no, h_trn_gp_cd, h_trn_clsf_cd, h_trn_clsf_nm, h_run_dt,
         * h_dpt_dt, both station codes, both run orders and h_seat_att_cd. Apart from
         * h_trn_clsf_nm, these share their names with the h_ query parameters of
         * ResearchService.getCarList. Every other field on a hand-built TrainInfo stays null.
         */
        private String h_trn_no;             // 열차번호
        private String h_trn_gp_cd;          // 열차그룹코드
        private String h_trn_gp_nm;          // 열차그룹명
        private String h_trn_clsf_cd;        // 열차종별코드
        private String h_trn_clsf_nm;        // 열차종별명
        private String h_run_dt;             // 운행일자
        private String h_dpt_dt;             // 출발일자
        private String h_dpt_tm;             // 출발시각
        private String h_arv_dt;             // 도착일자
        private String h_arv_tm;             // 도착시각
        private String h_dpt_rs_stn_cd;      // 출발역코드
        private String h_dpt_rs_stn_nm;      // 출발역명
        private String h_arv_rs_stn_cd;      // 도착역코드
        private String h_arv_rs_stn_nm;      // 도착역명
        /**
         * Run orders are strings, so compare them as numbers; as text, "10" comes before "9".
         */
        private String h_dpt_stn_run_ordr;   // 출발역 운행순서
        private String h_arv_stn_run_ordr;   // 도착역 운행순서
        /**
         * Held as a string, so parse it before summing the legs; "12000" + "8000" joins the text
         * into "120008000" rather than adding.
         */
        private String h_rcvd_amt;           // 운임(승객 합계)
        /**
         * The availability codes for the two seat classes come as strings, and nothing in this
         * class checks their values.
         */
        private String h_gen_rsv_cd;         // 일반실 예약가능코드
        private String h_spe_rsv_cd;         // 특실 예약가능코드
        private String h_seat_att_cd;        // 좌석속성코드
        /**
         * Nothing in a TrainInfo links one transfer leg to the other, so a reader pairs legs by
         * their positions in trn_info.
         */
        private String h_chg_trn_seq;        // 환승순번
        private String h_dtour_flg;          // 우회/비정차 구분
        private String h_info_txt;           // 안내문구
        /**
         * Parse it before use; for example, Integer.parseInt("135") gives 135, which is 2 h 15 min
         * if the value is in minutes as the field comment says.
         */
        private String h_run_tm;             // 소요시간(분)

        public String getH_trn_no() {
            return h_trn_no;
        }

        public void setH_trn_no(String h_trn_no) {
            this.h_trn_no = h_trn_no;
        }

        public String getH_trn_gp_cd() {
            return h_trn_gp_cd;
        }

        public void setH_trn_gp_cd(String h_trn_gp_cd) {
            this.h_trn_gp_cd = h_trn_gp_cd;
        }

        public String getH_trn_gp_nm() {
            return h_trn_gp_nm;
        }

        public String getH_trn_clsf_cd() {
            return h_trn_clsf_cd;
        }

        public void setH_trn_clsf_cd(String h_trn_clsf_cd) {
            this.h_trn_clsf_cd = h_trn_clsf_cd;
        }

        public String getH_trn_clsf_nm() {
            return h_trn_clsf_nm;
        }

        public void setH_trn_clsf_nm(String h_trn_clsf_nm) {
            this.h_trn_clsf_nm = h_trn_clsf_nm;
        }

        public String getH_run_dt() {
            return h_run_dt;
        }

        public void setH_run_dt(String h_run_dt) {
            this.h_run_dt = h_run_dt;
        }

        public String getH_dpt_dt() {
            return h_dpt_dt;
        }

        public void setH_dpt_dt(String h_dpt_dt) {
            this.h_dpt_dt = h_dpt_dt;
        }

        public String getH_dpt_tm() {
            return h_dpt_tm;
        }

        public String getH_arv_dt() {
            return h_arv_dt;
        }

        public String getH_arv_tm() {
            return h_arv_tm;
        }

        public String getH_dpt_rs_stn_cd() {
            return h_dpt_rs_stn_cd;
        }

        public void setH_dpt_rs_stn_cd(String h_dpt_rs_stn_cd) {
            this.h_dpt_rs_stn_cd = h_dpt_rs_stn_cd;
        }

        public String getH_dpt_rs_stn_nm() {
            return h_dpt_rs_stn_nm;
        }

        public String getH_arv_rs_stn_cd() {
            return h_arv_rs_stn_cd;
        }

        public void setH_arv_rs_stn_cd(String h_arv_rs_stn_cd) {
            this.h_arv_rs_stn_cd = h_arv_rs_stn_cd;
        }

        public String getH_arv_rs_stn_nm() {
            return h_arv_rs_stn_nm;
        }

        public String getH_dpt_stn_run_ordr() {
            return h_dpt_stn_run_ordr;
        }

        public void setH_dpt_stn_run_ordr(String h_dpt_stn_run_ordr) {
            this.h_dpt_stn_run_ordr = h_dpt_stn_run_ordr;
        }

        public String getH_arv_stn_run_ordr() {
            return h_arv_stn_run_ordr;
        }

        public void setH_arv_stn_run_ordr(String h_arv_stn_run_ordr) {
            this.h_arv_stn_run_ordr = h_arv_stn_run_ordr;
        }

        public String getH_rcvd_amt() {
            return h_rcvd_amt;
        }

        public String getH_gen_rsv_cd() {
            return h_gen_rsv_cd;
        }

        public String getH_spe_rsv_cd() {
            return h_spe_rsv_cd;
        }

        public String getH_seat_att_cd() {
            return h_seat_att_cd;
        }

        public void setH_seat_att_cd(String h_seat_att_cd) {
            this.h_seat_att_cd = h_seat_att_cd;
        }

        public String getH_chg_trn_seq() {
            return h_chg_trn_seq;
        }

        public String getH_dtour_flg() {
            return h_dtour_flg;
        }

        public String getH_info_txt() {
            return h_info_txt;
        }

        public String getH_run_tm() {
            return h_run_tm;
        }
    }
}
