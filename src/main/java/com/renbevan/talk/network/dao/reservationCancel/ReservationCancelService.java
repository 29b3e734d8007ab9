package com.renbevan.talk.network.dao.reservationCancel;

import com.renbevan.talk.network.BaseResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The cancel of a reservation not paid yet.
 */
public interface ReservationCancelService {
    @GET("/classes/com.renbevan.mobile.reservationCancel.RsvCancel")
    BaseResponse cancel(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtPnrNo") String txtPnrNo, @Query("txtJrnyCnt") String txtJrnyCnt, @Query("txtJrnySqno") String txtJrnySqno, @Query("hidRsvChgNo") String hidRsvChgNo);
}
