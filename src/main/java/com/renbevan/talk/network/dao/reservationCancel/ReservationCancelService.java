/*
 * Declares the two Retrofit calls for cancelling an unpaid reservation and for checking that
 * cancel. Both take the same seven values in the same order, so one set of request values can feed
 * either call.
 */
package com.renbevan.talk.network.dao.reservationCancel;

import com.renbevan.talk.network.BaseResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The cancel of a reservation not paid yet, and its check.
 */
public interface ReservationCancelService {
    /**
     * Typed as BaseResponse, so callers see only the base fields of the answer; the call blocks on
     * the caller's thread until the answer arrives.
     */
    @GET("/classes/com.renbevan.mobile.reservationCancel.RsvCancel")
    BaseResponse cancel(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtPnrNo") String txtPnrNo, @Query("txtJrnyCnt") String txtJrnyCnt, @Query("txtJrnySqno") String txtJrnySqno, @Query("hidRsvChgNo") String hidRsvChgNo);

    @GET("/classes/com.renbevan.mobile.reservationCancel.RsvCancelCheck")
    BaseResponse cancelCheck(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtPnrNo") String txtPnrNo, @Query("txtJrnyCnt") String txtJrnyCnt, @Query("txtJrnySqno") String txtJrnySqno, @Query("hidRsvChgNo") String hidRsvChgNo);
}
