/*
 * Fetches one issued ticket's detail through RefundService.ticketDetail. A TicketDetailRequest is
 * filled only through its setters, and executeDao reads its private fields directly, which Java
 * allows because both classes are nested in this one. The reply is a TicketDetailResponse: its
 * String fields describe the ticket and its sale, ticket_infos holds one TicketInfo per train with
 * its seats, and limousine and addSrvList hold the remaining parts.
 */
package com.renbevan.talk.network.dao.refund;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.addService.ExtraProductInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one issued ticket, found by its sale ids (sale day, window, sale number and
 * return password): its trains with their seats, kinds and amounts, and its sale.
 */
public class TicketDetailDao extends BaseDao {

    /**
     * Has setters but no getters for its own fields; values leave the object only when executeDao
     * reads them. It is inner and non-static, so it is created through a TicketDetailDao instance.
     */
    public class TicketDetailRequest extends BaseRequest {
        private String saleDt;
        private String wctNo;
        private String saleSqNo;
        private String retPwd;
        /**
         * Sent under the query name h_purchase_history, while the other four go under camelCase
         * names.
         */
        private String h_purchase_history;

        public void setSaleDt(String saleDt) {
            this.saleDt = saleDt;
        }

        public void setWctNo(String wctNo) {
            this.wctNo = wctNo;
        }

        public void setSaleSqNo(String saleSqNo) {
            this.saleSqNo = saleSqNo;
        }

        public void setRetPwd(String retPwd) {
            this.retPwd = retPwd;
        }

        public void setH_purchase_history(String h_purchase_history) {
            this.h_purchase_history = h_purchase_history;
        }
    }

    /**
     * Every field is filled from the reply by name; any key the reply lacks stays null, so callers
     * must null-check before use.
     */
    public static class TicketDetailResponse extends BaseResponse {
        private String h_pnr_no;
        private String h_tk_knd_cd;
        private String h_tk_knd_nm;
        private String h_schd_tk_knd_cd;
        private String h_tk_stt_cd;
        private String h_ret_flg;
        private String h_dlay_flg;
        private String h_dlay_tk_flg;
        private String h_pbp_acep_tgt_flg;
        private String h_rsv_disc_crd_knd_nm;
        private String h_dtour;
        private String h_abrd_ps_nm;
        private String h_abrd_ps_sex;
        private String s_brth;
        private String h_sale_dt;
        private String h_sale_tm;
        private String h_wct_nm;
        private String h_dscp_no;
        private String h_tot_rcvd_amt;
        /**
         * The four h_orgtk_ fields have names that parallel the request's wctNo, saleDt, saleSqNo
         * and retPwd.
         */
        private String h_orgtk_wct_no;
        private String h_orgtk_ret_sale_dt;
        private String h_orgtk_sale_sqno;
        private String h_orgtk_ret_pwd;
        private String addSrvFlg;
        private String addSrvCancel;
        /**
         * ticket_infos, limousine and addSrvList are nested objects, each null when the reply
         * omits it.
         */
        private TicketInfos ticket_infos;
        private Limousine limousine;
        private AddSrvList addSrvList;

        public String getH_pnr_no() {
            return h_pnr_no;
        }

        public String getH_tk_knd_cd() {
            return h_tk_knd_cd;
        }

        public String getH_tk_knd_nm() {
            return h_tk_knd_nm;
        }

        public String getH_schd_tk_knd_cd() {
            return h_schd_tk_knd_cd;
        }

        public String getH_tk_stt_cd() {
            return h_tk_stt_cd;
        }

        public String getH_ret_flg() {
            return h_ret_flg;
        }

        public String getH_dlay_flg() {
            return h_dlay_flg;
        }

        public String getH_dlay_tk_flg() {
            return h_dlay_tk_flg;
        }

        public String getH_pbp_acep_tgt_flg() {
            return h_pbp_acep_tgt_flg;
        }

        public String getH_rsv_disc_crd_knd_nm() {
            return h_rsv_disc_crd_knd_nm;
        }

