/*
 * Declares the ticket list and ticket change calls. ticketList is a form POST: name, phone and
 * password go in the body as @Field values, and Retrofit accepts those only with @FormUrlEncoded.
 * The rest stay query parameters. The two changeTicket methods call the same server class and
 * differ only in their return type and in whether roomClsfCd is sent.
 */
package com.renbevan.talk.network.dao.myTicket;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The user's tickets and reservations.
 */
public interface MyTicketService {
    // 승차권 목록 (txtIndex: 1 현재, 2 구매이력, 3 타임세이브); a non-member's name, phone and
    // password go in the POST body, out of the URL
    @FormUrlEncoded
    @POST("/classes/com.renbevan.mobile.myTicket.TicketListBase")
    TicketListBaseDao.TicketListResponse ticketList(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtDeviceId") String txtDeviceId, @Query("txtIndex") String txtIndex, @Query("hPageNo") String hPageNo, @Query("hAbrdDtFrom") String hAbrdDtFrom, @Query("hAbrdDtTo") String hAbrdDtTo, @Query("hiduserYn") String hiduserYn, @Field("hidName") String hidName, @Field("hidTeleNo") String hidTeleNo, @Field("hidPwd") String hidPwd, @Query("tsRsStnCd") String tsRsStnCd);

    // 승차권 변경 (타임세이브, 장바구니 업그레이드)
    @GET("/classes/com.renbevan.mobile.myTicket.ChangeTicket")
    TimeSaveDao.TimeSaveServiceResponse changeTicket(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("ogtkSaleDd") String ogtkSaleDd, @Query("ogtkSaleWctNo") String ogtkSaleWctNo, @Query("ogtkSaleSqno") String ogtkSaleSqno, @Query("ogtkRetPwd") String ogtkRetPwd, @Query("jrnyTpCd") String jrnyTpCd, @Query("jrnySqno") String jrnySqno, @Query("dptDt") String dptDt, @Query("dptStnConsOrdr") String dptStnConsOrdr, @Query("dptStnRunOrdr") String dptStnRunOrdr, @Query("dptRsStnCd") String dptRsStnCd, @Query("dptTm") String dptTm, @Query("arvDt") String arvDt, @Query("arvStnConsOrdr") String arvStnConsOrdr, @Query("arvStnRunOrdr") String arvStnRunOrdr, @Query("arvRsStnCd") String arvRsStnCd, @Query("arvTm") String arvTm, @Query("trnNo") String trnNo, @Query("runDt") String runDt, @Query("trnGpCd") String trnGpCd, @Query("scarNo") String scarNo, @Query("seatNo") String seatNo, @Query("roomClsfCd") String roomClsfCd, @Query("smkSeatAttCd") String smkSeatAttCd, @Query("dirSeatAttCd") String dirSeatAttCd, @Query("locSeatAttCd") String locSeatAttCd, @Query("rqSeatAttCd") String rqSeatAttCd, @Query("etcSeatAttCd") String etcSeatAttCd);

    /**
     * Same path and parameters as the changeTicket above, without roomClsfCd, and the answer is
     * parsed as CartUpgradeResponse. Java picks between overloads by their parameter lists, not by
     * return type, so this method may share the name only while its parameters differ. Adding
     * roomClsfCd here would give both methods the same signature and stop the code compiling.
     * Every parameter is a String, so arguments passed out of order still compile and reach the
     * server under the wrong names.
     */
    @GET("/classes/com.renbevan.mobile.myTicket.ChangeTicket")
    CartUpgradeDao.CartUpgradeResponse changeTicket(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("ogtkSaleDd") String ogtkSaleDd, @Query("ogtkSaleWctNo") String ogtkSaleWctNo, @Query("ogtkSaleSqno") String ogtkSaleSqno, @Query("ogtkRetPwd") String ogtkRetPwd, @Query("jrnyTpCd") String jrnyTpCd, @Query("jrnySqno") String jrnySqno, @Query("dptDt") String dptDt, @Query("dptStnConsOrdr") String dptStnConsOrdr, @Query("dptStnRunOrdr") String dptStnRunOrdr, @Query("dptRsStnCd") String dptRsStnCd, @Query("dptTm") String dptTm, @Query("arvDt") String arvDt, @Query("arvStnConsOrdr") String arvStnConsOrdr, @Query("arvStnRunOrdr") String arvStnRunOrdr, @Query("arvRsStnCd") String arvRsStnCd, @Query("arvTm") String arvTm, @Query("trnNo") String trnNo, @Query("runDt") String runDt, @Query("trnGpCd") String trnGpCd, @Query("scarNo") String scarNo, @Query("seatNo") String seatNo, @Query("smkSeatAttCd") String smkSeatAttCd, @Query("dirSeatAttCd") String dirSeatAttCd, @Query("locSeatAttCd") String locSeatAttCd, @Query("rqSeatAttCd") String rqSeatAttCd, @Query("etcSeatAttCd") String etcSeatAttCd);
}
