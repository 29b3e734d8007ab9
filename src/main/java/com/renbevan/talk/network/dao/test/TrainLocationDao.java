/*
 * Looks up a train's position: executeDao casts the stored request to TrainLocationRequest and
 * sends only its trainNo to TestService.getTrainLocation, with no device, version or key. The
 * reply is a TrainLocationResponse carrying the coordinates in the public double fields LAT and
 * LNG, which can be read directly or through the getters.
 */
package com.renbevan.talk.network.dao.test;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseRequest;
import com.renbevan.talk.network.BaseResponse;

public class TrainLocationDao extends BaseDao {

    public class TrainLocationRequest extends BaseRequest {
        public String trainNo;

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }
    }

    public class TrainLocationResponse extends BaseResponse {
        public double LAT;
        public double LNG;

        public double getLNG() {
            return LNG;
        }

        public double getLAT() {
            return LAT;
        }
    }

    @Override
    public BaseResponse executeDao() {
        TestService service = getRestAdapterBuilder().build().create(TestService.class);

        return service.getTrainLocation(((TrainLocationRequest) getRequest()).getTrainNo());
    }

    @Override
    public int getId() {
        return R.id.dao_train_location;
    }
}
