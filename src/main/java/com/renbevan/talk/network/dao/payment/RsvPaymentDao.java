/*
 * Pays for a held reservation. newRequest copies the reservation's ids from a ReservationResponse
 * into an RsvPaymentRequest, and the caller adds the payment map through PaymentRequest. Once that
 * request is this DAO's, executeDao sends the five ids and the map to PaymentService.rsvPayment
 * and gets back a BaseResponse.
 */
package com.renbevan.talk.network.dao.payment;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.certification.ReservationResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;

import java.io.Serializable;

/**
 * Payment of a held reservation: its PNR, window and job numbers, and the payment means in the
 * payment map.
 */
public class RsvPaymentDao extends BaseDao implements Serializable {

    @Override
    public BaseResponse executeDao() {
        RsvPaymentRequest request = getRequest();
        // The five ids must stay in rsvPayment's parameter order. They are all Strings, so
        // swapping jobSqNo1 and jobSqNo2, for example, would compile and send each under the
        // other's name.
        return getRestAdapterBuilder().build().create(PaymentService.class)
                .rsvPayment(request.getDevice(), request.getVersion(), request.getKey(), request.getHidPnrNo(), request.getWctNo(),
                        request.getJobSqNo1(), request.getJobSqNo2(), request.getHidRsvChgNo(), request.getPaymentMap());
    }

    /**
     * The request that pays a held reservation: its PNR, window, temporary jobs and the first
     * journey's change number.
     */
    public RsvPaymentRequest newRequest(ReservationResponse reservation) {
        // A plain new inside an instance method binds the inner request to this DAO.
        RsvPaymentRequest request = new RsvPaymentRequest();
        request.setHidPnrNo(reservation.getH_pnr_no());
        request.setWctNo(reservation.getH_wct_no());
        request.setJobSqNo1(reservation.getH_tmp_job_sqno1());
        request.setJobSqNo2(reservation.getH_tmp_job_sqno2());
        // Takes the change number from the first journey only. It needs a non-empty journey list,
        // since get(0) on an empty list throws IndexOutOfBoundsException before any request is
        // returned.
        request.setHidRsvChgNo(reservation.getJrny_infos().getJrny_info().get(0).getH_rsv_chg_no());
        return request;
    }

    /**
     * Inner and non-static, so outside newRequest it is created through an RsvPaymentDao instance.
     */
    public class RsvPaymentRequest extends PaymentRequest {
        private String hidPnrNo;
        private String wctNo;
        private String jobSqNo1;
        private String jobSqNo2;
        private String hidRsvChgNo;

        public String getHidPnrNo() {
            return hidPnrNo;
        }

        public void setHidPnrNo(String hidPnrNo) {
            this.hidPnrNo = hidPnrNo;
        }

        public String getWctNo() {
            return wctNo;
        }

        public void setWctNo(String wctNo) {
            this.wctNo = wctNo;
        }

        public String getJobSqNo1() {
            return jobSqNo1;
        }

        public void setJobSqNo1(String jobSqNo1) {
            this.jobSqNo1 = jobSqNo1;
        }

        public String getJobSqNo2() {
            return jobSqNo2;
        }

        public void setJobSqNo2(String jobSqNo2) {
            this.jobSqNo2 = jobSqNo2;
        }

        public String getHidRsvChgNo() {
            return hidRsvChgNo;
        }

        public void setHidRsvChgNo(String hidRsvChgNo) {
            this.hidRsvChgNo = hidRsvChgNo;
        }
    }

    @Override
    public RsvPaymentRequest getRequest() {
        // Throws ClassCastException if the held request is not an RsvPaymentRequest.
        return (RsvPaymentRequest) super.getRequest();
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_payment;
    }
}
