/*
 * Sends third-party pay requests to the AlipayZhaoShangH5SDK singleton and initialises it with
 * WFSDK's params on construction. Each of the three pay overloads passes the Activity stored at
 * construction along with its own arguments, optionally a coupon id and a callback.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

public class AlipayZhaoShangH5Pay extends WFThirdPay {
    private Activity context;


    public AlipayZhaoShangH5Pay(Activity context) {
        this.context = context;
        AlipayZhaoShangH5SDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void pay(WFPayParams payInfo) {
        AlipayZhaoShangH5SDK.getInstance().pay(context, payInfo);
    }

    @Override
    public void pay(WFPayParams payInfo, WFThirdPay.Callback callback) {
        AlipayZhaoShangH5SDK.getInstance().pay(context, payInfo, callback);
    }

    @Override
    public void pay(WFPayParams payInfo, String couponId, WFThirdPay.Callback callback) {
        AlipayZhaoShangH5SDK.getInstance().pay(context, payInfo, couponId, callback);
    }





}