        public String getH_dtour() {
            return h_dtour;
        }

        public String getH_abrd_ps_nm() {
            return h_abrd_ps_nm;
        }

        public String getH_abrd_ps_sex() {
            return h_abrd_ps_sex;
        }

        public String getS_brth() {
            return s_brth;
        }

        public String getH_sale_dt() {
            return h_sale_dt;
        }

        public String getH_sale_tm() {
            return h_sale_tm;
        }

        public String getH_wct_nm() {
            return h_wct_nm;
        }

        public String getH_dscp_no() {
            return h_dscp_no;
        }

        public String getH_tot_rcvd_amt() {
            return h_tot_rcvd_amt;
        }

        public String getH_orgtk_wct_no() {
            return h_orgtk_wct_no;
        }

        public String getH_orgtk_ret_sale_dt() {
            return h_orgtk_ret_sale_dt;
        }

        public String getH_orgtk_sale_sqno() {
            return h_orgtk_sale_sqno;
        }

        public String getH_orgtk_ret_pwd() {
            return h_orgtk_ret_pwd;
        }

        public String getAddSrvFlg() {
            return addSrvFlg;
        }

        public String getAddSrvCancel() {
            return addSrvCancel;
        }

        public TicketInfos getTicket_infos() {
            return ticket_infos;
        }

        public Limousine getLimousine() {
            return limousine;
        }

        public AddSrvList getAddSrvList() {
            return addSrvList;
        }

        /**
         * The only setter on the response, so h_pbp_acep_tgt_flg is the one field code can
         * overwrite after parsing; every other field keeps what the server sent.
         */
        public void setH_pbp_acep_tgt_flg(String h_pbp_acep_tgt_flg) {
            this.h_pbp_acep_tgt_flg = h_pbp_acep_tgt_flg;
        }
    }

    /**
     * A wrapper around the list, so callers reach trains through
     * getTicket_infos().getTicket_info(). TicketInfos, TicketInfo, TicketSeatInfo, Limousine and
     * AddSrvList are all Serializable, and serializing a TicketInfo writes its seat list with it.
     */
    public static class TicketInfos implements Serializable {
        private List<TicketInfo> ticket_info;

        public List<TicketInfo> getTicket_info() {
            return ticket_info;
        }
    }

    /**
     * One train of the ticket.
     */
    public static class TicketInfo implements Serializable {
        private String h_trn_clsf_cd;
        private String h_trn_clsf_nm;
        private String h_trn_no;
        private String h_trn_gp_cd;
        /**
         * The run day is a separate value from the departure and arrival days; each day and time
         * is a String.
         */
        private String h_run_dt;
        private String h_jrny_tp_cd;
        private String h_psrm_cl_nm;
        private String h_dpt_dt;
        private String h_dpt_tm;
        /**
         * The departure side has only a station name, while the arrival side has both a code
         * (h_arv_rs_stn_cd) and a name.
         */
        private String h_dpt_rs_stn_nm;
        private String h_arv_dt;
        private String h_arv_tm;
        private String h_arv_rs_stn_cd;
        private String h_arv_rs_stn_nm;
        private String h_dvd_anx_dv_cd;
        private String h_ddck_scar_no;
        private String h_menu_actv_flg;
        private String h_plf_no;
        /**
         * The seat list sits directly in the train with no wrapper object, unlike ticket_info.
         */
        private List<TicketSeatInfo> tk_seat_info;

        public String getH_trn_clsf_cd() {
            return h_trn_clsf_cd;
        }

        public String getH_trn_clsf_nm() {
            return h_trn_clsf_nm;
        }

        public String getH_trn_no() {
            return h_trn_no;
        }

        public String getH_trn_gp_cd() {
            return h_trn_gp_cd;
        }

        public String getH_run_dt() {
            return h_run_dt;
        }

        public String getH_jrny_tp_cd() {
            return h_jrny_tp_cd;
        }

        public String getH_psrm_cl_nm() {
            return h_psrm_cl_nm;
        }

