package com.renbevan.talk.network.dao.seatMovie;

import com.renbevan.talk.network.data.seatMovie.RsvInquiryResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Train inquiry endpoints. The parameter order follows the argument order in RsvInquiryDao and
 * RsvProductInquiryDao exactly, since every value is a String and a swap would still compile.
 */
public interface SeatMovieService {

    // 열차 조회 (직통/환승). The sid is sent as Key; txtCertNo is passed twice by the DAO.
    @GET("/classes/com.renbevan.mobile.seatMovie.RsvInquiry")
    RsvInquiryResponse getRsvInquiry(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("Key") String sid,
            @Query("txtSeatAttCd_4") String txtSeatAttCd_4,
            @Query("txtSeatAttCd_3") String txtSeatAttCd_3,
            @Query("txtSeatAttCd_2") String txtSeatAttCd_2,
            @Query("txtCardPsgCnt") String txtCardPsgCnt,
            @Query("txtPsgFlg_5") String txtPsgFlg_5,
            @Query("txtPsgFlg_4") String txtPsgFlg_4,
            @Query("txtPsgFlg_3") String txtPsgFlg_3,
            @Query("txtPsgFlg_2") String txtPsgFlg_2,
            @Query("txtPsgFlg_1") String txtPsgFlg_1,
            @Query("txtGoHour") String txtGoHour,
            @Query("selGoTrain") String selGoTrain,
            @Query("txtGoStart") String txtGoStart,
            @Query("txtGoEnd") String txtGoEnd,
            @Query("txtGoAbrdDt") String txtGoAbrdDt,
            @Query("txtJobDv") String txtJobDv,
            @Query("txtMenuId") String txtMenuId,
            @Query("txtGdNo") String txtGdNo,
            @Query("radJobId") String radJobId,
            @Query("txtTrnGpCd") String txtTrnGpCd,
            @Query("rtYn") String rtYn,
            @Query("srtCheckYn") String srtCheckYn,
            @Query("txtCertNo") String txtCertNo,
            @Query("txtCertNo2") String txtCertNo2,
            @Query("txtGoTrnNo") String txtGoTrnNo,
            @Query("ebizCrossCheck") String ebizCrossCheck,
            @Query("testFlag") String testFlag);

    // 상품 열차 조회: no key, sid, cert number, train number or test flag; rtYn comes before radJobId.
    @GET("/classes/com.renbevan.mobile.seatMovie.RsvProductInquiry")
    RsvInquiryResponse getRsvProductInquiry(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("txtSeatAttCd_4") String txtSeatAttCd_4,
            @Query("txtSeatAttCd_3") String txtSeatAttCd_3,
            @Query("txtSeatAttCd_2") String txtSeatAttCd_2,
            @Query("txtCardPsgCnt") String txtCardPsgCnt,
            @Query("txtPsgFlg_5") String txtPsgFlg_5,
            @Query("txtPsgFlg_4") String txtPsgFlg_4,
            @Query("txtPsgFlg_3") String txtPsgFlg_3,
            @Query("txtPsgFlg_2") String txtPsgFlg_2,
            @Query("txtPsgFlg_1") String txtPsgFlg_1,
            @Query("txtGoHour") String txtGoHour,
            @Query("selGoTrain") String selGoTrain,
            @Query("txtGoStart") String txtGoStart,
            @Query("txtGoEnd") String txtGoEnd,
            @Query("txtGoAbrdDt") String txtGoAbrdDt,
            @Query("txtJobDv") String txtJobDv,
            @Query("txtMenuId") String txtMenuId,
            @Query("txtGdNo") String txtGdNo,
            @Query("rtYn") String rtYn,
            @Query("radJobId") String radJobId,
            @Query("txtTrnGpCd") String txtTrnGpCd);
}
