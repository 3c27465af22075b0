/*
 * Holds payment type codes and two lookup tables keyed by them: one maps a code to a fully
 * qualified class name, the other to the icon shown for that type. Both tables are filled in
 * static blocks when the class loads, and both use the same five keys.
 */
package com.wf.sdk.pay.paybean;

import com.wf.sdk.WFConstants;

import java.util.HashMap;

public class PaymentList {
    public static final int BI_COIN = 199; // 币支付

    public static final int PAYTYPE_ALIPAY_H5     = 136;
    public static final int PAYTYPE_Alipay_HK     = 150;
    public static final int PAYTYPE_ZhaoShang_WX  = 151;
    public static final int PAYTYPE_XianZai_H5    = 135;
    public static final int PAYTYPE_ZhaoShang_WX_H5    = 138;

    /**
     * Private, so this code is used only as a key in the two tables below.
     */
    private static final int PAYTYPE_XianZai_Alipay_H5    = 137;
    public static final int PAYTYPE_ZhongXin_WeiXin_H5 = 139;
    private static final int PAYTYPE_ZhongXin_WX_H5 = 139;

    // MyCard
    public static final int MycardVisa = 1321;
    public static final int MycardTelecom = 1322;


    // 支付ID与包名的对应关系
    public static HashMap<Integer, String> allPayTypePackage = new HashMap<>();
    static{
        // Each value is a class name stored as a string and looked up by payment code.
        allPayTypePackage.put(PAYTYPE_ALIPAY_H5, "com.wf.sdk.pay.AlipayH5Pay");
        allPayTypePackage.put(PAYTYPE_XianZai_Alipay_H5, "com.wf.sdk.XianZaiAlipayPay");
        allPayTypePackage.put(PAYTYPE_XianZai_H5, "com.wf.sdk.XianZaiPay");
        allPayTypePackage.put(WFConstants.PAYTYPE_ALIPAY, "com.wf.sdk.AlipayPay");
        allPayTypePackage.put(WFConstants.PAYTYPE_YINLIAN, "com.wf.sdk.UPMPPay");
    }

    // 每个支付类型有自己的图标
    public static HashMap<Integer, WfIconType> payTypeMapIconType = new HashMap<>();
    static {
        payTypeMapIconType.put(PAYTYPE_ALIPAY_H5, WfIconType.AliPay);
        payTypeMapIconType.put(PAYTYPE_XianZai_Alipay_H5, WfIconType.AliPay);
        // The XianZai H5 type is shown with the WeiXin icon, not the AliPay one.
        payTypeMapIconType.put(PAYTYPE_XianZai_H5, WfIconType.WeiXin);
        payTypeMapIconType.put(WFConstants.PAYTYPE_ALIPAY, WfIconType.AliPay);
        payTypeMapIconType.put(WFConstants.PAYTYPE_YINLIAN, WfIconType.YinLian);
    }


}
