/*
 * Declares three Retrofit GET calls to certification server classes. Each call sends Device,
 * Version and Key first and then its own query parameters. A DAO builds a proxy from this
 * interface and calls one method, which blocks until the answer is parsed into the response type
 * nested in that DAO.
 */
package com.renbevan.talk.network.dao.certification;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Member reservation, the deferred-discount certificate check and the inquiry of a ticket to send.
 */
public interface CertificationService {
    /**
     * Each entry of options becomes one more query parameter beside mutMrkVrfCd, so the caller
     * chooses the rest of the reservation's fields.
     */
    @GET("/classes/com.renbevan.mobile.certification.MemberReservation")
    MemberReservationDao.MemberReservationResponse reservation(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("mutMrkVrfCd") String mutMrkVrfCd, @QueryMap Map<String, String> options);

    /**
     * Sends the free-discount certificate number and the certificate number together with the
     * boarding date, abrdDt.
     */
    @GET("/classes/com.renbevan.mobile.certification.DefferedCert")
    DefferedCertDao.DefferedCertResponse certDeffered(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("freeDiscCertNo") String freeDiscCertNo, @Query("certNo") String certNo, @Query("abrdDt") String abrdDt);

    /**
     * hidPnrNo is the only parameter besides the three common ones.
     */
    @GET("/classes/com.renbevan.mobile.certification.TicketRsvInquiry")
    TicketRsvInquiryDao.TicketRsvInquiryResponse ticketRsvInquiry(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("hidPnrNo") String hidPnrNo);
}
