/*
 * Looks up the member who is to receive a ticket. The caller sets the recipient's name, the kind
 * of value in acept, and a member number, phone or e-mail. executeDao sends all five through
 * LoginService.memberCert with the request's own key. MemberCertResponse returns the customer
 * number.
 */
package com.renbevan.talk.network.dao.login;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 * Finds a member by name and member number, phone or e-mail (acept, as KTCode.CertificationType):
 * the recipient of a ticket sent. The answer gives the member's customer number.
 */
public class MemberCertDao extends BaseDao {

    /**
     * Has only setters, because executeDao reads the private fields directly, which the enclosing
     * class may do with an inner class.
     */
    public class MemberCertRequest extends BaseRequest {
        private String txtAcptPsNm;
        private String acept;
        private String memNum;
        private String txtCpNo;
        private String txtEmailNo;

        public void setTxtAcptPsNm(String txtAcptPsNm) {
            this.txtAcptPsNm = txtAcptPsNm;
        }

        public void setAcept(String acept) {
            this.acept = acept;
        }

        public void setMemNum(String memNum) {
            this.memNum = memNum;
        }

        public void setTxtCpNo(String txtCpNo) {
            this.txtCpNo = txtCpNo;
        }

        public void setTxtEmailNo(String txtEmailNo) {
            this.txtEmailNo = txtEmailNo;
        }
    }

    /**
     * strCustNo has no initializer, so it is null when the parsed answer does not set it.
     */
    public static class MemberCertResponse extends BaseResponse {
        private String strCustNo;

        public String getStrCustNo() {
            return strCustNo;
        }
    }

    @Override
    public BaseResponse executeDao() {
        MemberCertRequest request = getRequest();
        // All five values are sent on every call, in the interface's order. Retrofit leaves a null
        // @Query value out of the URL, so fields that were never set are not sent.
        return getRestAdapterBuilder().build().create(LoginService.class).memberCert(request.getDevice(), request.getVersion(), request.getKey(),
                request.txtAcptPsNm, request.acept, request.memNum, request.txtCpNo, request.txtEmailNo);
    }

    /**
     * The typed override gives executeDao the MemberCertRequest without a cast. A request of
     * another type fails here with ClassCastException.
     */
    @Override
    public MemberCertRequest getRequest() {
        return (MemberCertRequest) super.getRequest();
    }

    @Override
    public MemberCertResponse getResponse() {
        return (MemberCertResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_cert_member;
    }
}
