/*
 * Runs the parent's inquiry through SeatMovieService.getRsvProductInquiry instead, reusing
 * RsvInquiryDao's request type, paging helpers and id, since only executeDao is overridden. It
 * sends device, version and the trip and passenger fields, but no session id, certificate numbers,
 * check flags or server-type flag.
 */
package com.renbevan.talk.network.dao.seatMovie;

import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.seatMovie.RsvInquiryRequest;

import java.io.Serializable;

public class RsvProductInquiryDao extends RsvInquiryDao implements Serializable {

    @Override
    public BaseResponse executeDao() {
        SeatMovieService service = getRestAdapterBuilder().build().create(SeatMovieService.class);

        RsvInquiryRequest request = getRequest();
        return service.getRsvProductInquiry(request.getDevice(), request.getVersion(), request.getTxtSeatAttCd_4(), request.getTxtSeatAttCd_3(), request.getTxtSeatAttCd_2(), request.getTxtCardPsgCnt(), request.getTxtPsgFlg_5(), request.getTxtPsgFlg_4(), request.getTxtPsgFlg_3(), request.getTxtPsgFlg_2(), request.getTxtPsgFlg_1(), request.getTxtGoHour(), request.getSelGoTrain(), request.getTxtGoStart(), request.getTxtGoEnd(), request.getTxtGoAbrdDt(), request.getTxtJobDv(), request.getTxtMenuId(), request.getTxtGdNo(), request.getRtYn(), request.getRadJobId(), request.getTxtTrnGpCd());
    }
}
