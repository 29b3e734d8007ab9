/*
 * Pays for a commuter ticket by sending two query maps after the common device, version and key.
 * The first is commPaymentMap from CommPaymentRequest, the second paymentMap inherited from
 * PaymentRequest. executeDao forwards both to PaymentService.commPayment, and the reply is read
 * only as a BaseResponse.
 */
package com.renbevan.talk.network.dao.payment;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * Payment of a commuter ticket: its reservation's fields, with the payment means in the payment
 * map.
 */
public class CommPaymentDao extends BaseDao implements Serializable {

    @Override
    public BaseResponse executeDao() {
        CommPaymentRequest request = getRequest();
        // Map order must stay commPaymentMap then paymentMap to match commPayment's parameters.
        // Both are Map<String, String>, so a swap still compiles.
        return getRestAdapterBuilder().build().create(PaymentService.class)
                .commPayment(request.getDevice(), request.getVersion(), request.getKey(), request.getCommPaymentMap(), request.getPaymentMap());
    }

    /**
     * Inner and non-static, so it needs a CommPaymentDao instance. The setter keeps the caller's
     * map itself, so later changes to that map show up in what is sent.
     */
    public class CommPaymentRequest extends PaymentRequest {
        private Map<String, String> commPaymentMap;

        public Map<String, String> getCommPaymentMap() {
            return commPaymentMap;
        }

        public void setCommPaymentMap(Map<String, String> commPaymentMap) {
            this.commPaymentMap = commPaymentMap;
        }
    }

    @Override
    public CommPaymentRequest getRequest() {
        return (CommPaymentRequest) super.getRequest();
    }

    @Override
    public int getId() {
        return R.id.dao_comm_payment;
    }
}
