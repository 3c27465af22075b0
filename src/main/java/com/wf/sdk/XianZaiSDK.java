/*
 * Drives a payment through an external app by URL, then confirms it with a server query. initSDK
 * stores the activity, reads PayChannelType and IsTest, reports init to WFSDK and registers a
 * resume hook; it must run before any pay call, since pay, the install check and the toasts use
 * that stored activity. A pay overload checks that package com.tencent.mm is installed, builds a
 * JSON body and sends an order request on GetOrderHttpAsyncTask, and parseOrderInfo takes the
 * reply, records the order ID and opens the returned URL with isPaying set. When the host activity
 * next resumes with isPaying true, a progress dialog is shown and three seconds later searchOrder
 * queries the order, passing the shared mParams, dialog and thirdPayCallback to
 * CheckOrderThirPayHttpAsyncTask.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XianZaiSDK extends WFSDKAdapter {
    protected ProgressDialog mProgressDialog;
    private static final String TAG = XianZaiSDK.class.getSimpleName();
    /**
     * Sent as the SDK name in both the order and the query request and passed to getQueryOrderUrl;
     * searchOrder also passes 135 as a plain int.
     */
    public final static String PaySDKName = "135";
    private static XianZaiSDK instance = null;
    private String PayChannelType;
    private int IsTest;
    /**
     * The payment in progress, set by each pay overload and read later by parseOrderInfo,
     * callBackSuccess and searchOrder, so a second pay started before the first ends replaces it.
     */
    public WFPayParams mParams;
    private Activity mContext;
    private String requestVersion = "120";
    /**
     * Set when the payment URL is launched and cleared on the next onResume, so only the first
     * resume after a launch starts an order query.
     */
    public boolean isPaying;

    public static XianZaiSDK getInstance() {
        if (instance == null) {
            instance = new XianZaiSDK();
        }
        return instance;
    }

    private XianZaiSDK() {
    }

    /**
     * Must precede any pay call, because mContext, PayChannelType and IsTest all come from here.
     * An empty WFInitResult is reported, so init counts as done without any check.
     */
    public void initSDK(Activity context, WFSDKParams sParams) {
        mContext = context;
        parseWFSDKParams(sParams);
        WFInitResult initResult = new WFInitResult();
        WFSDK.getInstance().onInitResult(initResult);
        // Registers the resume hook that turns a return from the opened app into an order query.
        WFSDK.getInstance().setPayListActivityCallbacks(activityCallbackAdapter);
    }

    /**
     * Outside listener kept across calls; set only by the callback overloads of pay.
     */
    private WFThirdPay.Callback thirdPayCallback;

    /**
     * On success both the outside callback and the adapter's onPaySuccess are told, whereas on
     * failure the adapter's onPayFail is reached only when no callback is set.
     */
    public void callBackSuccess() {
        WFLogUtil.iT(TAG, "callBackSuccess");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPaySuccess()");
            thirdPayCallback.onPaySuccess();
        }
        onPaySuccess(mParams);
    }

    public void callBackFailed(String strResult) {
        WFLogUtil.iT(TAG, "callBackFailed");
        if (thirdPayCallback != null) {
            WFLogUtil.iT("thirdPayCallback", "thirdPayCallback.onPayFailed()");
            thirdPayCallback.onPayFailed();
        } else {
            onPayFail(strResult);
        }
    }

    private void parseWFSDKParams(WFSDKParams sParams) {
        PayChannelType = sParams.getString("PayChannelType");
        // IsTest is used by the two-argument pay; the coupon overload uses WFSDKParams.isTest()
        // and searchOrder reads IsTest again from WFSDK's params.
        IsTest = sParams.getInt("IsTest");
    }


    /**
     * The install check and toasts use the activity from initSDK, not the one passed in. A
     * thirdPayCallback left over from an earlier pay call still receives this payment's results,
     * so XianZaiPay's plain pay comes through the callback overload with null.
     */
    public void pay(Activity context, WFPayParams payParams) {
        this.mParams = payParams;
        payParams.setPaySdk(Integer.toString(WFConstants.PAYTYPE_XianZai_H5));
        // 0 means not yet checked; the scan result is kept after the first pay, so the installed
        // package list is read at most once per instance.
        if (wxInstallFlag == 0) {
            wxInstallFlag = wxInstall(mContext);
        }
        if (wxInstallFlag != wxInstall) {
            Toast.makeText(mContext, "请先安装微信最新客户端", Toast.LENGTH_SHORT).show();
            callBackFailed("未安装微信客户端");
            return;
        }
        JSONObject payJsonData = new JSONObject();
        try {
            payJsonData.put("payChannelType", PayChannelType);
            payJsonData.put("outputType", 2);
            payJsonData.put("isTest", IsTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty third argument and requestVersion "120" here, against "6" and "1.6.0" in the
        // coupon overload; the same bean goes to the task's constructor and to execute.
        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(payJsonData, PaySDKName, "", requestVersion, WFConstants.PAYTYPE_XianZai_H5, mParams);
        new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
    }

    public void pay(Activity context, WFPayParams payParams, WFThirdPay.Callback callback) {
        WFLogUtil.iT("thirdPayCallback == ", callback);
        this.thirdPayCallback = callback;
        pay(context, payParams);
    }

    /**
     * Same flow as the two-argument pay, but it also stores the callback and adds the coupon ID to
     * the JSON body, and takes isTest from WFSDKParams.isTest() instead of the IsTest field.
     */
    public void pay(Activity context, WFPayParams payParams, String couponId, WFThirdPay.Callback callback) {
        this.mParams = payParams;
        this.thirdPayCallback = callback;
        payParams.setPaySdk(Integer.toString(WFConstants.PAYTYPE_XianZai_H5));
        WFLogUtil.iT(TAG, "couponId:" + couponId);
        if (wxInstallFlag == 0) {
            wxInstallFlag = wxInstall(mContext);
        }
        if (wxInstallFlag != wxInstall) {
            Toast.makeText(mContext, "请先安装微信最新客户端", Toast.LENGTH_SHORT).show();
            callBackFailed("未安装微信客户端");
            return;
        }
        JSONObject payJsonData = new JSONObject();
        try {
            payJsonData.put("payChannelType", PayChannelType);
            payJsonData.put("outputType", 2);
            payJsonData.put("isTest", WFSDKParams.isTest());
            payJsonData.put("coupon", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(payJsonData, PaySDKName, "6", "1.6.0", WFConstants.PAYTYPE_XianZai_H5, mParams);
        new GetOrderHttpAsyncTask(mContext, requestBean, thirdPayCallback).execute(requestBean);
    }

    @Override
    public void parseOrderInfo(WFRequestBean requestBean,
                                  HashMap<String, String> jsonContentMap) {
        // tn holds the URL to open and ab the server order ID, which is kept in mParams so
        // searchOrder can send it as u.
        String url = jsonContentMap.get("tn");
        String wfOrderID = jsonContentMap.get("ab");
        mParams.setWfOrderID(wfOrderID);
        // Raised before the launch so that the onResume following the return from the opened app
        // starts the order query.
        isPaying = true;
        try {
            //拉起微信支付
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "请安装微信最新版！", Toast.LENGTH_SHORT).show();
            WFLogUtil.iT(TAG, "请安装微信最新版！");
        }
    }

    private int wxInstallFlag = 0;
    private final int wxInstall = 1;
    private final int wxNotInstall = 2;

    /**
     * Returns wxInstall (1) when an installed package's name equals com.tencent.mm, else
     * wxNotInstall (2), also when the list is null; flag 0 asks for no extra package details.
     */
    public int wxInstall(Context context) {
        WFLogUtil.iT(TAG, "判断微信是否安装");
        PackageManager pManager = context.getPackageManager();

        List<PackageInfo> packgeInfos = pManager.getInstalledPackages(0);
        if (packgeInfos != null) {
            for (int i = 0; i < packgeInfos.size(); i++) {
                if (packgeInfos.get(i).packageName.equals("com.tencent.mm")) {
                    return wxInstall;
                }
            }
        }
        return wxNotInstall;
    }

    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onResume() {
            WFLogUtil.iT(TAG, "现在支付 onResume mContext:" + mContext + ",isPaying：" + isPaying);
            if (isPaying) {
                // Cleared before the activity check, so a missing or finishing activity still uses
                // up the flag and no query runs for it.
                isPaying = false;
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                mProgressDialog = ProgressDialog.show(mContext, null, "加载中...");
                // Not cancelable, so the user cannot dismiss it; the dialog itself is handed to
                // the query task.
                mProgressDialog.setCancelable(false);
                // The Handler is created on the thread running onResume, so searchOrder runs there
                // after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchOrder();
                    }
                }, 3000);
            }
        }
    };

    private void searchOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads IsTest from WFSDK's params, not from the field stored by initSDK.
            jsonObject.put("isTest", WFSDK.getInstance().getSDKParams().getInt("IsTest"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonObject, PaySDKName, 135, mParams);
        // u carries the order ID stored by parseOrderInfo; the URL is then replaced by the query
        // endpoint for this SDK name.
        requestBean.addParam("u", mParams.getWfOrderID());
        requestBean.setUrl(WFRequestParamUtil.getQueryOrderUrl(PaySDKName));
        new CheckOrderThirPayHttpAsyncTask(mContext, 135, mParams, mProgressDialog, thirdPayCallback).execute(requestBean);
    }
}
