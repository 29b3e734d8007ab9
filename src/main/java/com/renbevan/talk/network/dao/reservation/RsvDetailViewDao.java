/*
 * Sends a reservation number (txtPnrNo), with device, version and key, to
 * ReservationService.issueTicketCheck. executeDao builds a service proxy from the base class's
 * adapter builder and casts the stored request to RsvDetailViewRequest. getResponse casts whatever
 * the base class holds as the response to RsvDetailViewResponse, which exposes four h_ header
 * fields.
 */
package com.renbevan.talk.network.dao.reservation;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

public class RsvDetailViewDao extends BaseDao {

    private RsvDetailViewResponse mResponse;

    /**
     * This is a non-static inner class, so an instance needs an enclosing DAO (dao.new
     * RsvDetailViewRequest()). executeDao throws ClassCastException if the DAO holds any other
     * request type.
     */
    public class RsvDetailViewRequest extends BaseRequest {
        private String txtPnrNo;

        public String getTxtPnrNo() {
            return txtPnrNo;
        }

        public void setTxtPnrNo(String txtPnrNo) {
            this.txtPnrNo = txtPnrNo;
        }
    }

    public class RsvDetailViewResponse extends BaseResponse {
        private String h_chg_mcr_sec;
        private String h_rsv_chg_tno;
        private String h_seat_cnt;
        private String h_pnr_no;

        public String getH_chg_mcr_sec() {
            return h_chg_mcr_sec;
        }

        public String getH_rsv_chg_tno() {
            return h_rsv_chg_tno;
        }

        public String getH_seat_cnt() {
            return h_seat_cnt;
        }

        public String getH_pnr_no() {
            return h_pnr_no;
        }
    }

    @Override
    public BaseResponse executeDao() {
        ReservationService service = getRestAdapterBuilder().build().create(ReservationService.class);

        RsvDetailViewRequest request = (RsvDetailViewRequest)getRequest();
        return service.issueTicketCheck(request.getDevice(), request.getVersion(), request.getKey(), request.getTxtPnrNo());
    }

    @Override
    public RsvDetailViewResponse getResponse() {
        return (RsvDetailViewResponse)super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_issue_check;
    }
}
