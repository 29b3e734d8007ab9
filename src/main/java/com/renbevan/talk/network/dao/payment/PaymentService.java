/*
 * Declares the Retrofit 1 payment endpoints, each a synchronous GET that blocks the caller and
 * returns a plain BaseResponse. Fixed fields go as single @Query parameters, and the variable
 * fields go as @QueryMap maps, whose entries Retrofit adds to the query string one by one.
 */
package com.renbevan.talk.network.dao.payment;

import com.renbevan.talk.network.BaseResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Payment of a held reservation, a pass, a commuter ticket or the cart. The parameter order
 * follows the argument order in the payment DAOs; the payment means go in the payment map.
 */
public interface PaymentService {
    /**
     * Besides the map, takes the reservation's PNR, window number, two job numbers and change
     * number, which RsvPaymentDao.newRequest copies from a ReservationResponse.
     */
    @GET("/classes/com.renbevan.mobile.payment.RsvPayment")
    BaseResponse rsvPayment(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("hidPnrNo") String hidPnrNo, @Query("wctNo") String wctNo, @Query("jobSqNo1") String jobSqNo1,
            @Query("jobSqNo2") String jobSqNo2, @Query("hidRsvChgNo") String hidRsvChgNo,
            @QueryMap Map<String, String> paymentMap);

    /**
     * Both maps are appended, so a key present in each would be sent twice, once from each map.
     */
    @GET("/classes/com.renbevan.mobile.payment.PassPayment")
    BaseResponse passPayment(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("h_rcvd_prc") String h_rcvd_prc, @Query("hidWctNo") String hidWctNo,
            @QueryMap Map<String, String> passPaymentMap, @QueryMap Map<String, String> paymentMap);

    @GET("/classes/com.renbevan.mobile.payment.CommPayment")
    BaseResponse commPayment(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @QueryMap Map<String, String> commPaymentMap, @QueryMap Map<String, String> paymentMap);

    /**
     * Five cart_ values go as single parameters ahead of the payment map.
     */
    @GET("/classes/com.renbevan.mobile.payment.CartPayment")
    BaseResponse cartPayment(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("cart_ItemSqno") String cart_ItemSqno, @Query("cart_PnrNo") String cart_PnrNo,
            @Query("cart_VrRsvNo") String cart_VrRsvNo, @Query("cart_RcvdAmt") String cart_RcvdAmt,
            @Query("cart_LumpStlTgtNo") String cart_LumpStlTgtNo, @QueryMap Map<String, String> paymentMap);
}
