/*
 * Logs a member in. The caller fills LoginRequest with id, password and login type. executeDao
 * sends them through LoginService.login with the session id from Crypto as the Key. LoginResponse
 * carries the member's card number, name, phone and birth date. AutoLoginDao extends this class
 * and changes only getId, so both send the same request.
 */
package com.renbevan.talk.network.dao.login;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.util.Crypto;

/**
 * Member login with id, password and login type; the server marks this install's sid as logged
 * in.
 */
public class LoginDao extends BaseDao {

    /**
     * Inner (non-static) class, so an instance is made through a LoginDao, as dao.new
     * LoginRequest().
     */
    public class LoginRequest extends BaseRequest {
        private String loginId;
        private String loginPw;
        private String loginType;

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getLoginPw() {
            return loginPw;
        }

        public void setLoginPw(String loginPw) {
            this.loginPw = loginPw;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }
    }

    /**
     * None of its fields has an initializer, so any value the parsed answer lacks is null.
     */
    public static class LoginResponse extends BaseResponse {
        private String strMbCrdNo;
        private String strCustNm;
        private String strCpNo;
        private String strBirthDt;

        public String getStrMbCrdNo() {
            return strMbCrdNo;
        }

        public String getStrCustNm() {
            return strCustNm;
        }

        public String getStrCpNo() {
            return strCpNo;
        }

        /**
         * The member's birth date, "yyyyMMdd".
         */
        public String getStrBirthDt() {
            return strBirthDt;
        }
    }

    @Override
    public BaseResponse executeDao() {
        LoginRequest request = getRequest();
        // Sends Crypto.getSid() in place of request.getKey(), the same Key value CookieDao sends.
        // The key the request holds is not used by this call.
        return getRestAdapterBuilder().build().create(LoginService.class)
                .login(request.getDevice(), request.getVersion(), Crypto.getSid(), request.getLoginId(), request.getLoginPw(), request.getLoginType());
    }

    /**
     * The covariant return lets executeDao and callers use the LoginRequest getters directly;
     * another request type throws ClassCastException here.
     */
    @Override
    public LoginRequest getRequest() {
        return (LoginRequest) super.getRequest();
    }

    @Override
    public LoginResponse getResponse() {
        return (LoginResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_login;
    }
}
