/*
 * Fetches weather for a station: executeDao casts the stored request to WeatherRequest and passes
 * device, version, key, station code, date and time to TicketService.weather. The reply is read
 * through WeatherResponse, where condition is the only numeric field and the rest arrive as
 * strings.
 */
package com.renbevan.talk.network.dao.ticket;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

/**
 *
 * 날씨 DAO
 */
public class WeatherDao extends BaseDao {

    public class WeatherResponse extends BaseResponse {

        private String stnNm;      // 날씨 정보 지역명
        private String base;      // 날씨
        private String degree;    // 온도
        private int condition;    // 강수 상태

        public String getStnNm() {
            return stnNm;
        }

        public String getBase() {
            return base;
        }

        public String getDegree() {
            return degree;
        }

        public int getCondition() {
            return condition;
        }

    }

    /**
     * This inner class is created through an enclosing WeatherDao. fcstDate and fcstTime are kept
     * as strings and passed unchanged, so whoever fills them sets their format.
     */
    public class WeatherRequest extends BaseRequest {
        private String stnCd;    // 역 코드
        private String fcstDate; // 날짜
        private String fcstTime; // 시간

        public String getStnCd() {
            return stnCd;
        }

        public void setStnCd(String stnCd) {
            this.stnCd = stnCd;
        }

        public String getFcstDate() {
            return fcstDate;
        }

        public void setFcstDate(String fcstDate) {
            this.fcstDate = fcstDate;
        }

        public String getFcstTime() {
            return fcstTime;
        }

        public void setFcstTime(String fcstTime) {
            this.fcstTime = fcstTime;
        }
    }

    @Override
    public BaseResponse executeDao() {
        TicketService service = getRestAdapterBuilder().build().create(TicketService.class);

        // Throws ClassCastException if the DAO was given a different request type.
        WeatherRequest request = (WeatherRequest)getRequest();
        return service.weather(request.getDevice(), request.getVersion(), request.getKey(), request.getStnCd(), request.getFcstDate(), request.getFcstTime());
    }

    @Override
    public int getId() {
        return R.id.dao_weather;
    }
}
