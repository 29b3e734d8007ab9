/*
 * Lists the user's reservations with their tickets. The caller fills TicketListRequest with the
 * list kind (txtIndex), page, boarding date range, member flag, non-member credentials and
 * station. executeDao sends it through MyTicketService.ticketList, and TicketListResponse nests
 * ReservationList, then TicketList, then TrainInfo. ReservationList extends ReservationResponse,
 * so a listed reservation carries the same fields as one fetched alone by TicketRsvInquiryDao.
 */
package com.renbevan.talk.network.dao.myTicket;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.certification.ReservationResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's reservations with their tickets: those of the logged-in member (hiduserYn "Y") or of
 * the non-member given by name, phone and password ("N").
 */
public class TicketListBaseDao extends BaseDao {

    /**
     * Inner class with setters only, created as dao.new TicketListRequest(). executeDao reads its
     * private fields directly.
     */
    public class TicketListRequest extends BaseRequest {
        private String txtDeviceId;
        private String txtIndex;
        private String hPageNo;
        private String hAbrdDtFrom;
        private String hAbrdDtTo;
        private String hiduserYn;
        /**
         * hidName, hidTeleNo and hidPwd travel as form fields in the POST body, while every other
         * field of this request goes in the URL.
         */
        private String hidName;
        private String hidTeleNo;
        private String hidPwd;
        private String tsRsStnCd;

        public void setTxtDeviceId(String txtDeviceId) {
            this.txtDeviceId = txtDeviceId;
        }

        public void setTxtIndex(String txtIndex) {
            this.txtIndex = txtIndex;
        }

        public void sethPageNo(String hPageNo) {
            this.hPageNo = hPageNo;
        }

        public void sethAbrdDtFrom(String hAbrdDtFrom) {
            this.hAbrdDtFrom = hAbrdDtFrom;
        }

        public void sethAbrdDtTo(String hAbrdDtTo) {
            this.hAbrdDtTo = hAbrdDtTo;
        }

        public void setHiduserYn(String hiduserYn) {
            this.hiduserYn = hiduserYn;
        }

        public void setHidName(String hidName) {
            this.hidName = hidName;
        }

        public void setHidTeleNo(String hidTeleNo) {
            this.hidTeleNo = hidTeleNo;
        }

        public void setHidPwd(String hidPwd) {
            this.hidPwd = hidPwd;
        }

        /**
         * The departure station of the time-save list (txtIndex "3").
         */
        public void setTsRsStnCd(String tsRsStnCd) {
            this.tsRsStnCd = tsRsStnCd;
        }
    }

    /**
     * reservation_list has no initializer, so it stays null when the parsed answer does not set
     * it. Callers have to check for null as well as for an empty list.
     */
    public static class TicketListResponse extends BaseResponse {
        private List<ReservationList> reservation_list;

        public List<ReservationList> getReservation_list() {
            return reservation_list;
        }
    }

    /**
     * One reservation: the reservation's own answer (numbers, amount, journeys with seats), its
     * status (KTCode.ReservationStatusCode: RSVING not paid yet, ISSUEING issued) and its tickets.
     */
    public static class ReservationList extends ReservationResponse {
        private String h_rsv_stt_cd;
        private List<TicketList> ticket_list;

        public String getH_rsv_stt_cd() {
            return h_rsv_stt_cd;
        }

        public List<TicketList> getTicket_list() {
            return ticket_list;
        }
    }

    /**
     * Only wraps train_info, so the trains of ticket i are reached as
     * getTicket_list().get(i).getTrain_info().
     */
    public static class TicketList implements Serializable {
        private List<TrainInfo> train_info;

        public List<TrainInfo> getTrain_info() {
            return train_info;
        }
    }

    /**
     * One train of a ticket, with the ticket's sale ids (the keys of its detail).
     */
    public static class TrainInfo implements Serializable {
        /**
         * The four h_orgtk_ fields hold the ticket's sale ids. All are Strings and copied as
         * parsed, with no format check.
         */
        private String h_orgtk_wct_no;
        private String h_orgtk_ret_sale_dt;
        private String h_orgtk_sale_sqno;
        private String h_orgtk_ret_pwd;
        private String h_pbp_acep_tgt_flg;
        private String h_tk_knd_nm;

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

        public String getH_pbp_acep_tgt_flg() {
            return h_pbp_acep_tgt_flg;
        }

        public String getH_tk_knd_nm() {
            return h_tk_knd_nm;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // The cast is written out because this class does not override getRequest. A request of
        // another type throws ClassCastException here.
        TicketListRequest request = (TicketListRequest) getRequest();
        // Thirteen arguments in the interface's order after device, version and key. All are
        // Strings, so a swap compiles and sends a value under the wrong name. When a field is
        // added, it has to go in the same position here and in MyTicketService.
        return getRestAdapterBuilder().build().create(MyTicketService.class).ticketList(request.getDevice(), request.getVersion(), request.getKey(),
                request.txtDeviceId, request.txtIndex, request.hPageNo, request.hAbrdDtFrom, request.hAbrdDtTo, request.hiduserYn, request.hidName, request.hidTeleNo, request.hidPwd, request.tsRsStnCd);
    }

    @Override
    public TicketListResponse getResponse() {
        return (TicketListResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_ticket_list_base;
    }
}
