package com.renbevan.talk.network.dao.trainsInfo;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Train running information (stops, times and delays of one train on one day). No key is sent
 * for the time info.
 */
public interface TrainsInfoService {
    // 열차 운행 정보
    @GET("/classes/com.renbevan.mobile.trainsInfo.TimeInfo")
    TimeInfoDao.TimeInfoResponse getTimeInfo(@Query("Device") String device, @Query("Version") String version, @Query("txtRunDt") String txtRunDt, @Query("txtTrnNo") String txtTrnNo, @Query("txtTrnGpCd") String txtTrnGpCd);

    // 열차 운행 스케줄
    @GET("/classes/com.renbevan.mobile.trainsInfo.TrainSchedule")
    TrainScheduleDao.TrainScheduleResponse getTrainSchedule(@Query("Device") String device, @Query("Version") String version, @Query("Key") String key, @Query("txtRunDt") String txtRunDt, @Query("txtTrnNo") String txtTrnNo);
}
