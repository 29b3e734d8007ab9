package com.renbevan.talk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each DAO's call off the main thread, keeps the parsed response on the DAO and hands the
 * DAO back on the main thread to its IBaseResult, with the error when the call itself failed.
 */
public class BaseDaoHelper {
    private static final String NETWORK_ERROR = "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";

    private final Handler handler;
    /**
     * An unbounded pool, so calls run at once and their results may arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public BaseDaoHelper(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void executeDao(final IBaseDao dao) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on success. A server answer of "FAIL" is not an error at this level.
                ServiceError error = null;
                try {
                    // On failure the response is not set, so the DAO keeps any earlier one.
                    dao.setResponse(dao.executeDao());
                } catch (Exception e) {
                    Logger.e("network", e);
                    error = new ServiceError(NETWORK_ERROR);
                }
                final ServiceError result = error;
                // Posted to the main looper, so onIntegrationResult always runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dao.getINetworkResult().onIntegrationResult(dao, result);
                    }
                });
            }
        });
    }

    /**
     * Calls still running are stopped; their results go nowhere.
     */
    public void onDestroy() {
        // After this, executeDao throws RejectedExecutionException, and removeCallbacksAndMessages
        // drops results already posted.
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
    }
}
