/*
 * Asks the server for the issued ticket of one reservation by its PNR. The caller fills a
 * TicketRsvInquiryRequest, executeDao sends it through CertificationService, and the answer comes
 * back as TicketRsvInquiryResponse.
 */
package com.renbevan.talk.network.dao.certification;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.certification.ReservationResponse;

/**
 * The issued ticket of a reservation (by its PNR) before it is sent: its numbers and journeys.
 */
public class TicketRsvInquiryDao extends BaseDao {

    public class TicketRsvInquiryRequest extends BaseRequest {
        private String hidPnrNo;

        public void setHidPnrNo(String hidPnrNo) {
            this.hidPnrNo = hidPnrNo;
        }
    }

    /**
     * Adds nothing to ReservationResponse, so an inquired ticket has the same fields as any other
     * reservation answer.
     */
    public static class TicketRsvInquiryResponse extends ReservationResponse {
    }

    /**
     * Builds a new adapter and service proxy on every call, then sends the request's device,
     * version and key with hidPnrNo.
     */
    @Override
    public BaseResponse executeDao() {
        TicketRsvInquiryRequest request = getRequest();
        return getRestAdapterBuilder().build().create(CertificationService.class)
                .ticketRsvInquiry(request.getDevice(), request.getVersion(), request.getKey(), request.hidPnrNo);
    }

    /**
     * The covariant return type gives callers the typed request without a cast. If the stored
     * request is of another type, the cast throws ClassCastException.
     */
    @Override
    public TicketRsvInquiryRequest getRequest() {
        return (TicketRsvInquiryRequest) super.getRequest();
    }

    @Override
    public TicketRsvInquiryResponse getResponse() {
        return (TicketRsvInquiryResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_ticket_inquiry;
    }
}
