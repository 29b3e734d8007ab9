/*
 * Retrofit interface that fetches a train's position by trainNo as a TrainLocationResponse.
 */
package com.renbevan.talk.network.dao.test;

import retrofit.http.GET;
import retrofit.http.Query;

public interface TestService {
    @GET("/api/getTrainLatLng.do")
    TrainLocationDao.TrainLocationResponse getTrainLocation(@Query("trainNo")String trainNo);

}