        public String getH_dpt_dt() {
            return h_dpt_dt;
        }

        public String getH_dpt_tm() {
            return h_dpt_tm;
        }

        public String getH_dpt_rs_stn_nm() {
            return h_dpt_rs_stn_nm;
        }

        public String getH_arv_dt() {
            return h_arv_dt;
        }

        public String getH_arv_tm() {
            return h_arv_tm;
        }

        public String getH_arv_rs_stn_cd() {
            return h_arv_rs_stn_cd;
        }

        public String getH_arv_rs_stn_nm() {
            return h_arv_rs_stn_nm;
        }

        public String getH_dvd_anx_dv_cd() {
            return h_dvd_anx_dv_cd;
        }

        public String getH_ddck_scar_no() {
            return h_ddck_scar_no;
        }

        public String getH_menu_actv_flg() {
            return h_menu_actv_flg;
        }

        public String getH_plf_no() {
            return h_plf_no;
        }

        public List<TicketSeatInfo> getTk_seat_info() {
            return tk_seat_info;
        }
    }

    /**
     * One seat of a train: its passenger kind, discount and amount.
     */
    public static class TicketSeatInfo implements Serializable {
        /**
         * Every seat value is a String, the amount included, so any arithmetic needs parsing
         * first.
         */
        private String h_srcar_no;
        private String h_seat_no;
        private String h_sgr_nm;
        private String h_seat_att_cd_2;
        private String h_seat_att_cd_4;
        private String h_psg_tp_nm;
        private String h_dcnt_knd_cd;
        private String h_dcnt_knd_nm;
        private String h_rcvd_amt;

        public String getH_srcar_no() {
            return h_srcar_no;
        }

        public String getH_seat_no() {
            return h_seat_no;
        }

        public String getH_sgr_nm() {
            return h_sgr_nm;
        }

        public String getH_seat_att_cd_2() {
            return h_seat_att_cd_2;
        }

        public String getH_seat_att_cd_4() {
            return h_seat_att_cd_4;
        }

        public String getH_psg_tp_nm() {
            return h_psg_tp_nm;
        }

        public String getH_dcnt_knd_cd() {
            return h_dcnt_knd_cd;
        }

        public String getH_dcnt_knd_nm() {
            return h_dcnt_knd_nm;
        }

        public String getH_rcvd_amt() {
            return h_rcvd_amt;
        }
    }

    /**
     * The airport bus run of the ticket.
     */
    public static class Limousine implements Serializable {
        private String runTm;
        private String abrdSpot;
        private String guide;

        public String getRunTm() {
            return runTm;
        }

        public String getAbrdSpot() {
            return abrdSpot;
        }

        public String getGuide() {
            return guide;
        }
    }

    /**
     * Another wrapper: the ExtraProductInfo items sit under pnrList inside addSrvList.
     */
    public static class AddSrvList implements Serializable {
        private List<ExtraProductInfo> pnrList;

        public List<ExtraProductInfo> getPnrList() {
            return pnrList;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // Casts explicitly because this class does not override getRequest; a request of any other
        // type throws ClassCastException here, before the call.
        TicketDetailRequest request = (TicketDetailRequest) getRequest();
        // The order saleDt, wctNo, saleSqNo, retPwd, h_purchase_history must match ticketDetail's
        // parameters. All are Strings, so a swap compiles and sends a value under the wrong name.
        // The call is synchronous and throws RetrofitError on failure.
        return getRestAdapterBuilder().build().create(RefundService.class).ticketDetail(request.getDevice(), request.getVersion(), request.getKey(),
                request.saleDt, request.wctNo, request.saleSqNo, request.retPwd, request.h_purchase_history);
    }

    /**
     * Narrows the held response so callers reach getTicket_infos and the other getters without
     * casting; the cast fails if the held response is of another type.
     */
    @Override
    public TicketDetailResponse getResponse() {
        return (TicketDetailResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_ticket_detail;
    }
}
