package com.renbevan.talk.network;

import java.io.Serializable;

/**
 * What every answer carries: the result ("SUCC" or "FAIL"), a message code and its text.
 */
public class BaseResponse implements Serializable {
    /**
     * Field names match the answer's JSON keys for Gson; a renamed field is left null.
     */
    private String strResult;
    private String h_msg_cd;
    private String h_msg_txt;

    public String getStrResult() {
        return strResult;
    }

    public String gethMsgCd() {
        return h_msg_cd;
    }

    public String gethMsgTxt() {
        return h_msg_txt;
    }
}
