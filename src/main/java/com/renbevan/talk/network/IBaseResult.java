package com.renbevan.talk.network;

import com.renbevan.talk.error.ServiceError;

/**
 * Takes a DAO back on the main thread once its call ended; error is null when the call went
 * through.
 */
public interface IBaseResult {
    /**
     * A non-null error means the call failed; check it before reading dao.getResponse().
     */
    void onIntegrationResult(IBaseDao dao, ServiceError error);
}
