package com.renbevan.talk.network.dao.common;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Common endpoints; getRsvWait hands out the verification code (mutMrkVrfCd) that a reservation
 * sends back later, commonCode the common codes asked.
 */
public interface CommonService {
    /**
     * CookieDao sends Crypto.getSid() as Key here, not the request's key, the same value LoginDao
     * sends on login.
     */
    @GET("/classes/com.renbevan.mobile.common.RsvWait")
    CookieDao.RsvWaitResponse getRsvWait(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key);

    // codeList: the codes' names, comma-separated
    @GET("/classes/com.renbevan.mobile.common.CommonCode")
    CommonCodeDao.CommonCodeResponse commonCode(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("codeList") String codeList);
}
