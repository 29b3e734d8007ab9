/*
 * Calls two DAOs directly, with no screen in between, after the test server has been started once
 * for the class. Each test builds the DAO's inner request through the DAO instance, sets it on the
 * DAO, and reads the response that executeDao returns. The train location is checked against the
 * route's bounding box. The extra product return, whose request has nothing to return, is checked
 * for the server's failure answer.
 */
package com.renbevan.talk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbevan.talk.TestServer;
import com.renbevan.talk.network.dao.addService.ExtraProductReturnDao;
import com.renbevan.talk.network.dao.test.TrainLocationDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The DAOs that no screen calls yet, called directly against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenlessDaoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Both tests reach the server through executeDao, so it must be running before the first
        // test.
        TestServer.start();
    }

    @Test
    public void trainLocationIsOnTheTrainsRoute() {
        TrainLocationDao dao = new TrainLocationDao();
        // The request is an inner, non-static class, so it can only be created through an existing
        // DAO with dao.new.
        TrainLocationDao.TrainLocationRequest request = dao.new TrainLocationRequest();
        request.setTrainNo("101");   // daily, 서울 05:30 → 부산 08:20
        dao.setRequest(request);
        // The cast is needed to read the latitude and longitude, which the base response type
        // lacks.
        TrainLocationDao.TrainLocationResponse place = (TrainLocationDao.TrainLocationResponse) dao.executeDao();
        assertEquals("SUCC", place.getStrResult());
        // from 서울 (37.5547, 126.9707) to 부산 (35.1150, 129.0396), by 광명 (126.8848) and 신경주 (129.2183)
        assertTrue(place.getLAT() >= 35.1150 && place.getLAT() <= 37.5547);
        // The two checks form a box: latitude between the two end stations, longitude between the
        // westmost and eastmost stops. A point such as 36.0 N, 127.5 E passes, while one north of
        // the first station fails.
        assertTrue(place.getLNG() >= 126.8848 && place.getLNG() <= 129.2183);
    }

    @Test
    public void extraProductReturnWithNothingToReturnAnswersTheError() {
        ExtraProductReturnDao dao = new ExtraProductReturnDao();
        ExtraProductReturnDao.ExtraProductReturnRequest request = dao.new ExtraProductReturnRequest();
        request.setPnrNo("2026010100001");
        request.setJrnySqno("001");
        request.setAddSrvCnt(1);
        request.setJobDbCd(new ArrayList<>(Arrays.asList("01")));
        request.setAddSrvReqNo(new ArrayList<>(Arrays.asList("0001")));
        dao.setRequest(request);
        BaseResponse answer = dao.executeDao();
        // The failure arrives as a result code and message code in the response, not as an
        // exception.
        assertEquals("FAIL", answer.getStrResult());
        assertEquals("ERR000000", answer.gethMsgCd());
    }
}
