package com.renbevan.talk.network.dao.login;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Member login. The Key carries the client's session id, which the server marks as logged in.
 * The member look-up of a ticket's recipient.
 */
public interface LoginService {
    /**
     * loginType reaches the server as txtInputFlg, the id as txtMemberNo.
     */
    @GET("/classes/com.renbevan.mobile.login.Login")
    LoginDao.LoginResponse login(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtMemberNo") String id, @Query("txtPwd") String pw, @Query("txtInputFlg") String inputFlag);

    /**
     * acept picks which of memNum, txtCpNo and txtEmailNo identifies the member beside the name.
     */
    @GET("/classes/com.renbevan.mobile.login.MemberCert")
    MemberCertDao.MemberCertResponse memberCert(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtAcptPsNm") String txtAcptPsNm, @Query("acept") String acept, @Query("memNum") String memNum, @Query("txtCpNo") String txtCpNo, @Query("txtEmailNo") String txtEmailNo);
}
