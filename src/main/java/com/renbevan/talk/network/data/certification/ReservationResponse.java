/*
 * Carries a reservation answer as nested read-only holders. The response has a JrnyInfos wrapper
 * whose list holds one JrnyInfo per journey, and each journey has a SeatInfos wrapper whose list
 * holds one SeatInfo per seat. A seat is reached as
 * getJrny_infos().getJrny_info().get(i).getSeat_infos().getSeat_info().get(j), and any step can be
 * null if that part is missing from the answer. No class has setters, so values come only from
 * deserialisation.
 */
package com.renbevan.talk.network.data.certification;

import com.renbevan.talk.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a reservation (member or non-member): the reservation number (PNR), its journeys,
 * the window and temporary job numbers that its payment sends back, and the amount to pay.
 */
public class ReservationResponse extends BaseResponse {
    private String h_pnr_no;            // 예약번호
    private String h_jrny_cnt;          // 여정수
    private String h_wct_no;            // 창구번호
    private String h_tmp_job_sqno1;     // 임시작업순번 1
    private String h_tmp_job_sqno2;     // 임시작업순번 2
    /**
     * An amount held as a string, so parse it before adding or comparing; compared as text,
     * "10000" comes before "9000".
     */
    private String h_rcvd_amt;          // 결제할 금액(합계)
    private JrnyInfos jrny_infos;

    public String getH_pnr_no() {
        return h_pnr_no;
    }

    public String getH_jrny_cnt() {
        return h_jrny_cnt;
    }

    public String getH_wct_no() {
        return h_wct_no;
    }

    public String getH_tmp_job_sqno1() {
        return h_tmp_job_sqno1;
    }

    public String getH_tmp_job_sqno2() {
        return h_tmp_job_sqno2;
    }

    public String getH_rcvd_amt() {
        return h_rcvd_amt;
    }

    public JrnyInfos getJrny_infos() {
        return jrny_infos;
    }

    /**
     * A wrapper around a single list, matching one level of nesting in the answer; the list is
     * Serializable only if its runtime type is.
     */
    public static class JrnyInfos implements Serializable {
        private List<JrnyInfo> jrny_info;

        public List<JrnyInfo> getJrny_info() {
            return jrny_info;
        }
    }

    /**
     * h_rsv_chg_no is kept per journey, while the PNR and window number sit once on the outer
     * response.
     */
    public static class JrnyInfo implements Serializable {
        private String h_rsv_chg_no;    // 예약변경번호
        private String h_dpt_dt;        // 출발일자
        private String h_trn_clsf_nm;   // 열차종류명
        private String h_trn_no;        // 열차번호
        private String h_dpt_rs_stn_nm; // 출발역명
        private String h_dpt_tm;        // 출발시각
        private String h_arv_rs_stn_nm; // 도착역명
        private String h_arv_tm;        // 도착시각
        private SeatInfos seat_infos;

        public String getH_rsv_chg_no() {
            return h_rsv_chg_no;
        }

        public String getH_dpt_dt() {
            return h_dpt_dt;
        }

        public String getH_trn_clsf_nm() {
            return h_trn_clsf_nm;
        }

        public String getH_trn_no() {
            return h_trn_no;
        }

        public String getH_dpt_rs_stn_nm() {
            return h_dpt_rs_stn_nm;
        }

        public String getH_dpt_tm() {
            return h_dpt_tm;
        }

        public String getH_arv_rs_stn_nm() {
            return h_arv_rs_stn_nm;
        }

        public String getH_arv_tm() {
            return h_arv_tm;
        }

        public SeatInfos getSeat_infos() {
            return seat_infos;
        }
    }

    public static class SeatInfos implements Serializable {
        private List<SeatInfo> seat_info;

        public List<SeatInfo> getSeat_info() {
            return seat_info;
        }
    }

    /**
     * One passenger's seat: car and seat number.
     */
    public static class SeatInfo implements Serializable {
        private String h_srcar_no;
        private String h_seat_no;

        public String getH_srcar_no() {
            return h_srcar_no;
        }

        public String getH_seat_no() {
            return h_seat_no;
        }
    }
}
