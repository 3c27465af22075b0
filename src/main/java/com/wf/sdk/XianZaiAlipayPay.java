/*
 * Adapts WFThirdPay to XianZaiAlipaySDK: the constructor initialises that SDK with the Activity
 * and WFSDK's parameters, and each pay overload forwards to it with the stored Activity, passing a
 * null callback where none is given.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

/**
 * 支付宝sdk接口
 */
public class XianZaiAlipayPay extends WFThirdPay {

    private Activity context;

    public XianZaiAlipayPay(Activity activity) {
        context = activity;
        XianZaiAlipaySDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(WFPayParams payParams) {
        XianZaiAlipaySDK.getInstance().pay(context, payParams, null);
    }

    @Override
    public void pay(WFPayParams payParam, Callback callback) {
        XianZaiAlipaySDK.getInstance().pay(context, payParam, callback);
    }

    @Override
    public void pay(WFPayParams payParams, String couponId, Callback callback) {
        XianZaiAlipaySDK.getInstance().pay(context, payParams, couponId, callback);
    }
}
