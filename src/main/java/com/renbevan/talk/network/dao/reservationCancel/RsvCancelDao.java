/*
 * Sends the cancel of an unpaid reservation and returns the server's base answer. Its request has
 * getters, and the DAO overrides getRequest with a covariant return type. So executeDao reads the
 * four values through getters without a cast of its own, and the cast is done once in getRequest.
 */
package com.renbevan.talk.network.dao.reservationCancel;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Cancels a reservation that is not paid yet; its seats are free again.
 */
public class RsvCancelDao extends BaseDao {

    /**
     * Inner and non-static, so it is built through a DAO instance; fields left unset stay null,
     * and Retrofit leaves a null query value out of the URL.
     */
    public class RsvCancelRequest extends BaseRequest {
        private String txtPnrNo;
        private String txtJrnyCnt;
        private String txtJrnySqno;
        private String hidRsvChgNo;

        public String getTxtPnrNo() {
            return txtPnrNo;
        }

        public void setTxtPnrNo(String txtPnrNo) {
            this.txtPnrNo = txtPnrNo;
        }

        public String getTxtJrnyCnt() {
            return txtJrnyCnt;
        }

        public void setTxtJrnyCnt(String txtJrnyCnt) {
            this.txtJrnyCnt = txtJrnyCnt;
        }

        public String getTxtJrnySqno() {
            return txtJrnySqno;
        }

        public void setTxtJrnySqno(String txtJrnySqno) {
            this.txtJrnySqno = txtJrnySqno;
        }

        public String getHidRsvChgNo() {
            return hidRsvChgNo;
        }

        public void setHidRsvChgNo(String hidRsvChgNo) {
            this.hidRsvChgNo = hidRsvChgNo;
        }
    }

    @Override
    public BaseResponse executeDao() {
        RsvCancelRequest request = getRequest();
        return getRestAdapterBuilder().build().create(ReservationCancelService.class).cancel(request.getDevice(), request.getVersion(), request.getKey(),
                request.getTxtPnrNo(), request.getTxtJrnyCnt(), request.getTxtJrnySqno(), request.getHidRsvChgNo());
    }

    @Override
    public RsvCancelRequest getRequest() {
        return (RsvCancelRequest) super.getRequest();
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_cancel;
    }
}
