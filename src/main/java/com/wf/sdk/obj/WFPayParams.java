/*
 * Carries one purchase request from the game to a payment SDK. Because it is Serializable, it can
 * travel as an Intent or Bundle extra. Every field is a plain getter/setter pair with no
 * validation, so null strings and zero or negative prices pass through unchanged.
 */
package com.wf.sdk.obj;

import java.io.Serializable;

/**
 * 支付参数：价格单位为分
 */
public class WFPayParams implements Serializable {
    private String wfProductId;
    /**
     * Given the unit in the class note, 6 yuan is stored as 600, and an int tops out near
     * 21,474,836 yuan.
     */
    private int cpPrice;
    private String cpProductName;
    private String cpExtension;
    private String cpPayNotifyUrl;
    private String paySdk;
    private String wfOrderID;

    public String getWfProductId() {
        return wfProductId;
    }

    public void setWfProductId(String wfProductId) {
        this.wfProductId = wfProductId;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public void setCpPrice(int cpPrice) {
        this.cpPrice = cpPrice;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public String getCpPayNotifyUrl() {
        return cpPayNotifyUrl;
    }

    public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
        this.cpPayNotifyUrl = cpPayNotifyUrl;
    }

    public String getPaySdk() {
        return paySdk;
    }

    public void setPaySdk(String paySdk) {
        this.paySdk = paySdk;
    }

    public String getWfOrderID() {
        return wfOrderID;
    }

    public void setWfOrderID(String wfOrderID) {
        this.wfOrderID = wfOrderID;
    }

    @Override
    public String toString() {
        // Prints all seven fields, which makes it usable for logging a whole request.
        return "WFPayParams{wfProductId=" + wfProductId + ", cpPrice=" + cpPrice + ", cpProductName=" + cpProductName
                + ", cpExtension=" + cpExtension + ", cpPayNotifyUrl=" + cpPayNotifyUrl + ", paySdk=" + paySdk + ", wfOrderID=" + wfOrderID + "}";
    }
}
