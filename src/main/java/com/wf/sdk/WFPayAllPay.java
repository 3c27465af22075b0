/*
 * Pay plugin that sends every payment to WFPayAllSDK with the activity given when it was built.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.WfPayVersion;
import com.wf.sdk.utils.WFGameState;

public class WFPayAllPay implements WFIPay {

    private Activity context;

    public WFPayAllPay(Activity context) {
        this.context = context;
        // Building one also initializes WFPayAllSDK with WFSDK's params and records the pay SDK
        // version.
        WFPayAllSDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
        WFGameState.sdkVersionPay = WfPayVersion.SDK_VERSION;
    }

    @Override
    public void pay(final WFPayParams wfPayParams) {
        WFPayAllSDK.getInstance().pay(context, wfPayParams);
    }

}
