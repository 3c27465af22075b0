/*
 * Runs an Alipay H5 payment by opening the pay URL from an order reply and querying the order
 * afterwards. Each pay overload records a pay event, registers activity callbacks and executes an
 * order task. parseOrderInfo takes the order id and pay URL from the reply map and shows the URL
 * in an AlipayZhaoShangWebViewManager dialog. That dialog sets the static isPaying flag when it
 * launches the Alipay app; the next onResume of the host activity then calls searchOrder, which
 * clears the flag and sends an order query. initSDK must run first, because the task, dialog and
 * query all use the activity it stores.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zhaoshang
 */
public class AlipayZhaoShangH5SDK extends WFSDKAdapter {

    private static final String TAG = AlipayZhaoShangH5SDK.class.getSimpleName();
    /**
     * Created lazily by getInstance, so all callers share the order id, params and callback held
     * here.
     */
    private static AlipayZhaoShangH5SDK instance = null;
    private String orderId;
    /**
     * Set true by the WebView dialog as it launches the Alipay app; onResume reads it and
     * searchOrder clears it.
     */
    public static boolean isPaying = false;
    private AlipayZhaoShangWebViewManager webViewManager;

    /**
     * Stored as paySdk in the params and sent with the event, the order request and the query.
     */
    private static final int PAYTYPE_ALIPAY_H5 = 200;
    private static final String PaySDKName = "422";
    private String requestVersion = "120";

    private int isTest = 0;

    private WFPayParams mParams;

    private Activity mContext;

    private WFThirdPay.Callback thirdPayCallback;

    /**
     * Shown by searchOrder and handed to the query task; onStop dismisses it if it is still
     * showing.
     */
    protected ProgressDialog loadingDialog = null;

    private AlipayZhaoShangH5SDK() {
    }

    public static AlipayZhaoShangH5SDK getInstance() {
        if (instance == null) {
            instance = new AlipayZhaoShangH5SDK();
        }
        return instance;
    }

    private void parseSDKParams(WFSDKParams params) {
        isTest = params.getInt("IsTest");
    }

    public void initSDK(Activity context, WFSDKParams params) {
        mContext = context;
        parseSDKParams(params);
        initAliapaySDK(context);
    }

    /**
     * ============================ 初始化 begin ============================
     */
    // 初始化支付宝
    private void initAliapaySDK(Activity context) {
        // Reports a default init result at once; nothing else is prepared before pay.
        WFSDK.getInstance().onInitResult(new WFInitResult());
    }

    /**
     * ============================   初始化  end  ============================
     */


    /**
     * ============================   支付  begin  ============================
     */
    public void pay(Activity context, WFPayParams params) {
        // Drops the callback of an earlier payment, so failures in this one reach onPayFail
        // instead.
        thirdPayCallback = null;
        mParams = params;
        // This overload records paySdk as PAYTYPE_ALIPAY_H5 (200), as the callback overloads do.
        mParams.setPaySdk(Integer.toString(PAYTYPE_ALIPAY_H5));
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL_SDKSELF_PAY, PAYTYPE_ALIPAY_H5, mParams.getWfProductId());

        // Without this registration, onResume never runs the order query after the Alipay app
        // returns.
        WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);

        JSONObject jsonExt = new JSONObject();
        try {
            //isTest
            jsonExt.put("isTest", WFSDKParams.isTest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WFRequestBean request = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonExt, PaySDKName, "", requestVersion, PAYTYPE_ALIPAY_H5, mParams);
        // thirdPayCallback was cleared above: this payment's results take the adapter's own paths.
        GetOrderHttpAsyncTask getOrderHttpAsyncTask = new GetOrderHttpAsyncTask(mContext, request, thirdPayCallback);
        getOrderHttpAsyncTask.execute(request);
    }

    public void pay(Activity context,WFPayParams params,WFThirdPay.Callback callback){
        this.thirdPayCallback = callback;
        pay(context,params,"",callback);
    }

    /**
     * Same flow as the no-callback pay, but the callback is kept for failures and for the query,
     * and the coupon id goes into the ext JSON.
     */
    public void pay(Activity context, WFPayParams params,String couponId,WFThirdPay.Callback callback) {
        this.thirdPayCallback = callback;
        mParams = params;
        mParams.setPaySdk(Integer.toString(PAYTYPE_ALIPAY_H5));
        /**
         * 提交数据埋点
         */
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL_SDKSELF_PAY, PAYTYPE_ALIPAY_H5, mParams.getWfProductId());

        WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);

        JSONObject jsonExt = new JSONObject();
        try {
            //isTest
            jsonExt.put("isTest", isTest);
            //coupon
            jsonExt.put("coupon", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WFRequestBean request = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonExt, PaySDKName, "6", "1.6.0", PAYTYPE_ALIPAY_H5, mParams);

        GetOrderHttpAsyncTask getOrderHttpAsyncTask = new GetOrderHttpAsyncTask(mContext,request,callback);
        getOrderHttpAsyncTask.execute(request);
    }

    @Override
    public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> map) {
        // orderId is set before the URL check, so a reply without a URL still replaces it;
        // searchOrder sends this field.
        orderId = map.get("ab");
        String payUrl = map.get("ag");
        WFLogUtil.iT(TAG, "AlipayH5 pay_url = " + payUrl);

        // A null or empty URL fails the payment through onChannelPayFail and shows no dialog.
        if (TextUtils.isEmpty(payUrl)) {
            onChannelPayFail("AlipayH5 pay_url is null");
            return;
        }

        mParams.setWfOrderID(orderId);
        webViewManager = new AlipayZhaoShangWebViewManager(mContext, payUrl,orderId,mParams);

        webViewManager.show();
    }

    /**
     * 渠道拉支付时失败，判断是否回调CP的支付接口，
     * @param msg
     */
    public void onChannelPayFail(String msg) {
        // With a callback, only onPayFailed runs and msg is dropped; otherwise msg goes to the
        // adapter's onPayFail.
        if (this.thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback","thirdPayCallback.onPayFailed()");
            this.thirdPayCallback.onPayFailed();
        } else {
            onPayFail(msg);
        }
    }

    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onResume() {
            WFLogUtil.iT(TAG, "alipay H5onResume:");
            // Only a resume after the Alipay app was launched sends a query; other resumes only
            // log.
            if (isPaying) {
                WFLogUtil.iT(TAG, "alipay H5订单查询");
                searchOrder();
                WFLogUtil.iT(TAG, "alipay H5订单查询-----End");
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            WFLogUtil.iT(TAG, "alipay H5onStop:");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (webViewManager != null && webViewManager.isShowing()) {
                webViewManager.dismiss();
            }
        }
    };

    private void searchOrder() {

        // Cleared before the checks, so a later resume does not query twice and a query skipped
        // below is not retried.
        isPaying = false;

        if (mParams == null || mContext == null || mContext.isFinishing()) {
            return;
        }

        loadingDialog = ProgressDialog.show(mContext, "", "正在查询订单...");
        JSONObject jsonExt = new JSONObject();
        try {
            //isTest
            jsonExt.put("isTest", isTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        WFRequestBean request = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonExt, PaySDKName, PAYTYPE_ALIPAY_H5, mParams);
        // Holds null if no order reply has set orderId yet.
        request.addParam("u", orderId);
        request.setUrl(WFRequestParamUtil.getQueryOrderUrl(PaySDKName));
        // Results go to the callback of the latest pay call, or to none after the no-callback pay.
        new CheckOrderThirPayHttpAsyncTask(mContext, PAYTYPE_ALIPAY_H5, mParams, loadingDialog, this.thirdPayCallback).execute(request);

    }

}
