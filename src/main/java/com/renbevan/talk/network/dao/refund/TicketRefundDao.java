/*
 * Sends one ticket refund to the server and returns its answer. executeDao casts the request held
 * by BaseDao to TicketRefundRequest and reads its four sale values directly. It passes them after
 * the device, version and key to RefundService.ticketRefund, through a RestAdapter built fresh on
 * each call.
 */
package com.renbevan.talk.network.dao.refund;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Returns (refunds) one issued ticket, found by its sale ids (sale day, window, sale number and
 * return password); the answer's message tells the amount.
 */
public class TicketRefundDao extends BaseDao {

    /**
     * Non-static, so it is created through a DAO instance; a setter left uncalled leaves its value
     * null.
     */
    public class TicketRefundRequest extends BaseRequest {
        private String saleDt;
        private String wctNo;
        private String saleSqNo;
        private String retPwd;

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
    }

    @Override
    public BaseResponse executeDao() {
        // A request of another type set on this DAO makes this cast throw ClassCastException; a
        // null request passes the cast and then fails on getDevice.
        TicketRefundRequest request = (TicketRefundRequest) getRequest();
        return getRestAdapterBuilder().build().create(RefundService.class).ticketRefund(request.getDevice(), request.getVersion(), request.getKey(),
                request.saleDt, request.wctNo, request.saleSqNo, request.retPwd);
    }

    @Override
    public int getId() {
        return R.id.dao_ticket_refund;
    }
}
