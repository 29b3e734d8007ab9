package com.renbevan.talk.network.dao.ticket;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * What goes with a ticket: the weather at its station.
 */
public interface TicketService {
    // 날씨
    @GET("/classes/com.renbevan.mobile.ticket.Weather")
    WeatherDao.WeatherResponse weather(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("stnCd") String stnCd, @Query("fcstDate") String fcstDate, @Query("fcstTime") String fcstTime);
}
