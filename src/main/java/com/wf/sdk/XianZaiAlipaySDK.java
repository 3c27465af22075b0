/*
 * Runs an Alipay H5 payment through one shared instance. initSDK keeps the activity, reads the
 * IsTest flag, reports init to WFSDK and registers an activity callback. A pay overload then tags
 * mParams with pay type 137, builds an order request and starts GetOrderHttpAsyncTask.
 * parseOrderInfo takes the order result map, stores the order id in mParams and opens
 * XianZaiPayDialog on the returned URL. The dialog later calls callBackSuccess or callBackFailed.
 * initSDK must run first, because the order task and the dialog use mContext, not the activity
 * passed to pay.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XianZaiAlipaySDK extends WFSDKAdapter {
    /*** 描述：支付SDK类型 **/
    public static final int PAYTYPE_XianZai_Alipay_H5 = 137;
    public static final String PaySDKName             = "137";
    protected ProgressDialog   mProgressDialog;
    public WFPayParams         mParams;
    /**
     * Set only in initSDK; it stays null until then.
     */
    private Activity           mContext;
    /*** 描述：单例 **/
    private static XianZaiAlipaySDK instance;
    private XianZaiPayDialog        dialog;
    /*** 描述：是否test模式 **/
    private int                     IsTest;
    private static final String     TAG                = XianZaiAlipaySDK.class.getSimpleName();
    private String requestVersion = "120";
    /**
     * Set to true in parseOrderInfo just before the pay page opens; in this code only the cancel
     * button of XianZaiBaseWebView's missing-Alipay prompt sets it back to false.
     */
    public static boolean isPaying = false;

    private XianZaiAlipaySDK() {}

    /**
     * Lazily creates the one shared instance with no locking; mParams, thirdPayCallback and dialog
     * live on it, so each new payment replaces the previous one's state.
     */
    public static XianZaiAlipaySDK getInstance() {
        if (instance == null) {
            instance = new XianZaiAlipaySDK();
        }
        return instance;
    }

    private void parseSDKParams(WFSDKParams params) {
        IsTest = params.getInt("IsTest");
    }

    public void initSDK(Activity context, final WFSDKParams params) {
        mContext = context;
        parseSDKParams(params);
        // Init is reported at once with an empty result; no network step happens here.
        WFSDK.getInstance().onInitResult(new WFInitResult());
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);

    }

    /**
     * 重写WFActivityCallbackAdapter中的方法
     */
    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onResume() {
        };
    };
    /**
     * Set only by the overloads that take a callback; XianZaiAlipayPay's plain pay passes null
     * through one. The two-argument pay keeps whatever callback an earlier call left here.
     */
    private WFThirdPay.Callback thirdPayCallback;

    /**
     * Success is reported twice when a callback is set: first to the third-party callback, then
     * always to onPaySuccess with mParams.
     */
    public void callBackSuccess() {
        WFLogUtil.iT(TAG, "callBackSuccess");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPaySuccess()");
            thirdPayCallback.onPaySuccess();
        }
        onPaySuccess(mParams);
    }

    /**
     * Failure goes to exactly one place: the callback's onPayFailed, which drops the error text,
     * or onPayFail(error) when no callback is set.
     */
    public void callBackFailed(String error) {
        WFLogUtil.iT(TAG, "callBackFailed");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPayFailed()");
            thirdPayCallback.onPayFailed();
        } else {
            onPayFail(error);
        }
    }

    /**
     * Extra JSON carries only isTest, with request version "120" and an empty third argument.
     * payActivity is ignored, and the task gets whatever callback is currently stored.
     */
    public void pay(Activity payActivity, WFPayParams payParams) {
        mParams = payParams;
        mParams.setPaySdk(Integer.toString(PAYTYPE_XianZai_Alipay_H5));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isTest", IsTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonObject,
                XianZaiAlipaySDK.PaySDKName, "", requestVersion, PAYTYPE_XianZai_Alipay_H5, mParams);
        GetOrderHttpAsyncTask orderHttpAsyncTask = new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback);
        orderHttpAsyncTask.execute(requestBean);
    }

    private void showPayDailog(String url, String orderId) {
        dialog = new XianZaiPayDialog(mContext, url, orderId, mParams);
        dialog.show();
    }

    /**
     * The callback is stored before delegating, so both the order task and the later
     * callBackSuccess or callBackFailed see it.
     */
    public void pay(Activity payActivity, WFPayParams payParams, WFThirdPay.Callback callback) {
        WFLogUtil.iT("thirdPayCallback == ", callback);
        thirdPayCallback = callback;
        pay(payActivity, payParams);
    }

    /**
     * Coupon variant: the extra JSON holds "coupon" in place of isTest, the request uses "6" and
     * "1.6.0", the activity callback is registered again, and the task gets the callback argument
     * directly.
     */
    public void pay(Activity activity, WFPayParams payParams, String couponId, WFThirdPay.Callback callback) {
        thirdPayCallback = callback;
        mParams = payParams;
        WFLogUtil.iT(TAG, "couponId:" + couponId);
        mParams.setPaySdk(Integer.toString(PAYTYPE_XianZai_Alipay_H5));
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coupon", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonObject, PaySDKName, "6", "1.6.0",
                PAYTYPE_XianZai_Alipay_H5, mParams);

        GetOrderHttpAsyncTask orderHttpAsyncTask = new GetOrderHttpAsyncTask(mContext, requestBean, callback);
        orderHttpAsyncTask.execute(requestBean);
    }

    @Override
    public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> resultMap) {
        // "tn" holds the pay page URL and "ab" the order id; HashMap.get yields null for a missing
        // key, and that null is passed on.
        String pay_url = resultMap.get("tn");
        /*** 描述：将wf订单号放到参数中 **/
        String orderId = resultMap.get("ab");
        // XianZaiPayDialog.searchOrder reads the order id back from this singleton's mParams, so
        // it must be stored before the dialog opens.
        mParams.setWfOrderID(orderId);
        requestBean.addParam("orderId", orderId);
        WFLogUtil.iT(TAG, "orderId = " + orderId + "; pay_url = " + pay_url);
        XianZaiAlipaySDK.isPaying = true;
        showPayDailog(pay_url, orderId);
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 方法描述：获取第三方支付定义的callback
     */
    public WFThirdPay.Callback getThirdPayCallback() {
        return thirdPayCallback;
    }

}
