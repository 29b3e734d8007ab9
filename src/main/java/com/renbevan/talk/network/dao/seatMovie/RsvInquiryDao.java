/*
 * Sends trip and passenger fields from an RsvInquiryRequest, plus the Crypto session id, to
 * SeatMovieService.getRsvInquiry, and pages through the results. The order is: run the DAO, check
 * isMore, call setNextStartTime, then run again. setNextStartTime rewrites txtGoHour in the same
 * stored request, so the next executeDao asks for the following page. Both helpers read the
 * current response and need one to be stored first.
 */
package com.renbevan.talk.network.dao.seatMovie;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.enums.ServerType;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;

import java.io.Serializable;
import java.util.List;

public class RsvInquiryDao extends BaseDao implements Serializable {

    @Override
    public BaseResponse executeDao() {
        SeatMovieService service = getRestAdapterBuilder().build().create(SeatMovieService.class);

        RsvInquiryRequest request = getRequest();
        // The last argument is null on the REAL server type and "Y" on any other. Retrofit 1
        // leaves out a query parameter whose value is null, so the real server never receives it.
        return service.getRsvInquiry(request.getDevice(), request.getVersion(), Crypto.getSid(), request.getTxtSeatAttCd_4(), request.getTxtSeatAttCd_3(), request.getTxtSeatAttCd_2(), request.getTxtCardPsgCnt(), request.getTxtPsgFlg_5(), request.getTxtPsgFlg_4(), request.getTxtPsgFlg_3(), request.getTxtPsgFlg_2(), request.getTxtPsgFlg_1(), request.getTxtGoHour(), request.getSelGoTrain(), request.getTxtGoStart(), request.getTxtGoEnd(), request.getTxtGoAbrdDt(), request.getTxtJobDv(), request.getTxtMenuId(), request.getTxtGdNo(), request.getRadJobId(), request.getTxtTrnGpCd(), request.getRtYn(), request.getSrtCheckYn(), request.getTxtCertNo(), request.getTxtCertNo(), request.getTxtGoTrnNo(), request.getEbizCrossCheck(), KTConst.NETWORK.SERVER_TYPE == ServerType.REAL ? null : "Y");
    }

    @Override
    public RsvInquiryRequest getRequest() {
        return (RsvInquiryRequest)super.getRequest();
    }

    @Override
    public RsvInquiryResponse getResponse() {
        return (RsvInquiryResponse)super.getResponse();
    }

    /**
     * 다음 페이지 있으면 true
     */
    public boolean isMore() {
        // Only the exact string "Y" counts; a null or any other flag means no further page.
        return "Y".equals(getResponse().getH_next_pg_flg());
    }

    /**
     * 다음 페이지 데이터 요청에 사용 될 열차 시작 시간 바꾸기
     */
    public void setNextStartTime() {
        StringBuffer nextStartTime = new StringBuffer();
        List<RsvInquiryResponse.TrainInfo> tranInfoList = getResponse().getTrn_infos().getTrn_info();
        // Uses the last train's departure time when its h_chg_trn_seq equals PRECEDENCE, otherwise
        // the time of the train before it. With 10 entries and a last entry not marked PRECEDENCE,
        // index 8 is used. An empty list, or a single non-PRECEDENCE entry, throws
        // IndexOutOfBoundsException.
        if (KTCode.TransferSeqNo.PRECEDENCE.equals(tranInfoList.get(tranInfoList.size() - 1).getH_chg_trn_seq())) {
            nextStartTime.append(tranInfoList.get(tranInfoList.size() - 1).getH_dpt_tm());
        } else {
            nextStartTime.append(tranInfoList.get(tranInfoList.size() - 2).getH_dpt_tm());
        }
        getRequest().setTxtGoHour(nextStartTime.toString());
    }

    @Override
    public int getId() {
        return R.id.dao_rsv_inquiry;
    }}
