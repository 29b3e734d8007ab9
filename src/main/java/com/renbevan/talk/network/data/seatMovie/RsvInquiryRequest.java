/*
 * Holds a flat set of string parameters for a request as a plain bean built on BaseRequest.
 * Callers fill it through the setters and read values back through the matching getters, with no
 * validation or conversion between them. One getter ignores its field and returns a constant, and
 * clone produces a second instance through the superclass clone chain.
 */
package com.renbevan.talk.network.data.seatMovie;

import com.renbevan.talk.network.BaseRequest;

import java.io.Serializable;

/**
 * Serializable allows Java serialization of instances, and each field declared here is a String,
 * which is itself serializable. Cloneable is what lets Object.clone, reached via super.clone, copy
 * an instance rather than throw CloneNotSupportedException.
 */
public class RsvInquiryRequest extends BaseRequest implements Serializable, Cloneable {
    /**
     * Every field is a String with no initializer, so any getter called before its setter returns
     * null.
     */
    private String txtSeatAttCd_2;
    private String txtSeatAttCd_3;
    private String txtSeatAttCd_4;
    private String txtCardPsgCnt;
    private String srtCheckYn;
    private String rtYn;
    private String txtCertNo;
    private String txtGoTrnNo;
    /**
     * The numbered flag fields are declared from 5 down to 1, and their accessors follow the same
     * descending order; neither order changes behavior in this class.
     */
    private String txtPsgFlg_5;
    private String txtPsgFlg_4;
    private String txtPsgFlg_3;
    private String txtPsgFlg_2;
    private String txtPsgFlg_1;
    private String txtGoHour;
    private String selGoTrain;
    private String txtGoStart;
    private String txtGoEnd;
    private String txtGoAbrdDt;
    private String txtTrnGpCd;
    private String txtGdNo;
    private String txtGoPage;
    private String radJobId;
    private String txtMenuId;
    private String txtJobDv;

    public String getTxtSeatAttCd_2() {
        return txtSeatAttCd_2;
    }

    public void setTxtSeatAttCd_2(String txtSeatAttCd_2) {
        this.txtSeatAttCd_2 = txtSeatAttCd_2;
    }

    public String getTxtSeatAttCd_3() {
        return txtSeatAttCd_3;
    }

    public void setTxtSeatAttCd_3(String txtSeatAttCd_3) {
        this.txtSeatAttCd_3 = txtSeatAttCd_3;
    }

    public String getTxtSeatAttCd_4() {
        return txtSeatAttCd_4;
    }

    public void setTxtSeatAttCd_4(String txtSeatAttCd_4) {
        this.txtSeatAttCd_4 = txtSeatAttCd_4;
    }

    public String getTxtCardPsgCnt() {
        return txtCardPsgCnt;
    }

    public void setTxtCardPsgCnt(String txtCardPsgCnt) {
        this.txtCardPsgCnt = txtCardPsgCnt;
    }

    public String getTxtPsgFlg_5() {
        return txtPsgFlg_5;
    }

    public void setTxtPsgFlg_5(String txtPsgFlg_5) {
        this.txtPsgFlg_5 = txtPsgFlg_5;
    }

    public String getTxtPsgFlg_4() {
        return txtPsgFlg_4;
    }

    public void setTxtPsgFlg_4(String txtPsgFlg_4) {
        this.txtPsgFlg_4 = txtPsgFlg_4;
    }

    public String getTxtPsgFlg_3() {
        return txtPsgFlg_3;
    }

    public void setTxtPsgFlg_3(String txtPsgFlg_3) {
        this.txtPsgFlg_3 = txtPsgFlg_3;
    }

    public String getTxtPsgFlg_2() {
        return txtPsgFlg_2;
    }

    public void setTxtPsgFlg_2(String txtPsgFlg_2) {
        this.txtPsgFlg_2 = txtPsgFlg_2;
    }

    public String getTxtPsgFlg_1() {
        return txtPsgFlg_1;
    }

