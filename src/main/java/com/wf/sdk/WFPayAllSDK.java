/*
 * Singleton for the built-in pay channel: initSDK stores the activity and reports initialization
 * as done at once, and pay keeps the params and forwards them to WfSDKPayAll.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.pay.WfSDKPayAll;

/**
 * 内置支付渠道
 */
public class WFPayAllSDK extends WFSDKAdapter {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WFPayAllSDK instance = null;

    private WFPayParams mParams;
    private Activity mContext;

    private WFPayAllSDK() {
    }

    public static WFPayAllSDK getInstance() {
        if (instance == null) {
            instance = new WFPayAllSDK();
        }
        return instance;
    }

    public void initSDK(Activity context, WFSDKParams params) {
        mContext = context;
        parseSDKParams(params);
        initChannelSDK(context);
    }

    private void parseSDKParams(WFSDKParams params) {
    }

    private void initChannelSDK(Activity context) {
        WFSDK.getInstance().onInitResult(new WFInitResult());
    }


    public void pay(Activity context, WFPayParams params) {
        mParams = params;
        // Uses pay's own activity, not the one initSDK stored, and passes null as the third
        // argument.
        WfSDKPayAll.getInstance().pay(context, mParams, null);
    }

}
