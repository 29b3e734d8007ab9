/*
 * Declares one Retrofit GET call that presents a ticket. TicketPresentDao passes its request
 * fields as named query parameters, plus two maps whose entries each become a further query
 * parameter: one with the present's fields and one with the payment's.
 */
package com.renbevan.talk.network.dao.giftInfo;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The present (sending) of an issued ticket to a member or a non-member.
 */
public interface GiftInfoService {
    /**
     * Parameter order is the contract with TicketPresentDao.executeDao. Every value is a String,
     * so two swapped arguments still compile.
     */
    @GET("/classes/com.renbevan.mobile.giftInfo.TicketPresent")
    TicketPresentDao.TicketPresentResponse ticketPresent(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("hidInfoInpDvCd") String hidInfoInpDvCd, @Query("hidRsvChgNo") String hidRsvChgNo, @Query("hidSaleCnt") String hidSaleCnt,
            @Query("hidPnrNo") String hidPnrNo, @Query("hidAcepPsNm") String hidAcepPsNm, @Query("hidAcepPsTeln") String hidAcepPsTeln,
            @Query("hidPbpAcepPsMbFlg") String hidPbpAcepPsMbFlg, @Query("hidAcepPwd") String hidAcepPwd,
            @Query("hidPbpAcepPsCustMgNo") String hidPbpAcepPsCustMgNo, @QueryMap Map<String, String> presentMap,
            @QueryMap Map<String, String> paymentMap);
}
