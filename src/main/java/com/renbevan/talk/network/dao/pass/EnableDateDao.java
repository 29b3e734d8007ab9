/*
 * Asks which start days and stations are open for one pass choice. executeDao sends the kind,
 * period and age codes from an EnableDateRequest, after the base device, version and key, to
 * PassService.enableDate. The reply is an EnableDateResponse with two separate lists.
 */
package com.renbevan.talk.network.dao.pass;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * The days a pass of a kind can start on (pass_info) and the stations it can take as its benefit
 * station (wct_info: name and code).
 */
public class EnableDateDao extends BaseDao {

    /**
     * Inner and non-static, so it can only be created through an EnableDateDao instance (dao.new
     * EnableDateRequest()), and each instance keeps a reference to that DAO.
     */
    public class EnableDateRequest extends BaseRequest {
        private String txtCmtrKndCd;
        private String txtCmtrUtlTrmCd;
        private String txtCmtrUtlAgeCd;

        public String getTxtCmtrKndCd() {
            return txtCmtrKndCd;
        }

        public void setTxtCmtrKndCd(String txtCmtrKndCd) {
            this.txtCmtrKndCd = txtCmtrKndCd;
        }

        public String getTxtCmtrUtlTrmCd() {
            return txtCmtrUtlTrmCd;
        }

        public void setTxtCmtrUtlTrmCd(String txtCmtrUtlTrmCd) {
            this.txtCmtrUtlTrmCd = txtCmtrUtlTrmCd;
        }

        public String getTxtCmtrUtlAgeCd() {
            return txtCmtrUtlAgeCd;
        }

        public void setTxtCmtrUtlAgeCd(String txtCmtrUtlAgeCd) {
            this.txtCmtrUtlAgeCd = txtCmtrUtlAgeCd;
        }
    }

    /**
     * pass_info and wct_info are independent lists with no link by index; either is null when its
     * key is missing from the reply.
     */
    public static class EnableDateResponse extends BaseResponse {
        private List<PassInfo> pass_info;
        private List<WctInfo> wct_info;

        public List<PassInfo> getPass_info() {
            return pass_info;
        }

        public List<WctInfo> getWct_info() {
            return wct_info;
        }
    }

    public static class PassInfo {
        /**
         * The day stays a String in the server's format; nothing here parses it.
         */
        private String h_use_open_dt;

        public String getH_use_open_dt() {
            return h_use_open_dt;
        }
    }

    public static class WctInfo {
        private String kor_cd_val;
        private String eng_cd_val;

        /**
         * The station's name.
         */
        public String getKor_cd_val() {
            return kor_cd_val;
        }

        /**
         * The station's code.
         */
        public String getEng_cd_val() {
            return eng_cd_val;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // The casting getRequest below throws ClassCastException if the held request is not an
        // EnableDateRequest.
        EnableDateRequest request = getRequest();
        // The order kind, period, age matches enableDate's parameters. All are Strings, so a swap
        // compiles and sends each value under the other's name.
        return getRestAdapterBuilder().build().create(PassService.class).enableDate(request.getDevice(), request.getVersion(), request.getKey(),
                request.getTxtCmtrKndCd(), request.getTxtCmtrUtlTrmCd(), request.getTxtCmtrUtlAgeCd());
    }

    /**
     * Narrows the base request to its typed form.
     */
    @Override
    public EnableDateRequest getRequest() {
        return (EnableDateRequest) super.getRequest();
    }

    /**
     * The cast succeeds only if the held response is an EnableDateResponse.
     */
    @Override
    public EnableDateResponse getResponse() {
        return (EnableDateResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_enable_date;
    }
}
