/*
 * Payment entry point that runs XianZaiSDK's initSDK with the global WFSDK params when constructed
 * and forwards each pay overload to it with the stored activity. The plain overload passes a null
 * callback.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;

public class XianZaiPay extends WFThirdPay {

    private Activity context;

    public XianZaiPay(Activity context) {
        this.context = context;
        XianZaiSDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
    }
    @Override
    public void pay(WFPayParams mParams) {
        XianZaiSDK.getInstance().pay(context, mParams, null);
    }

    @Override
    public void pay(WFPayParams mParams, Callback callback) {
    	XianZaiSDK.getInstance().pay(context, mParams , callback);
    }

    @Override
    public void pay(WFPayParams mParams, String couponId, Callback callback) {
    	XianZaiSDK.getInstance().pay(context, mParams , couponId, callback);
    }

}
