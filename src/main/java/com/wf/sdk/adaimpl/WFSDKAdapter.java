/*
 * Supplies a base SDK adapter whose public entry points do nothing, plus async tasks that process
 * server replies for login, order creation and the post-payment order check. Login runs from
 * loginToSDKServer into LoginHttpAsyncTask, which reports failures to the game with code 5, or on
 * success stores the user and fires the onLoginSuccess hook chain. Payment starts with
 * GetOrderHttpAsyncTask, which records the order id in WFPay's params and hands the order data to
 * parseOrderInfo for subclasses to launch a third-party payment. CheckOrderThirPayHttpAsyncTask
 * then confirms the result and routes it to onPaySuccess, onPayFail or a third-party callback,
 * with outcomes recorded as events through WFSubmitExtraDataUtil.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.itfaces.WFISDK;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTipsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 适配器 默认的实现
 */
public abstract class WFSDKAdapter implements WFISDK {
    /**
     * Log tag shared by the outer adapter and all its inner tasks.
     */
    private static String TAG = WFSDKAdapter.class.getSimpleName();
    /**
     * Left empty so that a concrete adapter overrides only the entry points its channel needs; the
     * same holds for pay, exit and submitExtraData below.
     */
    @Override
    public void login() {

    }

    @Override
    public void pay(WFPayParams params) {

    }

    @Override
    public void exit( WFExitIAPListener exitIAPListener) {

    }


    @Override
    public void submitExtraData(WFUserRoleInfo info) {

    }

    /**
     * 调用SDK服务器登录 并 处理返回数据
     */
    protected class LoginHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
        /**
         * Context used for the network-error toast and for saving the user id.
         */
        private Context context;

        /**
         * Submits the TYPE_LOGIN event as soon as the task is built, before the request runs.
         */
        public LoginHttpAsyncTask(Context context) {
            super(context);
            this.context=context;
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
        }

        /**
         * Same as the single-argument constructor, but the TYPE_LOGIN event is submitted only when
         * isReportRequest is true.
         */
        public LoginHttpAsyncTask(Context context, boolean isReportRequest) {
            super(context);
            this.context = context;
            if(isReportRequest){
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
            }
        }