    public void setTxtPsgFlg_1(String txtPsgFlg_1) {
        this.txtPsgFlg_1 = txtPsgFlg_1;
    }

    /**
     * From here on the getters read through this.field while the earlier ones use the bare name;
     * both forms read the same instance field.
     */
    public String getTxtGoHour() {
        return this.txtGoHour;
    }

    public void setTxtGoHour(String txtGoHour) {
        this.txtGoHour = txtGoHour;
    }

    public String getSelGoTrain() {
        return this.selGoTrain;
    }

    public void setSelGoTrain(String selGoTrain) {
        this.selGoTrain = selGoTrain;
    }

    public String getTxtGoStart() {
        return this.txtGoStart;
    }

    public void setTxtGoStart(String txtGoStart) {
        this.txtGoStart = txtGoStart;
    }

    public String getTxtGoEnd() {
        return this.txtGoEnd;
    }

    public void setTxtGoEnd(String txtGoEnd) {
        this.txtGoEnd = txtGoEnd;
    }

    public String getTxtGoAbrdDt() {
        return this.txtGoAbrdDt;
    }

    public void setTxtGoAbrdDt(String txtGoAbrdDt) {
        this.txtGoAbrdDt = txtGoAbrdDt;
    }

    public String getTxtJobDv() {
        return this.txtJobDv;
    }

    public void setTxtJobDv(String txtJobDv) {
        this.txtJobDv = txtJobDv;
    }

    public String getTxtMenuId() {
        return this.txtMenuId;
    }

    public void setTxtMenuId(String txtMenuId) {
        this.txtMenuId = txtMenuId;
    }

    public String getRadJobId() {
        return this.radJobId;
    }

    public void setRadJobId(String radJobId) {
        this.radJobId = radJobId;
    }

    public String getTxtGoPage() {
        return this.txtGoPage;
    }

    public void setTxtGoPage(String txtGoPage) {
        this.txtGoPage = txtGoPage;
    }

    public String getTxtGdNo() {
        return this.txtGdNo;
    }

    public void setTxtGdNo(String txtGdNo) {
        this.txtGdNo = txtGdNo;
    }

    public String getTxtTrnGpCd() {
        return this.txtTrnGpCd;
    }

    public void setTxtTrnGpCd(String txtTrnGpCd) {
        this.txtTrnGpCd = txtTrnGpCd;
    }

    public String getTxtCertNo() {
        return this.txtCertNo;
    }

    public void setTxtCertNo(String txtCertNo) {
        this.txtCertNo = txtCertNo;
    }

    public String getRtYn() {
        return this.rtYn;
    }

    public void setRtYn(String rtYn) {
        this.rtYn = rtYn;
    }
    public String getSrtCheckYn() {
        return srtCheckYn;
    }

    public void setSrtCheckYn(String srtCheckYn) {
        this.srtCheckYn = srtCheckYn;
    }
    public String getTxtGoTrnNo() {
        return this.txtGoTrnNo;
    }

    public void setTxtGoTrnNo(String txtGoTrnNo) {
        this.txtGoTrnNo = txtGoTrnNo;
    }


    // Always sent as "Y", regardless of the stored value
    public String getEbizCrossCheck() {
        return "Y";
    }

    /**
     * Writes the field declared further down, which Java permits. Passing null or any other string
     * leaves the result of getEbizCrossCheck unchanged.
     */
    public void setEbizCrossCheck(String ebizCrossCheck) {
        this.ebizCrossCheck = ebizCrossCheck;
    }

    /**
     * Like the other fields it starts as null, and setEbizCrossCheck is the only method shown that
     * writes it.
     */
    private String ebizCrossCheck;

    /**
     * The covariant return type means callers get a RsvInquiryRequest without casting. When the
     * chain ends in Object.clone, the copy is shallow: both instances share the same String
     * objects. Strings are immutable and setters replace references, so calling a setter on the
     * copy leaves the original's values as they were.
     */
    @Override
    public RsvInquiryRequest clone() throws CloneNotSupportedException {
        return (RsvInquiryRequest)super.clone();
    }

}
