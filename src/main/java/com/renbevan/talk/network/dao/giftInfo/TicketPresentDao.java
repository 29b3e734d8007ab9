/*
 * Sends the issued ticket of a reservation to another person. The caller fills a
 * TicketPresentRequest, which as a PaymentRequest also carries payment fields. executeDao passes
 * its ten own fields, the present map and the payment map to GiftInfoService.ticketPresent. The
 * answer nests a list of RsvInfo under rsv_infos. The response's nested types are Serializable, so
 * they can be written out with Java serialization.
 */
package com.renbevan.talk.network.dao.giftInfo;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Sends (presents) the issued ticket of a reservation to a member (by customer number) or a
 * non-member (name, phone and password); the answer gives the present's reservation number.
 */
public class TicketPresentDao extends BaseDao {

    /**
     * Static nested class, so it can be created without a TicketPresentDao instance, unlike the
     * inner request classes of the other DAOs. executeDao reads its private fields directly, which
     * the enclosing class may do; that is why only the recipient's name and phone have getters.
     */
    public static class TicketPresentRequest extends PaymentRequest {
        private String hidInfoInpDvCd;
        private String hidRsvChgNo;
        private String hidSaleCnt;
        private String hidPnrNo;
        /**
         * Each entry becomes its own query parameter beside the named fields. The map is kept as
         * given, so entries changed after setPresentMap are the ones sent.
         */
        private Map<String, String> presentMap;
        private String hidAcepPsNm;
        private String hidAcepPsTeln;
        private String hidPbpAcepPsMbFlg;
        private String hidAcepPwd;
        private String hidPbpAcepPsCustMgNo;

        public void setHidInfoInpDvCd(String hidInfoInpDvCd) {
            this.hidInfoInpDvCd = hidInfoInpDvCd;
        }

        public void setHidRsvChgNo(String hidRsvChgNo) {
            this.hidRsvChgNo = hidRsvChgNo;
        }

        public void setHidSaleCnt(String hidSaleCnt) {
            this.hidSaleCnt = hidSaleCnt;
        }

        public void setHidPnrNo(String hidPnrNo) {
            this.hidPnrNo = hidPnrNo;
        }

        public void setPresentMap(Map<String, String> presentMap) {
            this.presentMap = presentMap;
        }

        public String getHidAcepPsNm() {
            return hidAcepPsNm;
        }

        public void setHidAcepPsNm(String hidAcepPsNm) {
            this.hidAcepPsNm = hidAcepPsNm;
        }

        public String getHidAcepPsTeln() {
            return hidAcepPsTeln;
        }

        public void setHidAcepPsTeln(String hidAcepPsTeln) {
            this.hidAcepPsTeln = hidAcepPsTeln;
        }

        public void setHidPbpAcepPsMbFlg(String hidPbpAcepPsMbFlg) {
            this.hidPbpAcepPsMbFlg = hidPbpAcepPsMbFlg;
        }

        public void setHidAcepPwd(String hidAcepPwd) {
            this.hidAcepPwd = hidAcepPwd;
        }

        public void setHidPbpAcepPsCustMgNo(String hidPbpAcepPsCustMgNo) {
            this.hidPbpAcepPsCustMgNo = hidPbpAcepPsCustMgNo;
        }
    }

    /**
     * rsv_infos wraps rsv_info, which wraps each number. Reaching the first number takes
     * getRsv_infos().getRsv_info().get(0).getH_psb_rsv_no(), and every step can be null or empty
     * because no field has an initializer.
     */
    public static class TicketPresentResponse extends BaseResponse {
        private RsvInfos rsv_infos;

        public RsvInfos getRsv_infos() {
            return rsv_infos;
        }
    }

    /**
     * Serializable so it can travel with the response; the list inside must hold Serializable
     * elements too, which RsvInfo is.
     */
    public static class RsvInfos implements Serializable {
        private List<RsvInfo> rsv_info;

        public List<RsvInfo> getRsv_info() {
            return rsv_info;
        }
    }

    public static class RsvInfo implements Serializable {
        private String h_psb_rsv_no;

        public String getH_psb_rsv_no() {
            return h_psb_rsv_no;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // getRequest is overridden with the typed cast, so the fields below are read without
        // casting again.
        TicketPresentRequest r = getRequest();
        // Passes the values in the interface's parameter order, followed by presentMap and the
        // payment map from PaymentRequest. When a field is added, it has to go in the same
        // position here and in GiftInfoService.
        return getRestAdapterBuilder().build().create(GiftInfoService.class).ticketPresent(r.getDevice(), r.getVersion(), r.getKey(),
                r.hidInfoInpDvCd, r.hidRsvChgNo, r.hidSaleCnt, r.hidPnrNo, r.hidAcepPsNm, r.hidAcepPsTeln, r.hidPbpAcepPsMbFlg, r.hidAcepPwd,
                r.hidPbpAcepPsCustMgNo, r.presentMap, r.getPaymentMap());
    }

    @Override
    public TicketPresentRequest getRequest() {
        return (TicketPresentRequest) super.getRequest();
    }

    @Override
    public TicketPresentResponse getResponse() {
        return (TicketPresentResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_ticket_present;
    }
}
