/*
 * Builds a reservation request as a flat map of string parameters with fixed keys, which getMap
 * hands to whatever sends the request. Most setters write straight into the map under a base name
 * plus a mode suffix, so several journey segments or cards can sit side by side, as in txtDptDt1
 * and txtDptDt2. Menu id, pnr number, job id and passenger count are kept both in fields and in
 * the map. The phone number, SMS flag, class-change flag and airport bus flags live only in
 * fields. Map-backed getters return null until the matching setter has run, and clone gives the
 * copy its own map.
 */
package com.renbevan.talk.network.data.certification;

import android.text.TextUtils;

import com.renbevan.talk.network.BaseRequest;

import java.util.HashMap;

public class ReservationRequest extends BaseRequest implements Cloneable {
    /**
     * Holds every request parameter by key. Calling a setter again overwrites the earlier value,
     * and null values can be stored.
     */
    private HashMap<String, String> rsvMap = new HashMap();

    /**
     * Returns the live map rather than a copy, so changes the caller makes show up in this
     * request.
     */
    public HashMap<String, String> getMap() {
        return this.rsvMap;
    }

    /**
     * Kept as the raw string so getTxtTotPsgCnt can parse it on demand.
     */
    private String psgCnt;
    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
        this.rsvMap.put("pnrNo", pnrNo);
    }

    /**
     * The map key is txtMenuId, not menuId, so the field name and the parameter name differ.
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
        this.rsvMap.put("txtMenuId", menuId);
    }

    public String getMenuId() {
        return this.menuId;
    }

    public void setTxtJobId(String txtJobId) {
        this.txtJobId = txtJobId;
        this.rsvMap.put("txtJobId", txtJobId);
    }

    public String getTxtJobId() {
        return this.txtJobId;
    }

    public void setTxtTotPsgCnt(String psgCnt) {
        this.psgCnt = psgCnt;
        this.rsvMap.put("txtTotPsgCnt", psgCnt);
    }

    /**
     * Parses the stored count, so "3" gives 3. It throws NumberFormatException if setTxtTotPsgCnt
     * was never called (null) or the text is not an integer.
     */
    public int getTxtTotPsgCnt() {
        return Integer.parseInt(this.psgCnt);
    }

    public void setTxtSeatAttCd1(String txtSeatAttCd1) {
        this.rsvMap.put("txtSeatAttCd1", txtSeatAttCd1);
    }

    public void setTxtSeatAttCd2(String txtSeatAttCd2) {
        this.rsvMap.put("txtSeatAttCd2", txtSeatAttCd2);
    }

    public void setTxtSeatAttCd3(String txtSeatAttCd3) {
        this.rsvMap.put("txtSeatAttCd3", txtSeatAttCd3);
    }

    public void setTxtSeatAttCd4(String txtSeatAttCd4) {
        this.rsvMap.put("txtSeatAttCd4", txtSeatAttCd4);
    }

    /**
     * Mode 1 writes the same key as the one-argument overload, and mode 2 writes txtSeatAttCd4_1.
     * Any other mode changes nothing.
     */
    public void setTxtSeatAttCd4(int mode, String txtSeatAttCd4) {
        if (mode == 1) {
            this.rsvMap.put("txtSeatAttCd4", txtSeatAttCd4);
        } else if (mode == 2) {
            this.rsvMap.put("txtSeatAttCd4_1", txtSeatAttCd4);
        }
    }

    public void setTxtSeatAttCd5(String txtSeatAttCd5) {
        this.rsvMap.put("txtSeatAttCd5", txtSeatAttCd5);
    }

    public void setHidFreeFlg(String hidFreeFlg) {
        this.rsvMap.put("hidFreeFlg", hidFreeFlg);
    }

    public void setTxtStndFlg(String txtStndFlg) {
        this.rsvMap.put("txtStndFlg", txtStndFlg);
    }

    public void setTxtJrnyCnt(String txtJrnyCnt) {
        this.rsvMap.put("txtJrnyCnt", txtJrnyCnt);
    }

    public void setTxtGdNo(String txtGdNo) {
        this.rsvMap.put("txtGdNo", txtGdNo);
    }

    /**
     * Mode 2 gives the key txtSrcarCnt1. Every other mode, including 1, gives txtSrcarCnt.
     */
    public void setTxtSrcarCnt(int mode, String txtSrcarCnt) {
        StringBuilder key = new StringBuilder("txtSrcarCnt");
        if (mode == 2) {
            key.append("1");
        }
        this.rsvMap.put(key.toString(), txtSrcarCnt);
    }

    /**
     * True only when both txtSeatNo1 and txtSeatNo1_1 hold non-empty text, with null counting as
     * empty. Those keys come from setTxtSeatNo(1, ...) and setTxtSeatNo_(1, ...).
     */
    public boolean checkTxtSrcarCntAllExist() {
        return !TextUtils.isEmpty(this.rsvMap.get("txtSeatNo1")) && !TextUtils.isEmpty(this.rsvMap.get("txtSeatNo1_1"));
    }

    /**
     * The mode is appended as decimal text, so mode 2 gives txtJrnySqno2. The indexed setters
     * below follow the same pattern.
     */
    public void setTxtJrnySqno(int mode, String txtJrnySqno) {
        this.rsvMap.put("txtJrnySqno" + String.valueOf(mode), txtJrnySqno);
    }

    public void setTxtJrnyTpCd(int mode, String txtJrnyTpCd) {
        this.rsvMap.put("txtJrnyTpCd" + String.valueOf(mode), txtJrnyTpCd);
    }

    public void setTxtDptDt(int mode, String txtDptDt) {
        this.rsvMap.put("txtDptDt" + String.valueOf(mode), txtDptDt);
    }

    public void setTxtDptRsStnCd(int mode, String txtDptRsStnCd) {
        this.rsvMap.put("txtDptRsStnCd" + String.valueOf(mode), txtDptRsStnCd);
    }

    public void setTxtDptTm(int mode, String txtDptTm) {
        this.rsvMap.put("txtDptTm" + String.valueOf(mode), txtDptTm);
    }

    /**
     * Reads the same key that setTxtArvRsStnCd writes for that mode, so it returns null for a mode
     * never set.
     */
    public String getTxtArvRsStnCd(int mode) {
        return this.rsvMap.get("txtArvRsStnCd" + String.valueOf(mode));
    }

    public void setTxtArvRsStnCd(int mode, String txtArvRsStnCd) {
        this.rsvMap.put("txtArvRsStnCd" + String.valueOf(mode), txtArvRsStnCd);
    }

    public void setTxtTrnNo(int mode, String txtTrnNo) {
        this.rsvMap.put("txtTrnNo" + String.valueOf(mode), txtTrnNo);
    }

    public void setTxtRunDt(int mode, String txtRunDt) {
        this.rsvMap.put("txtRunDt" + String.valueOf(mode), txtRunDt);
    }

    public void setTxtTrnClsfCd(int mode, String txtTrnClsfCd) {
        this.rsvMap.put("txtTrnClsfCd" + String.valueOf(mode), txtTrnClsfCd);
    }

    public void setTxtPsrmClCd(int mode, String txtPsrmClCd) {
        this.rsvMap.put("txtPsrmClCd" + String.valueOf(mode), txtPsrmClCd);
    }

    public void setTxtChgFlg(int mode, String txtChgFlg) {
        this.rsvMap.put("txtChgFlg" + String.valueOf(mode), txtChgFlg);
    }

    public void setTxtPsgTpCd(int mode, String txtPsgTpCd) {
        this.rsvMap.put("txtPsgTpCd" + String.valueOf(mode), txtPsgTpCd);
    }

    public void setTxtDiscKndCd(int mode, String txtDiscKndCd) {
        this.rsvMap.put("txtDiscKndCd" + String.valueOf(mode), txtDiscKndCd);
    }
    public void setTxtCompaCnt(int mode, String txtCompaCnt) {
        this.rsvMap.put("txtCompaCnt" + String.valueOf(mode), txtCompaCnt);
    }

    /**
     * The card keys put an underscore before the index, so mode 1 gives txtCardCode_1.
     */
    public void setTxtCardCode(int mode, String txtCardCode) {
        this.rsvMap.put("txtCardCode_" + String.valueOf(mode), txtCardCode);
    }

    public void setTxtCardNo(int mode, String txtCardNo) {
        this.rsvMap.put("txtCardNo_" + String.valueOf(mode), txtCardNo);
    }

    public void setTxtCardPw(int mode, String txtCardPw) {
        this.rsvMap.put("txtCardPw_" + String.valueOf(mode), txtCardPw);
    }

    public void setTxtSrcarNo(int mode, String txtSrcarNo1) {
        this.rsvMap.put("txtSrcarNo" + String.valueOf(mode), txtSrcarNo1);
    }

    /**
     * Shares the txtSrcarNo prefix with setTxtSrcarNo but adds 1_ before the mode. Mode 1 gives
     * txtSrcarNo1_1, while setTxtSrcarNo(1, ...) gives txtSrcarNo1.
     */
    public void setTxtSrcarNo_(int mode, String txtSrcarNo2) {
        this.rsvMap.put("txtSrcarNo1_" + String.valueOf(mode), txtSrcarNo2);
    }

    public void setTxtSeatNo(int mode, String txtSeatNo1) {
        this.rsvMap.put("txtSeatNo" + String.valueOf(mode), txtSeatNo1);
    }

    /**
     * Mode 1 writes txtSeatNo1_1, one of the two keys checkTxtSrcarCntAllExist requires.
     */
    public void setTxtSeatNo_(int mode, String txtSeatNo2) {
        this.rsvMap.put("txtSeatNo1_" + String.valueOf(mode), txtSeatNo2);
    }

    public void setTxtTrnGpCd(int mode, String txtTrnGpCd) {
        this.rsvMap.put("txtTrnGpCd" + String.valueOf(mode), txtTrnGpCd);
    }

    public void setTxtDptStnRunOrdr(int mode, String txtDptStnRunOrdr) {
        this.rsvMap.put("txtDptStnRunOrdr" + String.valueOf(mode), txtDptStnRunOrdr);
    }

    public void setTxtArvStnRunOrdr(int mode, String txtArvStnRunOrdr) {
        this.rsvMap.put("txtArvStnRunOrdr" + String.valueOf(mode), txtArvStnRunOrdr);
    }

    public void setTxtDptStnConsOrdr(int mode, String txtDptStnConsOrdr) {
        this.rsvMap.put("txtDptStnConsOrdr" + String.valueOf(mode), txtDptStnConsOrdr);
    }

    public void setTxtArvStnConsOrdr(int mode, String txtArvStnConsOrdr) {
        this.rsvMap.put("txtArvStnConsOrdr" + String.valueOf(mode), txtArvStnConsOrdr);
    }

    /**
     * Only modes 1 and 2 are mapped, to txtDmdSeatAtt1 and txtDmdSeatAtt1_1. The mode number is
     * not appended here, and any other mode is ignored.
     */
    public void setTxtDmdSeatAtt(int mode, String txtDmdSeatAtt1) {
        if (mode == 1) {
            this.rsvMap.put("txtDmdSeatAtt1", txtDmdSeatAtt1);
        } else if (mode == 2) {
            this.rsvMap.put("txtDmdSeatAtt1_1", txtDmdSeatAtt1);
        }
    }

    public void setRtYn(String rtYn) {
        this.rsvMap.put("rtYn", rtYn);
    }

    public String getRtYn() {
        return this.rsvMap.get("rtYn");
    }

    public void setSrtCheckYn(String srtCheckYn) {
        this.rsvMap.put("srtCheckYn", srtCheckYn);
    }

    public String getSrtCheckYn() {
        return this.rsvMap.get("srtCheckYn");
    }

    public void setMutMrkVrfCd(String mutMrkVrfCd) {
        this.rsvMap.put("mutMrkVrfCd", mutMrkVrfCd);
    }

    public String getTxtJrnyCnt() {
        return this.rsvMap.get("txtJrnyCnt");
    }

    public String getMutMrkVrfCd() {
        return this.rsvMap.get("mutMrkVrfCd");
    }

    public String getTxtGdNo() {
        return this.rsvMap.get("txtGdNo");
    }

    /**
     * Returns only the first segment's date, the key written by setTxtDptDt(1, ...).
     */
    public String getTxtDptDt() {
        return this.rsvMap.get("txtDptDt1");
    }

    /**
     * Returns the raw stored text, which is null if the count was never set. Unlike
     * getTxtTotPsgCnt it never throws.
     */
    public String getTotPsgCount() {
        return this.rsvMap.get("txtTotPsgCnt");
    }

    public String getTxtSeatAttCd4() {
        return  this.rsvMap.get("txtSeatAttCd4");
    }

    /**
     * Reads the key written by setTxtSeatAttCd4(2, ...).
     */
    public String getTxtSeatAttCd4_1() {
        return  this.rsvMap.get("txtSeatAttCd4_1");
    }

    /**
     * None of the setters of txtCpNo, txtSmsSndFlg, txtPsrmClChgFlg or the two airport bus flags
     * writes to the map. So getMap does not show these values.
     */
    private String menuId;
    private String pnrNo;
    private String txtCpNo;
    private String txtSmsSndFlg;
    private String txtPsrmClChgFlg;
    private String txtJobId;
    private boolean airportBusIssue;
    private boolean isAirportBusReservation;

    public String getTxtSmsSndFlg() {
        return txtSmsSndFlg;
    }

    public void setTxtSmsSndFlg(String txtSmsSndFlg) {
        this.txtSmsSndFlg = txtSmsSndFlg;
    }

    public String getTxtCpNo() {
        return txtCpNo;
    }

    public void setTxtCpNo(String txtCpNo) {
        this.txtCpNo = txtCpNo;
    }

    public String getTxtPsrmClChgFlg() {
        return txtPsrmClChgFlg;
    }

    public void setTxtPsrmClChgFlg(String txtPsrmClChgFlg) {
        this.txtPsrmClChgFlg = txtPsrmClChgFlg;
    }

    public boolean isAirportBusIssue() {
        return airportBusIssue;
    }

    public void setAirportBusIssue(boolean airportBusIssue) {
        this.airportBusIssue = airportBusIssue;
    }

    public boolean isAirportBusReservation() {
        return isAirportBusReservation;
    }

    /**
     * The setter drops the is prefix from the field name, while the getter keeps it.
     */
    public void setAirportBusReservation(boolean airportBusReservation) {
        isAirportBusReservation = airportBusReservation;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Any field that refers to an object would be shared after this call, including the map.
        ReservationRequest copy = (ReservationRequest) super.clone();
        // Swaps in a copy of the map so that setters called on the copy leave the original's
        // parameters untouched. The stored values are Strings, so sharing them between the two
        // maps is harmless.
        copy.rsvMap = (HashMap) this.rsvMap.clone();
        return copy;
    }
}
