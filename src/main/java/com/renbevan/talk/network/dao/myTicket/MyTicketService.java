package com.renbevan.talk.network.dao.myTicket;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The user's tickets and reservations.
 */
public interface MyTicketService {
    // 승차권 목록 (txtIndex: 1 현재, 2 구매이력, 3 타임세이브)
    @GET("/classes/com.renbevan.mobile.myTicket.TicketListBase")
    TicketListBaseDao.TicketListResponse ticketList(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtDeviceId") String txtDeviceId, @Query("txtIndex") String txtIndex, @Query("hPageNo") String hPageNo, @Query("hAbrdDtFrom") String hAbrdDtFrom, @Query("hAbrdDtTo") String hAbrdDtTo, @Query("hiduserYn") String hiduserYn, @Query("hidName") String hidName, @Query("hidTeleNo") String hidTeleNo, @Query("hidPwd") String hidPwd);
}
