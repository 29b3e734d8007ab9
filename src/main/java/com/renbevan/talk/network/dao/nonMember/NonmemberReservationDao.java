/*
 * Sends a non-member reservation. executeDao reads the NonmemberReservationRequest set on the DAO
 * and builds a NonMemberService proxy. It then posts the customer name, phone number, password,
 * mutMrkVrfCd and the ReservationRequest's map in one form-encoded call. The request must be fully
 * filled before executeDao runs, including setReservationParamsMap. Afterwards getResponse returns
 * the result cast to NonmemberReservationResponse.
 */
package com.renbevan.talk.network.dao.nonMember;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.certification.ReservationRequest;
import com.renbevan.talk.network.data.certification.ReservationResponse;

import java.util.Map;

public class NonmemberReservationDao extends BaseDao {

    @Override
    public BaseResponse executeDao() {
        NonMemberService service = getRestAdapterBuilder().build()
                .create(NonMemberService.class);
        // The cast throws ClassCastException if the DAO was given any other request type.
        NonmemberReservationRequest request = (NonmemberReservationRequest) getRequest();

        return service.reservation(request.getDevice(), request.getVersion(), request.getKey(),
                request.getTxtCustNm(), request.getTxtCpNo(),
                request.getTxtCustPw(), request.getMutMrkVrfCd(),
                request.getReservationParamsMap());
    }

    public class NonmemberReservationRequest extends BaseRequest {
        private String txtCustNm;
        private String txtCpNo;
        private String txtCustPw;
        private String mutMrkVrfCd;
        /**
         * Must be set before executeDao runs, otherwise getReservationParamsMap throws
         * NullPointerException when it calls getMap on null.
         */
        private ReservationRequest mReservationRequestMap;

        public void setReservationParamsMap(ReservationRequest requestMap) {
            mReservationRequestMap = requestMap;
        }

        public Map<String, String> getReservationParamsMap() {
            return mReservationRequestMap.getMap();
        }

        public String getTxtCustNm() {
            return txtCustNm;
        }

        public void setTxtCustNm(String txtCustNm) {
            this.txtCustNm = txtCustNm;
        }

        public String getTxtCustPw() {
            return txtCustPw;
        }

        public void setTxtCustPw(String txtCustPw) {
            this.txtCustPw = txtCustPw;
        }

        public String getTxtCpNo() {
            return txtCpNo;
        }

        public void setTxtCpNo(String txtCpNo) {
            this.txtCpNo = txtCpNo;
        }

        public String getMutMrkVrfCd() {
            return mutMrkVrfCd;
        }

        public void setMutMrkVrfCd(String mutMrkVrfCd) {
            this.mutMrkVrfCd = mutMrkVrfCd;
        }

    }

    /**
     * Empty subclass that gives the service method and getResponse a type specific to this DAO
     * while keeping every ReservationResponse member.
     */
    public class NonmemberReservationResponse extends ReservationResponse {

    }

    @Override
    public NonmemberReservationResponse getResponse() {
        return (NonmemberReservationResponse) super.getResponse();
    }

    @Override
    public int getId() {
        // Resource id that identifies this DAO; nothing else in this file reads it.
        return R.id.dao_nonmember_reservaion;
    }

}
