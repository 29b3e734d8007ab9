/*
 * Asks the server for one train's run on one date and maps the answer into TrainScheduleResponse,
 * whose dlayList holds one TimeInfo per stop. executeDao casts the DAO's request and passes its
 * two values after the device, version and key to TrainsInfoService.getTrainSchedule. It returns
 * the result typed as BaseResponse, so a caller casts it back to TrainScheduleResponse to read the
 * schedule.
 */
package com.renbevan.talk.network.dao.trainsInfo;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

import java.util.List;

/**
 * The schedule of one train on one day (train number of 5 digits): its stops with the planned,
 * actual and expected times, where it runs now (runSegOrdr: 2n+1 at stop n, 2n+2 between stop n
 * and the next, 0 not yet), whether it has left, and the service message.
 */
public class TrainScheduleDao extends BaseDao {

    /**
     * Non-static inner class built through a DAO instance; both values stay null until their
     * setters are called.
     */
    public class TrainScheduleRequest extends BaseRequest {
        private String txtRunDt;
        private String txtTrnNo;

        public void setTxtRunDt(String txtRunDt) {
            this.txtRunDt = txtRunDt;
        }

        public void setTxtTrnNo(String txtTrnNo) {
            this.txtTrnNo = txtTrnNo;
        }
    }

    /**
     * Has no setters, so its values come from deserialising the answer; any part missing from the
     * answer reads back as null, dlayList included.
     */
    public static class TrainScheduleResponse extends BaseResponse {
        private String runDt1;
        private String tranNo1;
        private String msgCont;
        /**
         * Held as a string, so a reader parses it first. Under the class comment's scheme, "5" is
         * odd and (5 - 1) / 2 gives stop 2, while "6" is even and (6 - 2) / 2 gives the gap after
         * stop 2.
         */
        private String runSegOrdr;
        private String trnDptFlg;
        private List<TimeInfo> dlayList;

        public String getRunDt1() {
            return runDt1;
        }

        public String getTranNo1() {
            return tranNo1;
        }

        public String getMsgCont() {
            return msgCont;
        }

        public String getRunSegOrdr() {
            return runSegOrdr;
        }

        public String getTrnDptFlg() {
            return trnDptFlg;
        }

        public List<TimeInfo> getDlayList() {
            return dlayList;
        }
    }

    /**
     * One stop: rgulFlg "Y" passes it without stopping, saodFlg "Y" is on a detour.
     */
    public static class TimeInfo {
        private String stopStnNm;
        private String rgulFlg;
        private String saodFlg;
        /**
         * Dates and times come as separate strings in pairs, such as arvDt with arvTm. A caller
         * joins each pair before comparing, since a time alone cannot order two stops that fall on
         * either side of midnight.
         */
        private String arvDt;
        private String arvTm;
        private String actArvDt;
        private String actArvTm;
        private String expnArvDlayTnum;
        private String dptDt;
        private String dptTm;
        private String actDptDt;
        private String actDptTm;
        private String expnDptDlayTnum;

        public String getStopStnNm() {
            return stopStnNm;
        }

        public String getRgulFlg() {
            return rgulFlg;
        }

        public String getSaodFlg() {
            return saodFlg;
        }

        public String getArvDt() {
            return arvDt;
        }

        public String getArvTm() {
            return arvTm;
        }

        public String getActArvDt() {
            return actArvDt;
        }

        public String getActArvTm() {
            return actArvTm;
        }

        public String getExpnArvDlayTnum() {
            return expnArvDlayTnum;
        }

        public String getDptDt() {
            return dptDt;
        }

        public String getDptTm() {
            return dptTm;
        }

        public String getActDptDt() {
            return actDptDt;
        }

        public String getActDptTm() {
            return actDptTm;
        }

        public String getExpnDptDlayTnum() {
            return expnDptDlayTnum;
        }

        /**
         * The only setter in this class, so saodFlg is the one value a caller can overwrite after
         * the answer is read.
         */
        public void setSaodFlg(String saodFlg) {
            this.saodFlg = saodFlg;
        }
    }

    @Override
    public BaseResponse executeDao() {
        TrainScheduleRequest request = (TrainScheduleRequest) getRequest();
        return getRestAdapterBuilder().build().create(TrainsInfoService.class)
                .getTrainSchedule(request.getDevice(), request.getVersion(), request.getKey(), request.txtRunDt, request.txtTrnNo);
    }

    @Override
    public int getId() {
        return R.id.dao_train_schedule;
    }
}
