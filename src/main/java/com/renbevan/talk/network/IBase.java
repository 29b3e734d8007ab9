package com.renbevan.talk.network;

import com.renbevan.talk.error.ServiceError;

/**
 * What runs DAOs and takes their results: the base screens and the receivers.
 */
public interface IBase {
    void onRefresh();

    void onReceive(IBaseDao dao);

    void onReceiveError(IBaseDao dao, ServiceError e);

    void executeDao(IBaseDao dao);

    void executeRetryDao();

    void onCancelDao();

    /**
     * Same signature as Activity.isFinishing, so an Activity implements it with no extra code.
     */
    boolean isFinishing();
}
