/*
 * Opens the payment screen and keeps the caller's result listener. A single shared instance is
 * created on the first getInstance call. Both entry points pass the order to WfSDKPayActivity
 * through Intent extras; payFromChannel also passes a channel name, while pay instead stores the
 * callback in the public payCallback field.
 */
package com.wf.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.activities.WfSDKPayActivity;

public class WfSDKPayAll {


    private static WfSDKPayAll instance;



    private WfSDKPayAll(){


    }


    public static WfSDKPayAll getInstance(){
        if (instance == null) {
            instance = new WfSDKPayAll();
        }
        return instance;
    }

    public PayCallback payCallback;




    //按指定的支付类型打开支付页面
    public void payFromChannel(Context context, WFPayParams payParams, String payChannelName){
        // Adding "payTypeStr" makes the activity build its channel list from this name, and skip
        // fetching the list from the server.
        Intent intent = new Intent(context, WfSDKPayActivity.class);
        intent.putExtra("payParams", payParams);
        intent.putExtra("payTypeStr", payChannelName);
        context.startActivity(intent);
    }



    public void pay(Activity context, WFPayParams wfPayParams,PayCallback callback) {
        // The callback replaces any earlier one, so only the most recent caller's listener is
        // kept.
        payCallback = callback;
        Intent intent = new Intent(context, WfSDKPayActivity.class);
        intent.putExtra("payParams", wfPayParams);
        context.startActivity(intent);

    }

    public interface PayCallback{
        public void onFinish(int result,String errMsg);
    }



    public static final int PAY_RESULT_LOGIN_SUCC = 0;
    public static final int PAY_RESULT_LOGIN_FAIL = 1;
    public static final int PAY_RESULT_LOGIN_CANCEL = 2;


}
