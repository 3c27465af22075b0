/*
 * Purchase outcome handed back to the game. Only productID has a getter, so the name, SDK type and
 * price can be read back only through toString.
 */
package com.wf.sdk.obj;

/**
 * 支付结果，回调给游戏
 */
public class WFPayResult {
    private String productID;
    private String productName;
    private int paySdkType;
    /**
     * A plain int with no unit stated in this class.
     */
    private int price;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPaySdkType(int paySdkType) {
        this.paySdkType = paySdkType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "WFPayResult{productID=" + productID + ", productName=" + productName + ", paySdkType=" + paySdkType + ", price=" + price + "}";
    }
}
