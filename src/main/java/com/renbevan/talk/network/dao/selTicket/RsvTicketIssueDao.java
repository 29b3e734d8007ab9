/*
 * Requests ticket issuance: executeDao casts the stored request to RsvTicketIssueRequest and
 * passes device, version, key, txtPnrNo and four h_ values to SelTicketService.issueTicket. With
 * no response subclass or getResponse override, the result stays a plain BaseResponse. Three of
 * the h_ fields share names with RsvDetailViewResponse getters, so values from that reply can be
 * copied across; h_dlay_disc_cnt has no matching field there.
 */
package com.renbevan.talk.network.dao.selTicket;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

public class RsvTicketIssueDao extends BaseDao {

    /**
     * This inner class needs an enclosing DAO instance. Every field is a String passed unchanged
     * as a query value.
     */
    public class RsvTicketIssueRequest extends BaseRequest {

        private String txtPnrNo;
        private String h_rsv_chg_tno;
        private String h_chg_mcr_sec;
        private String h_seat_cnt;
        private String h_dlay_disc_cnt;

        public String getTxtPnrNo() {
            return txtPnrNo;
        }

        public void setTxtPnrNo(String txtPnrNo) {
            this.txtPnrNo = txtPnrNo;
        }

        public String getH_rsv_chg_tno() {
            return h_rsv_chg_tno;
        }

        public void setH_rsv_chg_tno(String h_rsv_chg_tno) {
            this.h_rsv_chg_tno = h_rsv_chg_tno;
        }

        public String getH_chg_mcr_sec() {
            return h_chg_mcr_sec;
        }

        public void setH_chg_mcr_sec(String h_chg_mcr_sec) {
            this.h_chg_mcr_sec = h_chg_mcr_sec;
        }

        public String getH_seat_cnt() {
            return h_seat_cnt;
        }

        public void setH_seat_cnt(String h_seat_cnt) {
            this.h_seat_cnt = h_seat_cnt;
        }

        public String getH_dlay_disc_cnt() {
            return h_dlay_disc_cnt;
        }

        public void setH_dlay_disc_cnt(String h_dlay_disc_cnt) {
            this.h_dlay_disc_cnt = h_dlay_disc_cnt;
        }
    }

    @Override
    public BaseResponse executeDao() {
        SelTicketService service = getRestAdapterBuilder().build().create(SelTicketService.class);

        RsvTicketIssueRequest request = (RsvTicketIssueRequest)getRequest();
        return service.issueTicket(request.getDevice(), request.getVersion(), request.getKey(), request.getTxtPnrNo(), request.getH_rsv_chg_tno(), request.getH_chg_mcr_sec(), request.getH_seat_cnt(), request.getH_dlay_disc_cnt());
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_issue;
    }
}
