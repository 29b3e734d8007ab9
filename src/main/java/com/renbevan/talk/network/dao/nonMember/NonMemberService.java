package com.renbevan.talk.network.dao.nonMember;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface for the non-member ticket reservation call; its response type is the inner
 * response class of NonmemberReservationDao.
 */
public interface NonMemberService {

    /**
     * Device, version and key are query parameters; name, phone number, password and the extra
     * map entries are fields of the POST body, so they stay out of the URL.
     */
    @FormUrlEncoded
    @POST("/classes/com.renbevan.mobile.nonMember.NonMemTicket")
    NonmemberReservationDao.NonmemberReservationResponse reservation(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("Key") String key,
            @Field("txtCustNm") String txtCustNm,
            @Field("txtCpNo") String txtCpNo,
            @Field("txtCustPw") String txtCustPw,
            @Field("mutMrkVrfCd") String mutMrkVrfCd,
            @FieldMap Map<String, String> options);
}
