package com.renbevan.talk.network.dao.research;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Car list and seat map of one train. The parameter order follows the argument order in
 * ReservationCarListDao and ReservationSeatListDao; testFlag is null on the REAL server, so it is
 * left out of the query.
 */
public interface ResearchService {

    // 호차 목록 (추천 호차 포함)
    @GET("/classes/com.renbevan.mobile.research.ReservationCarList")
    ReservationCarListDao.ReservationCarListResponse getCarList(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("Key") String key,
            @Query("sid") String sid,
            @Query("menuId") String menuId,
            @Query("seatClass") String seatClass,
            @Query("h_run_dt") String h_run_dt,
            @Query("h_dpt_dt") String h_dpt_dt,
            @Query("h_trn_clsf_cd") String h_trn_clsf_cd,
            @Query("h_trn_no") String h_trn_no,
            @Query("h_dpt_rs_stn_cd") String h_dpt_rs_stn_cd,
            @Query("h_arv_rs_stn_cd") String h_arv_rs_stn_cd,
            @Query("h_dpt_stn_run_ordr") String h_dpt_stn_run_ordr,
            @Query("h_arv_stn_run_ordr") String h_arv_stn_run_ordr,
            @Query("h_trn_gp_cd") String h_trn_gp_cd,
            @Query("txtTotPsgCnt") String txtTotPsgCnt,
            @Query("h_seat_att_cd") String h_seat_att_cd,
            @Query("testFlag") String testFlag);

    // 호차 좌석 배치
    @GET("/classes/com.renbevan.mobile.research.ReservationSeatList")
    ReservationSeatListDao.ReservationSeatListResponse getSeatList(
            @Query("Device") String device,
            @Query("Version") String version,
            @Query("Key") String key,
            @Query("sid") String sid,
            @Query("h_trn_clsf_cd") String h_trn_clsf_cd,
            @Query("h_trn_gp_cd") String h_trn_gp_cd,
            @Query("h_run_dt") String h_run_dt,
            @Query("h_trn_no") String h_trn_no,
            @Query("h_srcar_no") String h_srcar_no,
            @Query("seatClass") String seatClass,
            @Query("h_dpt_rs_stn_cd") String h_dpt_rs_stn_cd,
            @Query("h_arv_rs_stn_cd") String h_arv_rs_stn_cd,
            @Query("h_seat_att_cd") String h_seat_att_cd,
            @Query("h_dpt_stn_run_ordr") String h_dpt_stn_run_ordr,
            @Query("h_arv_stn_run_ordr") String h_arv_stn_run_ordr,
            @Query("txtTotPsgCnt") String txtTotPsgCnt,
            @Query("testFlag") String testFlag);
}