        /**
         * Three outcomes: a null reply means network failure (toast, code 5, fail event with code
         * -1), a non-zero resultCode means a server refusal, and zero leads to
         * dealLoginResultData.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                //登录信息为空
                Toast.makeText(context,context.getResources().getString(WFUniR.getStringId("sdk_common_network_err")),Toast.LENGTH_SHORT).show();
                WFSDK.getInstance().onResult(5, "自有sdk网络异常");
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL,
                        null, "" + -1, "网络异常", null);
                return;
            }
            WFLogUtil.iT(TAG, "登录返回的result " + result.toString());
            // A reply without resultCode defaults to -1 and so counts as a failure; for
            // {"resultCode":2} with no errMsg, the toast and event message become "2".
            int status = result.optInt("resultCode", -1);
            if (status != 0) {

                String msg = result.optString("errMsg", "" + status);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                WFSDK.getInstance().onResult(5, msg);

                WFSubmitExtraDataUtil.submitOrSaveData(null,
                        EventType.TYPE_LOGIN_FAIL, null, "" + status, msg, null);
                return;
            }
            //登录成功后的处理，如果子类有个性化处理，需要重写onLoginSuccess方法
            dealLoginResultData(result);
        }

        /**
         * Reads the payload under "a" (uid at "aa", token at "ab"), saves a non-empty ckToken with
         * the uid, stores the uid as USER_ID, then notifies WFSDK before the adapter hook and
         * finally submits TYPE_LOGIN_SUC.
         */
        private void dealLoginResultData(JSONObject result) {
            JSONObject jsonObject = result.optJSONObject("a");
            String uid = jsonObject.optString("aa");
            String token = jsonObject.optString("ab");
            String ckToken = jsonObject.optString("ckToken");
            if (!TextUtils.isEmpty(ckToken)) {
                // A JSONException here is only printed, so login still completes without the
                // ckToken being stored.
                try {
                    WFASPUtil.setUidAndToken(mContext, uid, ckToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            WFSPUtil.setString(context,"USER_ID",uid);
            // Channel and app id are turned into strings by concatenating them with "".
            WFLoginResult loginResult = new WFLoginResult(uid,
                    WFSDK.getInstance().getCurrChannel() + "", token,
                    WFSDK.getInstance().getSefSDKAppID() + "");
            WFSDK.getInstance().onLoginResult(loginResult);
            // The qualified call reaches the outer adapter's three-argument hook, which by default
            // falls through to the two-argument and then the no-argument overload.
            WFSDKAdapter.this.onLoginSuccess(uid, token, jsonObject);


            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN_SUC);
        }
    }


    /**
     * 支付过程中 先请求 服务器 下订单，下单成功后调用 {@link WFSDKAdapter#parseOrderInfo(WFRequestBean, HashMap)}
     */
    protected class GetOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
        /**
         * Source of the pay code (key "f") and pay type (key "e") read for events.
         */
        WFRequestBean requestBean;
        /**
         * When set, every failure path calls this callback instead of sending code 11 to the game.
         */
        private WFThirdPay.Callback thirdPayCallback;

        /**
         * Without a callback, failures reach the game through WFSDK.onResult with code 11.
         */
        public GetOrderHttpAsyncTask(Context context, WFRequestBean requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }


        public GetOrderHttpAsyncTask(Context context, WFRequestBean requestBean, WFThirdPay.Callback thirdPayCallback) {
            super(context, true, true);
            this.requestBean = requestBean;
            this.thirdPayCallback = thirdPayCallback;
        }

        /**
         * A cancelled request is handled like a network failure: the callback or code 11, plus a
         * fail event with code -1.
         */
        @Override
        protected void onCancelled(JSONObject result) {
            super.onCancelled(result);
            if (thirdPayCallback != null) {
                WFLogUtil.iT(TAG, "GetOrderHttpAsyncTask thirdPayCallback.onPayFailed() - get order fail ");
                thirdPayCallback.onPayFailed();
            } else {
                WFSDK.getInstance().onResult(11, "网络异常");
            }
            WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL,
                    null, "-1", "网络异常_server", requestBean.getParam(PAY_CODE_SHOT_CODE) + "");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

                if (thirdPayCallback != null) {
                    WFLogUtil.iT(TAG, "GetOrderHttpAsyncTask  thirdPayCallback.onPayFailed() - get order fail ");
                    thirdPayCallback.onPayFailed();
                } else {
                    WFSDK.getInstance().onResult(11, "网络异常");
                }
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL,
                        null, "-1", "网络异常_server", requestBean.getParam(PAY_CODE_SHOT_CODE) + "");
                return;
            }
            try {
                // A missing resultCode defaults to -1 and takes the failure branch.
                int resultCode = result.optInt("resultCode", -1);
                if (resultCode != 0) {
                    String msg = result.optString("errMsg");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL,
                            null, "" + resultCode, msg + "_server", requestBean.getParam(PAY_CODE_SHOT_CODE) + "");
                    // Defaults to 0, so an ordinary error falls into the toast branch. For
                    // example, resultCode 1 and no payLimitCode shows errMsg and reports "获取订单失败".
                    int payLimitCode = result.optInt("payLimitCode", 0);
                    if (payLimitCode < 3021) {//3021 及以上是支付时防沉迷的错误码，交给 tipPayFail 处理
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        if (thirdPayCallback != null) {
                            WFLogUtil.iT(TAG, "GetOrderHttpAsyncTask  thirdPayCallback.onPayFailed() - get order fail ");
                            thirdPayCallback.onPayFailed();
                        } else {
                            WFSDK.getInstance().onResult(11, "获取订单失败");
                        }
                        return;
                    }

                    WFLogUtil.iT(TAG, "resultcode=" + resultCode + " ; payLimitCode = " + payLimitCode);
                    // Day count read from "m", used only in the formatted anti-addiction messages.
                    int validDays = result.optInt("m", 0);
                    tipPayFail(payLimitCode, validDays, mContext, msg);

                    return;
                }
                // getJSONObject throws if "a" is absent; the catch below reports that as an order
                // parse failure.
                JSONObject data = result.getJSONObject("a");
                // optString returns "" rather than null when "ab" is missing, so the id is stored
                // whenever WFPay holds pay params.
                String orderId = data.optString("ab");
                if (orderId != null && WFPay.getInstance().getPayParams() != null) {
                    WFPay.getInstance().getPayParams().setWfOrderID(orderId);
                }

                // The pay type is stored as a string; it is converted to Integer for the event,
                // and a missing value passes null.
                String payType = (String) requestBean.getParam(PAY_TYPE_SHOT_CODE);
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL_SDKSELF_PAY,
                        payType != null ? Integer.valueOf(payType) : null,
                        (String) requestBean.getParam(PAY_CODE_SHOT_CODE));

                // The callback URL from key "g1" is seeded into the map given to parseJSON2Map
                // with the order data, and that result goes to parseOrderInfo; a missing "g1"
                // becomes the text "null".
                HashMap<String, String> param = new HashMap<>();
                param.put("callBackUrl", requestBean.getParam("g1") + "");
                parseOrderInfo(requestBean, WFCommonUtil.parseJSON2Map(data, param));
            } catch (JSONException e) {
                // Parse failures take the same route as other order failures, but the event
                // carries a null code.
                if (thirdPayCallback != null) {
                    thirdPayCallback.onPayFailed();
                } else {
                    WFSDK.getInstance().onResult(11, "订单解析异常");
                }
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL,
                        null, null, "订单解析异常_server", requestBean.getParam(PAY_CODE_SHOT_CODE) + "");
                e.printStackTrace();
            }
        }


        /**
         * Notifies the third-party callback, or the game with code 11 when none was given.
         */
        private void thirdCallBackFail() {
            // Shared failure exit for tipPayFail, used both after a dialog button press and after
            // a toast.
            WFLogUtil.iT(TAG, "thirdCallBackFail-" + (thirdPayCallback != null));
            if (thirdPayCallback != null) {
                thirdPayCallback.onPayFailed();
            } else {
                WFSDK.getInstance().onResult(11, "获取订单失败");
            }
        }

        /**
         * Maps anti-addiction codes to user messages. 3031 opens real-name auth, 3033 uses a fixed
         * text, and 3034/3035 and 3036/3037 format validDays into their strings. For example, 3034
         * with m=7 formats 7 into string_anti_addiction_pay_16. Any other code, such as 3032,
         * toasts the server error and fails.
         */
        private void tipPayFail(int payLimitCode, int validDays, Context context, String error) {
            if (payLimitCode == 3031) { //未实名
                // Requires context to be an Activity; this path returns without notifying the
                // payment callback or the game.
                WFUser.getInstance().realNameAuth((Activity) context);
                return;
            }
            String msg = null;
            if (payLimitCode == 3033) {
                msg = context.getString(WFUniR.getStringId(mContext,"string_anti_addiction_pay_8"));
            } else if (payLimitCode == 3034 || payLimitCode == 3035) {
                msg = String.format(context.getString(WFUniR.getStringId(mContext,"string_anti_addiction_pay_16")), validDays);
            } else if (payLimitCode == 3036 || payLimitCode == 3037) {
                msg = String.format(context.getString(WFUniR.getStringId(mContext,"string_anti_addiction_pay_18")), validDays);
            }
            if (!TextUtils.isEmpty(msg)) {
                // In the dialog case, the failure is delivered only when the user presses a
                // button, not when the dialog is shown.
                WFTipsDialog mTipDialog = new WFTipsDialog(context);
                mTipDialog.show();
                WFLogUtil.iT(TAG, "tip:" + msg);
                mTipDialog.setDialogTips(msg);
                // Only the confirm button is visible, and both listener methods report the same
                // failure.
                mTipDialog.setCancelBtVisible(View.GONE);
                mTipDialog.setListener(new WFIDialogListener() {
                    @Override
                    public void clickConfirm() {
                        thirdCallBackFail();
                    }

                    @Override
                    public void clickCancel() {
                        thirdCallBackFail();
                    }
                });
            } else {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                thirdCallBackFail();
            }
        }

    }

    /**
     * 支付参数拼接完成后 调用相应的第三方支付
     */
    public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> result) {

    }

    /**
     * 调用第三方支付成功后的处理
     */
    protected void onPaySuccess(final WFPayParams params) {
        // Marks the game state as back in play before any reporting.
        WFGameState.gameLastState = "play";
        // An empty paySdk defaults to the channel pay type, so the Integer conversions below get a
        // numeric string.
        if (TextUtils.isEmpty(params.getPaySdk()))
            params.setPaySdk(Integer.toString(WFConstants.PAYTYPE_CHANNEL));
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL_SUC,
                Integer.valueOf(params.getPaySdk()),
                params.getWfProductId());
        WFAppEvents.getInstance().paySucess(params);

        // The result is built on the calling thread and declared final so the Runnable can deliver
        // it.
        final WFPayResult result = new WFPayResult();
        result.setProductID(params.getWfProductId());
        result.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        result.setPrice(params.getCpPrice());
        result.setProductName(params.getCpProductName());
        // onPayResult is posted to the main thread instead of being called directly.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFSDK.getInstance().onPayResult(result);
            }
        });
    }

    /**
     * Overload chain: the three-argument hook calls this one, which calls the empty no-argument
     * one; a subclass overrides whichever level has the data it needs.
     */
    protected void onLoginSuccess(String uid, String token) {
        onLoginSuccess();
    }

    protected void onLoginSuccess() {

    }

    /**
     * Entry point called by LoginHttpAsyncTask after a successful login.
     */
    protected void onLoginSuccess(String uid, String token, JSONObject jsonObject) {
        onLoginSuccess(uid, token);
    }

    /**
     * Uses code 5, the same code the login task uses for its failures, and substitutes "登录失败" when
     * msg is null.
     */
    protected void onLoginFail(String msg) {
        WFSDK.getInstance().onResult(5,
                msg == null ? "登录失败" : msg);
    }

    /**
     * 将登录参数提交到SDK服务器登录
     */
    protected void loginToSDKServer(JSONObject jsonObject, Context context, String sdkName) {
        // Uses the one-argument task constructor, so a TYPE_LOGIN event is always submitted for
        // this request.
        WFRequestBean requestBean = WFRequestParamUtil.getLoginRequesBeanBySdkName(jsonObject, sdkName);
        new LoginHttpAsyncTask(context).execute(requestBean);
    }

    /**
     * 调用第三方支付失败后的处理
     */
    protected void onPayFail(String msg) {
        // Unlike the params overload, this variant submits a failure event and passes null to
        // payFail because no pay params are available.
        WFGameState.gameLastState = "play";
        WFSubmitExtraDataUtil.submitOrSaveData(null, 403, "141",
                null, msg, null);
        WFSDK.getInstance().onResult(11, msg);
        WFAppEvents.getInstance().payFail(null);
    }

    /**
     * 支付失败通用处理，能拿到paramms，就使用此方法
     */
    protected void onPayFail(WFPayParams params, String msg) {
        // This variant submits no failure event and passes the params to payFail.
        WFSDK.getInstance().onResult(11, msg);
        WFGameState.gameLastState = "play";
        WFAppEvents.getInstance().payFail(params);
    }

    /**
     * 第三方支付后向服务器查询订单结果，并关闭加载对话框。
     */
    public class CheckOrderThirPayHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
        /**
         * Used only as the pay-type field of the network-failure event.
         */
        private int payType;
        private WFThirdPay.Callback thirdPayCallback;
        private WFPayParams mParams;
        private ProgressDialog mProgressDialog;


        public CheckOrderThirPayHttpAsyncTask(Context context, int payType, WFPayParams params, ProgressDialog progressDialog, WFThirdPay.Callback thirdPayCallback) {
            super(context, false, false);
            this.payType = payType;
            this.mParams = params;
            this.mProgressDialog = progressDialog;
            this.thirdPayCallback = thirdPayCallback;
        }

        /**
         * The dialog is dismissed before any branch, so it closes on every path, including the
         * parse failure.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dismissDialog();
            if (result == null) {
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_FAIL,
                        payType + "", null, "网络异常", mParams.getWfProductId() + "");
                callBackFailed("网络异常");
                return;
            }
            try {

                // This check reads "c" rather than resultCode; a missing "c" throws, and the
                // exception is only printed, so neither success nor failure is reported.
                if (result.getInt("c") != 0) {
                    callBackFailed("支付失败");
                    return;
                }
                callBackSuccess();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * The third-party callback is notified first, then onPaySuccess always runs whether a
         * callback exists or not.
         */
        public void callBackSuccess() {
            WFLogUtil.iT(TAG, "CheckOrderThirPayHttpAsyncTask  callBackSuccess");
            if (thirdPayCallback != null) {
                WFLogUtil.iT(TAG, "CheckOrderThirPayHttpAsyncTask  thirdPayCallback.onPaySuccess()");
                thirdPayCallback.onPaySuccess();
            }

            onPaySuccess(mParams);
            recycleObj();
        }

        /**
         * Exactly one of the callback or onPayFail(msg) runs, never both.
         */
        public void callBackFailed(String msg) {
            WFLogUtil.iT(TAG, "CheckOrderThirPayHttpAsyncTask  callBackFailed");
            if (thirdPayCallback != null) {
                WFLogUtil.iT(TAG, "CheckOrderThirPayHttpAsyncTask  thirdPayCallback.onPayFailed()");
                thirdPayCallback.onPayFailed();
            } else
                onPayFail(msg);
            recycleObj();
        }


        private void dismissDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        /**
         * After this, mParams is null, so each task must report its result once.
         */
        private void recycleObj() {
            thirdPayCallback = null;
            mParams = null;
            mProgressDialog = null;
        }
    }


    /**
     * Request-bean keys: "f" holds the pay code and "e" the pay type.
     */
    private static String PAY_CODE_SHOT_CODE = "f";
    private static String PAY_TYPE_SHOT_CODE = "e";
}
