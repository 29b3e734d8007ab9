/*
 * Collects payment form values as string entries in one map keyed by field name, where most
 * setters add a position number so several numbered payment rows can share one request. Callers
 * fill an instance through the setters, link a request with setPaymentRequest, and read entries
 * back through getPaymentMap, which returns the linked request's map.
 */
package com.renbevan.talk.network.data.payment;

import com.renbevan.talk.network.BaseRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PaymentRequest extends BaseRequest
                              implements Serializable
{
    /**
     * Each key holds one value, so calling a setter again with the same key, or the same key and
     * position, replaces the earlier value.
     */
    private Map<String, String> paymentMap = new HashMap<String, String>();
    /**
     * Request whose map getPaymentMap returns; it stays null until setPaymentRequest is called.
     */
    private PaymentRequest mPaymentRequest;

    private Map<String, String> getMap(){ return this.paymentMap; }

    public void setPaymentRequest(PaymentRequest paymentRequest)
    {
        this.mPaymentRequest = paymentRequest;
    }

    public  PaymentRequest getPaymentRequest(){ return this.mPaymentRequest; }

    /**
     * Returns the linked request's map, not this instance's own. If setPaymentRequest was never
     * called, the field is null and this throws NullPointerException. Passing this instance to
     * setPaymentRequest makes the call return its own map.
     */
    public  Map<String, String> getPaymentMap(){ return this.mPaymentRequest.getMap(); }

    /**
     * Stores a single key with no position, unlike the indexed setters that follow.
     */
    public void setHidInrecmnsGridcnt(String line){
        paymentMap.put("hidInrecmnsGridcnt", line);
    }
    /**
     * The key is the field name followed by the decimal position, so pos 2 gives "hidStlMnsSqno2"
     * and pos -1 gives "hidStlMnsSqno-1". Every indexed setter below builds its key the same way.
     */
    public void setHidStlMnsSqno(int pos, String line){
        String key = "hidStlMnsSqno" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidStlMnsCd(int pos, String line){
        String key = "hidStlMnsCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidStlCrCrdNo(int pos, String line) {
        String key = "hidStlCrCrdNo" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setShStlCrCrdNo(int pos, String line) {
        String key = "shStlCrCrdNo" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidCrdInpWayCd(int pos, String line) {
        String key = "hidCrdInpWayCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidVanPwd(int pos, String line) {
        String key = "hidVanPwd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }

    public void setHidCrdVlidTrm(int pos, String line) {
        String key = "hidCrdVlidTrm" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setShCrdVldTrm(int pos, String line) {
        // The key prefix here is "shCrdVlidTrm", spelled differently from the method name, so
        // anything reading the map must use that spelling.
        String key = "shCrdVlidTrm" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidIsmtMnthNum(int pos, String line) {
        String key = "hidIsmtMnthNum" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidPontCrdPwd(int pos, String line) {
        String key = "hidPontCrdPwd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidMnsStlAmt(int pos, String line) {
        String key = "hidMnsStlAmt" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidAthnDvCd(int pos, String line) {
        String key = "hidAthnDvCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidAthnVal(int pos, String line) {
        String key = "hidAthnVal" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidPontDvCd(int pos, String line) {
        String key = "hidPontDvCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidPontInpDvCd(int pos, String line) {
        String key = "hidPontInpDvCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidSpayDvCd(int pos, String line) {
         String key = "hidSpayDvCd" + String.valueOf(pos);
        paymentMap.put(key, line);
    }
    public void setHidSpayCphdDatVal(int pos, String line) {
        String key = "hidSpayCphdDatVal" + String.valueOf(pos);
        paymentMap.put(key, line);
    }

    /**
     * Each setter from here to the end stores one entry with no position, so the value applies to
     * the whole request rather than to one numbered row.
     */
    public void setHiduserYn(String line) {
        paymentMap.put("hiduserYn", line);
    }
    public void setHidName(String line) {
        paymentMap.put("hidName", line);
    }
    public void setHidMbCrdNo(String line) {
        paymentMap.put("hidMbCrdNo", line);
    }
    public void setHidTeleNo(String line) {
        paymentMap.put("hidTeleNo", line);
    }
    public void setHidPwd(String line) {
        paymentMap.put("hidPwd", line);
    }
}
