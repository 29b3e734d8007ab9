/*
 * Sends the cancel check for a reservation and returns the server's base answer. executeDao casts
 * the DAO's request to RsvCancelCheckRequest and passes its four values, in the same order as the
 * cancel, after the device, version and key to ReservationCancelService.cancelCheck.
 */
package com.renbevan.talk.network.dao.reservationCancel;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Checks, after RsvCancelDao, that the reservation's cancel is done; it is asked with the cancel's
 * own values.
 */
public class RsvCancelCheckDao extends BaseDao {

    /**
     * Offers setters only; the outer DAO reads the private fields directly, which Java allows for
     * an inner class.
     */
    public class RsvCancelCheckRequest extends BaseRequest {
        private String txtPnrNo;
        private String txtJrnyCnt;
        private String txtJrnySqno;
        private String hidRsvChgNo;

        public void setTxtPnrNo(String txtPnrNo) {
            this.txtPnrNo = txtPnrNo;
        }

        public void setTxtJrnyCnt(String txtJrnyCnt) {
            this.txtJrnyCnt = txtJrnyCnt;
        }

        public void setTxtJrnySqno(String txtJrnySqno) {
            this.txtJrnySqno = txtJrnySqno;
        }

        public void setHidRsvChgNo(String hidRsvChgNo) {
            this.hidRsvChgNo = hidRsvChgNo;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // A request of another type set on this DAO makes this cast throw ClassCastException.
        RsvCancelCheckRequest request = (RsvCancelCheckRequest) getRequest();
        return getRestAdapterBuilder().build().create(ReservationCancelService.class).cancelCheck(request.getDevice(), request.getVersion(), request.getKey(),
                request.txtPnrNo, request.txtJrnyCnt, request.txtJrnySqno, request.hidRsvChgNo);
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_cancel_check;
    }
}
