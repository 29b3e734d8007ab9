/*
 * Fetches common code lists by their names. The caller sets the list of names, and executeDao
 * joins them into a single codeList query parameter for CommonService. The answer carries station
 * codes and names and a bus notice.
 */
package com.renbevan.talk.network.dao.common;

import android.text.TextUtils;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * Common codes by name; each answers under the last part of its name (app.limousine.stationNm as
 * stationNm): the airport bus stops, names and codes in the same order, and its notice.
 */
public class CommonCodeDao extends BaseDao {

    public class CommonCodeRequest extends BaseRequest {
        private List<String> codeList;

        public void setCodeList(List<String> codeList) {
            this.codeList = codeList;
        }
    }

    /**
     * Its fields have no initializers, so a list or notice that the parsed answer does not set
     * stays null.
     */
    public static class CommonCodeResponse extends BaseResponse {
        private List<String> stationCd;
        private List<String> stationNm;
        private String airportBusMsg;

        public List<String> getStationCd() {
            return stationCd;
        }

        public List<String> getStationNm() {
            return stationNm;
        }

        public String getAirportBusMsg() {
            return airportBusMsg;
        }
    }

    @Override
    public BaseResponse executeDao() {
        // The cast is written out here because this class does not override getRequest; a request
        // of another type throws ClassCastException.
        CommonCodeRequest request = (CommonCodeRequest) getRequest();
        // TextUtils.join puts a comma between the names, so ["a", "b"] goes out as "a,b". A single
        // name goes out unchanged, and an empty list becomes an empty string. setCodeList has to
        // be called first, because a null list makes join throw.
        return getRestAdapterBuilder().build().create(CommonService.class).commonCode(request.getDevice(), request.getVersion(), request.getKey(),
                TextUtils.join(",", request.codeList));
    }

    @Override
    public CommonCodeResponse getResponse() {
        return (CommonCodeResponse) super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_common_code;
    }
}
