/*
 * Gets the verification code, mutMrkVrfCd, that a later reservation sends back. executeDao calls
 * CommonService.getRsvWait with the request's device and version. getResponse returns the
 * RsvWaitResponse that holds the code.
 */
package com.renbevan.talk.network.dao.common;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.util.Crypto;

/**
 * Fetches the verification code (mutMrkVrfCd) that a reservation sends back.
 */
public class CookieDao extends BaseDao {

    public static class RsvWaitResponse extends BaseResponse {
        private String mutMrkVrfCd;

        public String getMutMrkVrfCd() {
            return mutMrkVrfCd;
        }
    }

    @Override
    public BaseResponse executeDao() {
        BaseRequest request = getRequest();
        // The Key is Crypto.getSid() rather than request.getKey(). This is the same value that
        // LoginDao sends as its Key.
        return getRestAdapterBuilder().build().create(CommonService.class).getRsvWait(request.getDevice(), request.getVersion(), Crypto.getSid());
    }

    @Override
    public RsvWaitResponse getResponse() {
        return (RsvWaitResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_ck_value;
    }
}
