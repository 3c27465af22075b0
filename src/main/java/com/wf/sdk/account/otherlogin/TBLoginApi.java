/*
 * Drives a TB account login through the Alibc login SDK and then exchanges the returned openId for
 * an account on the WF SDK server. `init` starts the Alibc trade SDK. `login` marks a login as
 * pending, hooks activity resume, and opens the Alibc login UI. On success it posts the openId,
 * parses the server answer and hands it to `AccountManager` before calling `authSuccess`. Every
 * failure path calls `authFailed`. Each stage is reported through `WFSubmitExtraDataUtil` events.
 * The shared `isLogin` flag lets the resume hook log the TB account out when the app returns to
 * the foreground mid-login.
 */
package com.wf.sdk.account.otherlogin;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.AcWfConstants;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AuthCallBack;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLoginApi {

    private static final String TAG = TBLoginApi.class.getSimpleName();
    /**
     * SDK name passed with the openId so the server request is built for this login type; the
     * value is used as given.
     */
    private String TBLoginSDKName = "406";//淘宝sdk的标识
    /**
     * Created lazily on the first `getInstance` call and reused afterwards, so `isLogin` is shared
     * by every caller.
     */
    private static TBLoginApi instance;
    /**
     * True from the start of `login` until either Alibc callback fires; the resume hook reads it
     * to decide whether to log out.
     */
    private boolean isLogin = false;

    private TBLoginApi() {

    }

    public static TBLoginApi getInstance() {
        if (instance == null){
            instance = new TBLoginApi();
        }
        return instance;
    }

    /**
     * 初始化阿里百川SDK
     */
    public void init(Application mApplication){
        WFLogUtil.iT(TAG, "淘宝登录初始化init:" + mApplication);
        AlibcTradeSDK.setShouldUseAlipay(true);
        // The init result is only logged; `login` neither waits for nor checks it.
        AlibcTradeSDK.asyncInit(mApplication, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                WFLogUtil.iT(TAG, "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                WFLogUtil.iT(TAG, "初始化失败：code："+code+",msg:"+msg);
            }
        });

    }

    /**
     *  登录淘宝账号
     */
    public void login( final Context context, final AuthCallBack callBack){
        // Set before the login UI opens so that a resume while the login is still pending is seen
        // by the hook installed next.
        isLogin = true;
        setActivityCallBack();
        // Marks the start of the auth stage; later events (`TYPE_TB_AUTH_USC`, `TYPE_TB_LOGIN`,
        // `_SUC` / `_FAILED`) mark each following step.
        WFSubmitExtraDataUtil.submitOrSaveData(AcWfConstants.TYPE_TB_AUTH);
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        AlibcLoginCallback loginCallback = new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                // Cleared first so that a later resume does not log out an account that has just
                // logged in.
                isLogin = false;
                WFLogUtil.iT(TAG, "登录 onSuccess  loginResult:" + loginResult + ", openId:" + openId + ",userNick:" + userNick);
                WFSubmitExtraDataUtil.submitOrSaveData(AcWfConstants.TYPE_TB_AUTH_USC);

                JSONObject params = new JSONObject();
                try {
                    params.put("openId", openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WFSubmitExtraDataUtil.submitOrSaveData(AcWfConstants.TYPE_TB_LOGIN);
                // The only request parameter is the openId; the SDK name selects how the login
                // bean is built.
                WFRequestBean accountRequesBean = WFRequestParamUtil.getLoginRequesBeanBySdkName(params, TBLoginSDKName);
                WFHttpAsyncTask wfHttpAsyncTask = new WFHttpAsyncTask<JSONObject>(context) {
                    @Override
                    protected void onPostExecute(JSONObject result) {
                        super.onPostExecute(result);
                        // A null result is treated as a network failure: toast, `onResult` code 5,
                        // a failed event, then `authFailed`.
                        if(null == result){
                            Toast.makeText(mContext, mContext.getResources().getString(WFUniR.getStringId("sdk_common_network_err")), Toast.LENGTH_SHORT).show();
                            WFSDK.getInstance().onResult(5, "自有sdk网络异常");
                            WFSubmitExtraDataUtil.submitOrSaveData(null, AcWfConstants.TYPE_TB_LOGIN_FAILED, null, null,
                                    "网络异常", null);
                            callBack.authFailed();
                            return;
                        }
                        WFLogUtil.iT(TAG, "登录返回的result " + result.toString());
                        JSONObject resultJsonObject;
                        try {
                            int resultCode = result.getInt("resultCode");
                            // A non-zero `resultCode` is a server-side rejection; its `errMsg` is
                            // shown, reported and passed to `onResult`.
                            if (resultCode != 0) {
                                String errMsg = result.getString("errMsg");
                                WFSubmitExtraDataUtil.submitOrSaveData(null, AcWfConstants.TYPE_TB_LOGIN_FAILED, null, null,
                                        errMsg, null);
                                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                                WFSDK.getInstance().onResult(5, errMsg);
                                callBack.authFailed();
                                return;
                            }
                            // The account payload sits two levels deep: under "a", the "data"
                            // field holds a JSON string that Gson maps to `AcWfResponseResult`,
                            // e.g. {"resultCode":0,"a":{"data":"{...}"}}.
                            resultJsonObject = result.optJSONObject("a");
                            String data = resultJsonObject.optString("data");
                            Gson gson = new Gson();
                            AcWfResponseResult response = gson.fromJson(data, AcWfResponseResult.class);
                            //SDK服务器授权成功
                            WFSubmitExtraDataUtil.submitOrSaveData(AcWfConstants.TYPE_TB_LOGIN_SUC);
                            // The account type is stored before `AccountManager` handles the
                            // response, and the same TB index is passed to `authSuccess`.
                            WFASPUtil.setAccountType(mContext, LoginType.TB.index);
                            AccountManager.getInstance().dealResponse(mContext, response);
                            callBack.authSuccess(LoginType.TB.index);
                        }catch (JSONException e) {
                            callBack.authFailed();
                            WFSDK.getInstance().onResult(5, "数据解析异常");
                            WFSubmitExtraDataUtil.submitOrSaveData(null, AcWfConstants.TYPE_TB_LOGIN_FAILED, null, null,
                                    "数据解析异常", null);
                        }
                    }
                };
                // Starts the server call; its outcome is handled only in the `onPostExecute`
                // override above.
                wfHttpAsyncTask.execute(accountRequesBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                // This failure comes from the Alibc login itself, so it reports
                // `TYPE_TB_AUTH_FAILED` rather than the server-stage `TYPE_TB_LOGIN_FAILED`.
                isLogin = false;
                WFLogUtil.iT(TAG, "onFailure  code:" + code + ", msg:" + msg);
                WFSubmitExtraDataUtil.submitOrSaveData(null, AcWfConstants.TYPE_TB_AUTH_FAILED, null, null,
                        "code:" + code + ", msg:" + msg, null);
                callBack.authFailed();
            }
        };

        // Every outcome of the login UI arrives through `loginCallback`.
        alibcLogin.showLogin(loginCallback);
    }

    /**
     *   登出淘宝账号
     */

    public void logout()
    {
        // The logout outcome is only logged; no local state is changed.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        AlibcLoginCallback loginCallback = new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                WFLogUtil.iT(TAG, "登出 onSuccess  loginResult:" + loginResult + ", openId:" + openId + ",userNick:" + userNick);
            }

            @Override
            public void onFailure(int code, String msg) {
                WFLogUtil.iT(TAG, "登出 onFailure  code:" + code + ", msg:" + msg);
            }
        };
        alibcLogin.logout(loginCallback);
    }

    /**
     * The hook logs out only when a login is still pending and the SDK param `OpenTBLogin` equals
     * 1. It clears `isLogin` first, so one pending login triggers at most one logout. An exception
     * from reading the params is caught and printed.
     */
    private void setActivityCallBack() {
        // 登录中回到前台时登出淘宝账号
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                WFLogUtil.iT(TAG, "onPause");
            }

            @Override
            public void onResume() {
                super.onResume();
                WFLogUtil.iT(TAG, "onResume");
                try {
                    if (isLogin && WFSDK.getInstance().getSDKParams().getInt("OpenTBLogin") == 1){
                        isLogin = false;
                        logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
