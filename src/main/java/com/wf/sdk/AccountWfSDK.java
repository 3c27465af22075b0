/*
 * Connects the host SDK's user flow to the AccountWfCenter singleton. initSDK stores the Activity,
 * clears the login flag, builds init parameters from WFSDK values and sdkParams, reports an init
 * result, and then registers lifecycle and phone-binding callbacks. Later calls such as login,
 * logout, account center, real-name checks and bindPhone are forwarded to AccountWfCenter. The
 * login callback saves user ids in shared preferences and passes either a login result or a logout
 * to WFSDK. initSDK must run before login, because that callback writes preferences through the
 * stored context.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.iwfcallback.AcWfBindPhoneListener;
import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.utils.AcQiYuUrlUtil;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class AccountWfSDK extends WFSDKAdapter {
    private static AccountWfSDK instance;
    private static final String TAG = AccountWfSDK.class.getSimpleName();
    /**
     * Activity given to initSDK and used by the login callback for preference writes; it stays
     * null until initSDK runs.
     */
    private Activity context;

    private String appId;

    private String channel;

    private boolean isLoginSuc = false;
    private WFUserRoleInfo extraData = new WFUserRoleInfo();

    private AccountWfSDK() {
    }

    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static AccountWfSDK getInstance() {
        if (null == instance) {
            instance = new AccountWfSDK();
        }
        return instance;
    }


    /**
     * The context is stored before the account center is initialised. The lifecycle and bind-phone
     * callbacks are registered after init, so they act on an already initialised AccountWfCenter.
     */
    public void initSDK(Activity context, WFSDKParams sdkParams) {
        this.context = context;
        isLoginSuc = false;
        parseSdkParams(sdkParams);
        initChannelSDK(context, sdkParams);
        setActivityCallBack();
        setBindPhoneListener();
    }

    /**
     * The three ids come from WFSDK and are converted with String.valueOf. The flags and URLs are
     * read from sdkParams by key, so the key spellings must match the configured params exactly,
     * including case.
     */
    private void initChannelSDK(final Activity context, WFSDKParams sdkParams) {
        AcWfInitParam initParam = new AcWfInitParam();
        initParam.appId = String.valueOf(WFSDK.getInstance().getSefSDKAppID());
        initParam.channel = String.valueOf(WFSDK.getInstance().getCurrChannel());
        initParam.subAppId = String.valueOf(WFSDK.getInstance().getSubSDKAppId());
        initParam.openFloatView = sdkParams.getInt("openFloatView");
        initParam.openService = sdkParams.getInt("openService");
        initParam.openUserCenter = sdkParams.getInt("openUserCenter");
        initParam.floatViewLocation = sdkParams.getInt("floatViewLocation");
        initParam.secureKeyboard = sdkParams.getInt("secureKeyboard");
        initParam.accountURlVersion = sdkParams.getString("AccountURlVersion");
        initParam.userCenterBaseUrl = sdkParams.getString("UserCenterUrl");
        initParam.openTBLogin = sdkParams.getInt("OpenTBLogin");
        initParam.showAccountCenter = sdkParams.getInt("showAccountCenter");
        AccountWfCenter.getInstance().init(context, initParam);
        // An empty WFInitResult is reported as soon as AccountWfCenter.init returns, and the
        // online service URL is fetched after that.
        WFSDK.getInstance().onInitResult(new WFInitResult());
        AcQiYuUrlUtil.getInstance().getOnlineServerUrl(context);
    }

    private void setActivityCallBack() {
        // Resume and pause are forwarded after the adapter's own handling. Destroy is forwarded
        // before the adapter's onDestroy runs.
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {

            @Override
            public void onResume() {
                super.onResume();
                AccountWfCenter.getInstance().onResume();
            }

            @Override
            public void onPause() {
                super.onPause();
                AccountWfCenter.getInstance().onPause();
            }

            @Override
            public void onDestroy() {
                AccountWfCenter.getInstance().onDestroy();
                super.onDestroy();
            }
        });
    }

    public void login() {
        WFLogUtil.iT(TAG, "login");
        // The callback has three outcomes: success, an internal logout, or anything else, which is
        // reported as a login failure.
        AccountWfCenter.getInstance().login(new AcWfUserCallback() {
            @Override
            public void onFinish(AcWfUserResult login) {
                if (login.success()) {
                    WFLogUtil.iT(TAG, "登录成功");
                    // Clears the account-switch flag on every successful login.
                    WFSPUtil.setBoolean(context, "is_switch", false);
                    WFSPUtil.setString(context, "USER_ID", login.usernameToCp);//保存用于给core返回的用户id
                    WFSPUtil.setString(context, "USER_ID_TO_ACCOUNT", login.username); //保存用于给账号中心返回的用户id
                    WFAppEvents.getInstance().login(login.username);
                    // The channel and SDK app id are turned into strings by appending an empty
                    // string. They are paired with usernameToCp and the token, while auth status,
                    // sign, phone binding, time and age are copied from the account result
                    // afterwards.
                    WFLoginResult loginResult = new WFLoginResult(login.usernameToCp, WFSDK.getInstance().getCurrChannel() + "", login.token, WFSDK.getInstance().getSDKAppID() + "");
                    loginResult.setAuthStatus(login.user_auth_status);
                    loginResult.setSign(login.sign);
                    loginResult.setBindPhone(login.bindPhone);
                    loginResult.setTimes(login.time);
                    loginResult.setAge(login.userAge);
                    WFSDK.getInstance().onLoginResult(loginResult);
                } else if (login.logout()) {
                    WFASPUtil.setBoolean(context, "is_switch", true);
                    WFLogUtil.iT(TAG, "内部注销");

                    WFSDK.getInstance().onLogout();
                } else {
                    // Any result that is neither a success nor a logout ends here.
                    onLoginFail("登录失败");
                }
            }
        });

    }

    public void logout() {
        AccountWfCenter.getInstance().logout();
    }

    /**
     * 用户选择的服务器信息
     *
     * @param data
     */
    public void submitExtendData(WFUserRoleInfo data) {
        // Keeps a reference to the caller's role info in extraData and logs it.
        extraData = data;
        WFLogUtil.iT(TAG, "submitExtendData:" + data);
    }

    public void showAccountCenter() {
        AccountWfCenter.getInstance().showAccountCenter();

    }

    /**
     * 实名认证，需要弹出绑定提示框
     *
     * @param context
     */
    public void realNameAuth(final Activity context) {
        WFLogUtil.iT(TAG, "realNameAuth");
        // Passes null as the second argument, so this path supplies no listener for the tip
        // dialog.
        AccountWfCenter.getInstance().showBingIdCardTipDialog(context, null);
    }

    /**
     * 实名认证不需要绑定弹出弹出框
     *
     * @param activity
     */
    public void realNameAuthWithoutTipDialog(final Activity activity, int moduleType, String fromWhere,
                                             final BindIdCardDialogCloseListener listener) {
        WFLogUtil.iT(TAG, "realNameAuth");
        // Forwards the activity, module type, origin string and close listener unchanged.
        AccountWfCenter.getInstance().realNameAuthWithoutTipDialog(activity, moduleType, fromWhere, listener);
    }

    /**
     * 绑定手机号结果监听
     */
    private void setBindPhoneListener() {
        WFLogUtil.iT(TAG, "setBindPhoneListener:");
        // Each bind outcome, success or not, is logged and relayed to
        // WFUser.onBindPhoneListenerCallback.
        AccountWfCenter.getInstance().setBindPhoneListener(new AcWfBindPhoneListener() {
            @Override
            public void onBindResult(Boolean bindSuccess) {
                WFLogUtil.iT(TAG, "onBindResult:" + bindSuccess);
                WFUser.getInstance().onBindPhoneListenerCallback(bindSuccess);
            }
        });
    }

    public void bindPhone(Activity context) {
        // Uses the Activity passed in, not the one stored by initSDK.
        AccountWfCenter.getInstance().bindPhone(context);
    }

    private void parseSdkParams(WFSDKParams sdkParams) {

    }
}
