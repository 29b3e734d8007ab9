/*
 * Fetches time records for one train run: executeDao sends device, version, run date, train number
 * and group code to TrainsInfoService.getTimeInfo, and getResponse casts the stored reply to
 * TimeInfoResponse. Callers walk response.getTimeInfos().getTime_info() and read each TimeInfo's
 * dates, times, station name and arrival delay.
 */
package com.renbevan.talk.network.dao.trainsInfo;

import android.text.TextUtils;

import com.renbevan.talk.R;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

public class TimeInfoDao extends BaseDao {

    public class TimeInfoRequest extends BaseRequest {

        private String txtRunDt;	// 운행일자
        private String txtTrnNo;	// 열차번호
        private String txtTrnGpCd;	// 기차단위구분코드

        public String getTxtRunDt() {
            return txtRunDt;
        }

        public void setTxtRunDt(String txtRunDt) {
            this.txtRunDt = txtRunDt;
        }

        public String getTxtTrnNo() {
            return txtTrnNo;
        }

        public void setTxtTrnNo(String txtTrnNo) {
            this.txtTrnNo = txtTrnNo;
        }

        public String getTxtTrnGpCd() {
            return txtTrnGpCd;
        }

        public void setTxtTrnGpCd(String txtTrnGpCd) {
            this.txtTrnGpCd = txtTrnGpCd;
        }
    }

    public class TimeInfoResponse extends BaseResponse {
        private String h_trn_no;
        private String h_run_dt;
        private String h_trn_gp_cd;

        /**
         * The records sit one level down in a TimeInfos wrapper. This field stays null until
         * filled, so check it and the inner list before iterating.
         */
        private TimeInfos time_infos;

        public TimeInfos getTimeInfos() {
            return time_infos;
        }

        public String getH_trn_no() {
            return h_trn_no;
        }

        public String getH_run_dt() {
            return h_run_dt;
        }

        public String getH_trn_gp_cd() {
            return h_trn_gp_cd;
        }
    }

    public class TimeInfos {
        private List<TimeInfo> time_info;

        public List<TimeInfo> getTime_info() {
            return time_info;
        }
    }

    public class TimeInfo {
        private String h_arv_dt;			// 도착일자
        private String h_arv_tm;			// 도착시각
        private String h_dpt_dt;			// 출발일자
        private String h_dpt_tm;			// 출발시각
        private String h_stop_rs_stn_nm;	// 정차사유역명
        private String h_act_arv_dlay_tnum;	// 도착 지연 분

        public String getH_stop_rs_stn_nm() {
            return h_stop_rs_stn_nm;
        }

        public String getArrivalDate() {
            return h_arv_dt;
        }

        public String getArrivalTime() {
            return h_arv_tm;
        }

        public String getDepartureDate() {
            return h_dpt_dt;
        }

        public String getDepartureTime() {
            return h_dpt_tm;
        }

        /**
         * Turns the delay text into minutes. Null or empty gives 0, "12" gives 12 and "-3" gives
         * -3. Anything Integer.parseInt rejects, such as "12분" or " 12", is logged and also gives
         * 0, so a bad value never throws to the caller.
         */
        public int getDelayMinToInt() {
            int delayMin = 0;

            if (!TextUtils.isEmpty(h_act_arv_dlay_tnum)) {
                try {
                    delayMin = Integer.parseInt(h_act_arv_dlay_tnum);
                } catch (NumberFormatException e) {
                    Logger.e("오류발생", e);
                }
            }

            return delayMin;
        }
    }

    @Override
    public BaseResponse executeDao() {
        TrainsInfoService service = getRestAdapterBuilder().build().create(TrainsInfoService.class);

        TimeInfoRequest request = (TimeInfoRequest)getRequest();
        // Only device and version come from the base request; no key is sent with this call.
        return service.getTimeInfo(request.getDevice(), request.getVersion(), request.getTxtRunDt(), request.getTxtTrnNo(), request.getTxtTrnGpCd());
    }

    @Override
    public TimeInfoResponse getResponse() {
        // The cast fails if the base class stored a different response type.
        return (TimeInfoResponse)super.getResponse();
    }

    @Override
    public int getId() {
        return R.id.dao_time_info;
    }
}
