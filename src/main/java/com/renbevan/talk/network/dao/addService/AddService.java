package com.renbevan.talk.network.dao.addService;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Extra products (add services) of a reservation: their return. A list is sent as its parameter
 * repeated once for each item.
 */
public interface AddService {
    // 상품환불
    @GET("/classes/com.renbevan.mobile.addService.ExtraProductReturn")
    ExtraProductReturnDao.ExtraProductReturnResponse extraProductReturn(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("pnrNo") String pnrNo, @Query("jrnySqno") String jrnySqno, @Query("addSrvCnt") int addSrvCnt, @Query("jobDbCd") ArrayList<String> jobDbCd, @Query("addSrvReqNo") ArrayList<String> addSrvReqNo);
}
