/*
 * Retrofit interface with one GET endpoint; each argument is sent as the query parameter named in
 * its @Query, and the reply is converted into a BaseResponse.
 */
package com.renbevan.talk.network.dao.selTicket;

import com.renbevan.talk.network.BaseResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SelTicketService {
    // 예약 발권
    @GET("/classes/com.renbevan.mobile.selTicket.SelTicketSucc")
    BaseResponse issueTicket(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtPnrNo") String txtPnrNo, @Query("h_rsv_chg_tno") String h_rsv_chg_tno, @Query("h_chg_mcr_sec") String h_chg_mcr_sec, @Query("h_seat_cnt") String h_seat_cnt, @Query("h_dlay_disc_cnt") String h_dlay_disc_cnt);
}
