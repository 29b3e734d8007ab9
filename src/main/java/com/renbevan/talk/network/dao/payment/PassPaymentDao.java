/*
 * Pays for a held discount pass. executeDao sends the common three values, then h_rcvd_prc and
 * hidWctNo as named query parameters, then the entries of passPaymentMap and of the inherited
 * paymentMap, through PaymentService.passPayment. The reply is read only as a BaseResponse.
 */
package com.renbevan.talk.network.dao.payment;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * Payment of a discount pass: the received price, the benefit station and the pass reservation's
 * fields, with the payment means in the payment map.
 */
public class PassPaymentDao extends BaseDao implements Serializable {

    @Override
    public BaseResponse executeDao() {
        PassPaymentRequest request = getRequest();
        // Argument order must stay h_rcvd_prc, then hidWctNo, then passPaymentMap before
        // paymentMap, as in passPayment. The Strings could be swapped without a compile error, and
        // so could the two maps.
        return getRestAdapterBuilder().build().create(PaymentService.class)
                .passPayment(request.getDevice(), request.getVersion(), request.getKey(), request.getH_rcvd_prc(), request.getHidWctNo(),
                        request.getPassPaymentMap(), request.getPaymentMap());
    }

    /**
     * Inner and non-static, so it is created through a PassPaymentDao instance. The price is a
     * String sent exactly as set, and the map setter keeps the caller's map itself.
     */
    public class PassPaymentRequest extends PaymentRequest {
        private String h_rcvd_prc;
        private String hidWctNo;
        private Map<String, String> passPaymentMap;

        public String getH_rcvd_prc() {
            return h_rcvd_prc;
        }

        public void setH_rcvd_prc(String h_rcvd_prc) {
            this.h_rcvd_prc = h_rcvd_prc;
        }

        public String getHidWctNo() {
            return hidWctNo;
        }

        public void setHidWctNo(String hidWctNo) {
            this.hidWctNo = hidWctNo;
        }

        public Map<String, String> getPassPaymentMap() {
            return passPaymentMap;
        }

        public void setPassPaymentMap(Map<String, String> passPaymentMap) {
            this.passPaymentMap = passPaymentMap;
        }
    }

    @Override
    public PassPaymentRequest getRequest() {
        return (PassPaymentRequest) super.getRequest();
    }

    @Override
    public int getId() {
        return R.id.dao_pass_payment;
    }
}
