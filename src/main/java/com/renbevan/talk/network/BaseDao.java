/*
 * Holds the per-call state each server call carries between the screen that sends it and
 * BaseDaoHelper. A subclass supplies getId and executeDao; the helper runs executeDao off the main
 * thread, stores its return with setResponse and then reports to the IBaseResult set here.
 * getRestAdapterBuilder gives each subclass a fresh Retrofit builder with the Gson converter and
 * connection timeouts.
 */
package com.renbevan.talk.network;

import com.google.gson.Gson;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.constants.KTURLs;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * Base of the DAOs: the request, the response, the flags that the screens set, and the Retrofit
 * builder for the server at KTURLs.SERVER_URL.
 */
public abstract class BaseDao implements IBaseDao {
    /**
     * Starts with a default BaseRequest, which adds device, version and the install's key to every
     * request unless replaced.
     */
    private BaseRequest request = new BaseRequest();
    /**
     * Null until BaseDaoHelper stores the result of executeDao, and not replaced when that call
     * throws.
     */
    private BaseResponse response;
    private IBase base;
    private IBaseResult networkResult;
    private boolean pending;
    private boolean notShowDialog;
    private boolean finishView;

    public abstract int getId();

    public abstract BaseResponse executeDao();

    public RestAdapter.Builder getRestAdapterBuilder() {
        return new RestAdapter.Builder()
                .setEndpoint(KTURLs.SERVER_URL)
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new UrlConnectionClient() {
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        // Timeouts are applied to each connection as it opens, in milliseconds as
                        // HttpURLConnection counts them.
                        connection.setConnectTimeout(KTConst.NETWORK.CONNECTION_TIMEOUT);
                        connection.setReadTimeout(KTConst.NETWORK.READ_TIMEOUT);
                        return connection;
                    }
                });
    }

    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public void setResponse(BaseResponse response) {
        this.response = response;
    }

    public IBase getBase() {
        return base;
    }

    public void setBase(IBase base) {
        this.base = base;
    }

    public IBaseResult getINetworkResult() {
        return networkResult;
    }

    /**
     * Must be set before BaseDaoHelper runs this DAO, since the helper reports the outcome to it
     * on the main thread.
     */
    public void setINetworkResult(IBaseResult networkResult) {
        this.networkResult = networkResult;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * A pending call runs without the progress dialog.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isNotShowDialog() {
        return notShowDialog;
    }

    public void setNotShowDialog(boolean notShowDialog) {
        this.notShowDialog = notShowDialog;
    }

    public boolean isFinishView() {
        return finishView;
    }

    /**
     * The screen closes when this call fails.
     */
    public void setFinishView(boolean finishView) {
        this.finishView = finishView;
    }
}
