package com.renbevan.talk.network.dao.nonMember;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit interface for the non-member ticket reservation call; its response type is the inner
 * response class of NonmemberReservationDao.
 */
public interface NonMemberService {

    /**
     * Every argument becomes a query parameter of a GET request, so name, phone number and
     * password travel in the URL; the extra map entries are appended after the named ones.
     */
    @GET("/classes/com.renbevan.mobile.nonMember.NonMemTicket")
    NonmemberReservationDao.NonmemberReservationResponse reservation(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("Key") String key,
            @Query("txtCustNm") String txtCustNm,
            @Query("txtCpNo") String txtCpNo,
            @Query("txtCustPw") String txtCustPw,
            @Query("mutMrkVrfCd") String mutMrkVrfCd,
            @QueryMap Map<String, String> options);
}
