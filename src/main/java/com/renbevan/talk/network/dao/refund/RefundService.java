package com.renbevan.talk.network.dao.refund;

import com.renbevan.talk.network.BaseResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Issued tickets: their detail and their return.
 */
public interface RefundService {
    // 승차권 상세
    @GET("/classes/com.renbevan.mobile.refund.TicketDetail")
    TicketDetailDao.TicketDetailResponse ticketDetail(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("saleDt") String saleDt, @Query("wctNo") String wctNo, @Query("saleSqNo") String saleSqNo, @Query("retPwd") String retPwd, @Query("h_purchase_history") String purchaseHistory);

    // 승차권 반환
    @GET("/classes/com.renbevan.mobile.refund.TicketRefund")
    BaseResponse ticketRefund(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("saleDt") String saleDt, @Query("wctNo") String wctNo, @Query("saleSqNo") String saleSqNo, @Query("retPwd") String retPwd);
}
