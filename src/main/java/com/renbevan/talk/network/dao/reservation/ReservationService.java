package com.renbevan.talk.network.dao.reservation;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Whether a reservation can be issued, with the values its issue sends back.
 */
public interface ReservationService {
    /**
     * The issue check reads the RsvDetailView endpoint. Besides device, version and key, only the
     * reservation number is sent.
     */
    @GET("/classes/com.renbevan.mobile.reservation.RsvDetailView")
    RsvDetailViewDao.RsvDetailViewResponse issueTicketCheck(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtPnrNo") String txtPnrNo);
}
