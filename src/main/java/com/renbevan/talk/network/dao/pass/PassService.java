/*
 * Declares the Retrofit 1 endpoints behind the pass DAOs. Each method is a synchronous GET whose
 * path names a server class under /classes/, and whose first three query parameters are Device,
 * Version and Key. The remaining String parameters become query parameters named by their @Query
 * values. The return type tells the converter what to parse the reply into. Calls block the caller
 * and report failures by throwing RetrofitError.
 */
package com.renbevan.talk.network.dao.pass;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Discount passes and commuter passes: the menus, the days a pass can start, the commuter
 * schedules and the reservations.
 */
public interface PassService {
    /**
     * Takes nothing beyond the three common parameters, so the menu list cannot vary by pass
     * choice.
     */
    @GET("/classes/com.renbevan.mobile.pass.DiscountMenu")
    DiscountMenuDao.DiscountMenuResponse discountMenu(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key);

    /**
     * The order is kind, period, age; EnableDateDao passes its getters in this order.
     */
    @GET("/classes/com.renbevan.mobile.pass.EnableDate")
    EnableDateDao.EnableDateResponse enableDate(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("txtCmtrKndCd") String txtCmtrKndCd, @Query("txtCmtrUtlTrmCd") String txtCmtrUtlTrmCd, @Query("txtCmtrUtlAgeCd") String txtCmtrUtlAgeCd);

    /**
     * The order is kind, age, period, then the day, unlike enableDate; PassReservationDao follows
     * this order.
     */
    @GET("/classes/com.renbevan.mobile.pass.PassReservation")
    PassReservationDao.PassReservationResponse passReservation(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("hidCmtrKndCd") String hidCmtrKndCd, @Query("hidCmtrUtlAgeCd") String hidCmtrUtlAgeCd,
            @Query("hidCmtrUtlTrmCd") String hidCmtrUtlTrmCd, @Query("hidUseOpenDt") String hidUseOpenDt);

    /**
     * Twelve search values follow the common three, in the same order CommRsvInquiryDao passes
     * them.
     */
    @GET("/classes/com.renbevan.mobile.pass.CommRsvInquiry")
    CommRsvInquiryDao.CommRsvInquiryResponse commRsvInquiry(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("selGoTrain") String selGoTrain, @Query("txtGoHour") String txtGoHour, @Query("radChgTrnDvCd") String radChgTrnDvCd,
            @Query("txtCmtrKndCd") String txtCmtrKndCd, @Query("txtCmtrUtlTrmCd") String txtCmtrUtlTrmCd,
            @Query("txtCmtrUtlTrmNm") String txtCmtrUtlTrmNm, @Query("txtCmtrUtlAgeCd") String txtCmtrUtlAgeCd,
            @Query("selGoAbrdDt") String selGoAbrdDt, @Query("txtGoStart") String txtGoStart, @Query("txtGoEnd") String txtGoEnd,
            @Query("txtSelPage") String txtSelPage, @Query("txtCntPerPage") String txtCntPerPage);

    /**
     * The AppDptStn, ChtrnStn and AppArvStn values each go as a Cd and Nm pair. The TrnNo, TrnGpCd
     * and Dtour values each go twice, suffixed 1 and 2.
     */
    @GET("/classes/com.renbevan.mobile.pass.CommReservation")
    CommReservationDao.CommReservationResponse commReservation(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key,
            @Query("hidCmtrKndCd") String hidCmtrKndCd, @Query("hidCmtrUtlTrmCd") String hidCmtrUtlTrmCd,
            @Query("hidCmtrUtlTrmNm") String hidCmtrUtlTrmNm, @Query("hidCmtrUtlAgeCd") String hidCmtrUtlAgeCd,
            @Query("hidUseOpenDt") String hidUseOpenDt, @Query("hidAppDptStnCd") String hidAppDptStnCd,
            @Query("hidAppDptStnNm") String hidAppDptStnNm, @Query("hidChtrnStnCd") String hidChtrnStnCd,
            @Query("hidChtrnStnNm") String hidChtrnStnNm, @Query("hidAppArvStnCd") String hidAppArvStnCd,
            @Query("hidAppArvStnNm") String hidAppArvStnNm, @Query("hidTrnNo1") String hidTrnNo1, @Query("hidTrnNo2") String hidTrnNo2,
            @Query("hidTrnGpCd1") String hidTrnGpCd1, @Query("hidTrnGpCd2") String hidTrnGpCd2,
            @Query("hidDtour1") String hidDtour1, @Query("hidDtour2") String hidDtour2);
}
