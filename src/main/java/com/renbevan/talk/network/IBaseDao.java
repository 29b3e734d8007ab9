package com.renbevan.talk.network;

/**
 * One server call: its request, its parsed response and where its result goes.
 */
public interface IBaseDao {
    int getId();

    /**
     * Blocks until the server answers; the Retrofit methods it calls return the parsed response
     * directly.
     */
    BaseResponse executeDao();

    BaseResponse getResponse();

    void setResponse(BaseResponse response);

    void setBase(IBase base);

    IBase getBase();

    void setINetworkResult(IBaseResult result);

    IBaseResult getINetworkResult();

    boolean isPending();

    boolean isNotShowDialog();

    boolean isFinishView();
}
