/*
 * Runs the SDK account login flow as one shared instance that holds the host Activity, the
 * caller's login callback and the floating-view presenter. init must run first: it stores the init
 * params, moves old stored account data, records the Activity, binds the float when enabled and
 * loads the shared font. login either shows the main login dialog or, when a uid and login token
 * are saved, calls the token-login API, whose reply lands in mCallback. A successful reply goes
 * through dealResponse, which saves session data and then routes to the real-name, minor,
 * bind-phone or verification step before onLoginSuccess reports to the callback. logout reports
 * through the same callback, and onPause/onResume hide and re-show the float according to
 * loginSuc.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.acbean.HasActivitiesResponse;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.constants.UserAuthStatus;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;
import com.wf.sdk.account.iwfcallback.HasActivitiesCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.otherlogin.TBLoginApi;
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.account.view.AcWfBindPhoneDialog;
import com.wf.sdk.account.view.AcWfMainLoginDialog;
import com.wf.sdk.account.view.AcWfVerifiedDialog;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import okhttp3.Call;

/**
 * SDK 账号系统管理类
 */

public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Phone from the latest login response, set first in dealResponse; getSucUserResult reads it
     * for bindPhone, so it must be set before a result is built.
     */
    private String phone;

    /**
     * Listener stored by login; onLoginSuccess dismisses dialogs, shows the float and reports only
     * when it is non-null, and onLogout reports through it too.
     */
    private AcWfUserCallback userCallback;

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static AccountManager sInstance;

    /**
     * Reused by showLoginDialog; dismissDialog sets it to null, so the next showLoginDialog builds
     * a new dialog.
     */
    public AcWfMainLoginDialog mainLoginDialog;

    /**
     * Stays null unless the init params enable the float view; every show, hide and destroy path
     * checks it for null first.
     */
    private FloatPresentImpl mFloatPresent;

    /**
     * True after a reported login success and false after logout; onResume re-shows the float only
     * while it is true.
     */
    private boolean loginSuc = false;
    //登录方式
    private int loginType;

    /**
     * Loaded once from assets by init; getFonts returns null until then.
     */
    private Typeface sdkFonts;

    /**
     * Receives the token-login reply sent by autoLogin. A network error records a login-fail event
     * with no code and falls back to the login dialog.
     */
    AcWfGsonCallback mCallback = new AcWfGsonCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            WFLogUtil.iT(TAG, "onError:" + e.toString());

            WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, null, "网络异常", null);
            showLoginDialog();
        }

        @Override
        public void onResponse(AcWfResponseResult response, int id) {
            int code = response.result.code;

            int rn = response.rn;
            // Code 2031 shows a local tip picked by rn, code 2032 shows the server's message,
            // SUCCESS goes to dealResponse with the stored Activity, and any other code reopens
            // the login dialog, records the code as text with the server message and toasts that
            // message.
            if (code == ResultCode.FAIL_CODE_2031) {
                localTips(rn);
            } else if (code == ResultCode.FAIL_CODE_2032) {
                onlineTips(response);
            } else if (code == ResultCode.SUCCESS) {
                dealResponse(mActivity, response);
            } else {
                showLoginDialog();
                String msg = response.result.message;
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, code + "", msg, null);
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    private AccountManager() {
    }

    /**
     * Set only through init; dialogs, preference reads and toasts in this class all use it.
     */
    private Activity mActivity;

    /**
     * 初始化账号系统相关
     */
    public void init(Activity activity, AcWfInitParam param) {
        WFLogUtil.iT(TAG, "初始化账号系统");
        // 初始化多渠道参数
        InitParamManager.getInstance().initParam(param);

        // 迁移旧版插件数据
        DataMigrationManager.migrateDataToNewPlace(activity);

        // The params were stored above, so initFloatView can read the openFloatView flag;
        // mActivity must be set here before login uses it.
        setActivity(activity);
        initFloatView(activity);

        // Only the first init loads the font; a later init keeps the Typeface already set.
        if (null == sdkFonts) {

            setFonts(Typeface.createFromAsset(activity.getAssets(), "fonts/sdk.ttf"));
        }
    }

    /**
     * Binds the float service only when the init params enable it; otherwise mFloatPresent stays
     * null.
     */
    private void initFloatView(Activity activity) {

        if (InitParamManager.getInstance().openFloatView()) {

            WFLogUtil.iT(TAG, "initFloatView");
            mFloatPresent = FloatPresentImpl.getInstance();

            mFloatPresent.CreateFloat(activity);
        }
    }

    public void login(AcWfUserCallback mUserListener) {
        userCallback = mUserListener;

        // logout sets "is_switch" to true, so after a logout login always shows the dialog instead
        // of reusing the saved token.
        boolean is_switch = WFSPUtil.getBoolean(mActivity, "is_switch", false);
        if (is_switch) {
            showLoginDialog();
        } else {
            accountLogin();
        }
    }

    private void accountLogin() {
        String userUid = WFASPUtil.getLoginUid(mActivity);
        String userToken = WFASPUtil.getLoginToken(mActivity);
        // The token is logged only as "***" or an empty string; an empty uid or token means there
        // is nothing to auto-login with.
        WFLogUtil.iT(TAG, "loginUid:" + userUid + ",loginToken:" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        if (TextUtils.isEmpty(userUid) || TextUtils.isEmpty(userToken)) {
            showLoginDialog();
        } else {
            autoLogin(userUid, userToken);
        }
    }

    private void autoLogin(String userUid, String userToken) {
        // The call is asynchronous; its result arrives in mCallback, not here.
        AcWfApiClient.LoginByToken(userUid, userToken, mCallback);
    }

    private void showLoginDialog() {
        // Built on first use; a hidden existing dialog is shown again, and one already showing is
        // left alone, so repeated failures never stack dialogs.
        if (mainLoginDialog == null) {
            mainLoginDialog = new AcWfMainLoginDialog(mActivity, false);
            mainLoginDialog.show();
            WFLogUtil.iT(TAG, "mainLoginDialog:" + mainLoginDialog);
        } else if (!mainLoginDialog.isShowing()) {
            mainLoginDialog.show();
        }
    }


    /**
     * Shows the server's message; both buttons lead back to the login dialog.
     */
    private void onlineTips(final AcWfResponseResult response) {
        final String tips = response.result.message;
        WFIDialogListener callback = new WFIDialogListener() {

            @Override
            public void clickConfirm() {
                WFLogUtil.iT(TAG, "clickConfirm");
                showLoginDialog();
            }

            @Override
            public void clickCancel() {
                WFLogUtil.iT(TAG, "clickCancel");
                showLoginDialog();
            }
        };
        WFCommonUtil.showTip(mActivity, tips, callback);
    }


    /**
     * The tip text is chosen from rn by ViewUtil.showChildTip; both buttons lead back to the login
     * dialog.
     */
    private void localTips(int rn) {
        WFIDialogListener callback = new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                WFLogUtil.iT(TAG, "clickConfirm");
                showLoginDialog();
            }

            @Override
            public void clickCancel() {
                WFLogUtil.iT(TAG, "clickCancel");
                showLoginDialog();
            }
        };

        ViewUtil.showChildTip(mActivity, rn, callback);
    }

    /**
     * 登录返回结果处理
     *
     * @param responseResult 登录返回的信息
     */
    public void dealResponse(Context context, final AcWfResponseResult responseResult) {
        // Data is saved and the register event sent before any branch below, so the uid and tokens
        // are stored even when a dialog then interrupts the login.
        phone = responseResult.user.phone;
        // 把返回数据保存到本地
        saveDataToSp(context, responseResult);

        // 注册事件
        registerEvent(responseResult);

        // 获取回调结果
        getSucUserResult(responseResult);

        int rn = responseResult.rn;

        // An rn of 12 stops here with the non-closable verification dialog; cancelling it returns
        // to the login dialog and no success is reported from this path.
        if (rn == 12) {
            // 未实名提示
            noNamedTips(context);
            return;
        }
        // 未成年用户登录提示
        if (responseResult.user.userAuthStatus == UserAuthStatus.MINOR.value && responseResult.rn != 2) {
            // A minor whose rn is not 2 gets only the tip, then success; the bind-phone and
            // checkAuth steps are skipped.
            minorTips(context, responseResult);
            return;
        }

        // 是否显示绑定手机框
        if (TextUtils.isEmpty(phone) && responseResult.user.bindPhoneControl > 0) {
            // No stored phone and a positive bindPhoneControl open the bind-phone dialog instead
            // of checkAuth.
            AcWfBindPhoneDialog dialog = new AcWfBindPhoneDialog(context, responseResult);
            dialog.show();
            // 绑定完手机对身份证验证
        } else {
            // 对用户身份进行验证
            checkAuth(responseResult);
        }
    }


    // 登录时未成年提醒
    private void minorTips(Context context, final AcWfResponseResult response) {
        // Both buttons call onLoginSuccess, so the tip informs but never blocks the login.
        String tip = "根据国家新闻出版署《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，由于您是未成年用户，您仅可在周五、周六、周日和法定节假日的20时至21时进行游戏，请合理安排游戏时间~";
        WFIDialogListener callback = new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                onLoginSuccess(response);
            }

            @Override
            public void clickCancel() {
                onLoginSuccess(response);
            }
        };
        WFCommonUtil.showTip(context, tip, callback);
    }


    private void noNamedTips(Context context) {
        // The tip text is a string resource looked up by name through WFUniR; the dialog opens
        // with type 0, and onFinish does nothing here.
        String name = context.getString(WFUniR.getStringId(context, "string_anti_addiction_login_tips"));

        realNameAuthWithoutTipDialog(mActivity, 0, name, new BindIdCardDialogCloseListener() {
            @Override
            public void onCancel() {

                showLoginDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 把data的数据保存到本地SP文件
     */
    private void saveDataToSp(Context context, AcWfResponseResult responseResult) {

        // The uid is saved with its last "&" part removed, the auth fields are saved as strings,
        // and the pay control goes to the other prefs store through mActivity.
        WFASPUtil.setLoginUid(context, getLoginUid(responseResult));
        WFASPUtil.setLoginToken(context, responseResult.session.loginToken);
        WFASPUtil.setEmail(context, responseResult.user.email);
        WFASPUtil.setToken(context, responseResult.session.token);
        WFASPUtil.setUserAuthControl(context, String.valueOf(responseResult.user.userAuthControl));
        WFASPUtil.setUserAuthStatus(context, String.valueOf(responseResult.user.userAuthStatus));
        WFSPUtil.setInt(mActivity, "pay_user_realname_control", responseResult.user.payAuthControl);

        // The phone is written only when present, so an earlier saved phone is kept when the reply
        // has none.
        if (!TextUtils.isEmpty(responseResult.user.phone)) {
            WFASPUtil.setPhone(context, responseResult.user.phone);
        }
    }

    /**
     * 注册事件
     */
    private void registerEvent(AcWfResponseResult responseResult) {
        // 计算新用户注册, 1 表示新用户
        if (responseResult.user.register == 1) {
            // Only register == 1 counts as a new user; other values send no event.
            WFAppEvents.getInstance().register(responseResult.user.uid);
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SDK_REGISTER_SUC);
        }
    }

    private String getLoginUid(AcWfResponseResult responseResult) {
        // Cuts the uid at its last "&": "a&b&c" gives "a&b", and a uid without "&" comes back
        // unchanged.
        return responseResult.user.uid.contains("&") ? responseResult.user.uid.substring(0, responseResult.user.uid.lastIndexOf("&")) : responseResult.user.uid;
    }

    public void checkAuth(AcWfResponseResult response) {

        // Status NONE opens the ID verification dialog; any other status reports success at once.
        if (response.user.userAuthStatus == UserAuthStatus.NONE.value) {
            showBingIdCardTipDialog(response);
        } else {
            onLoginSuccess(response);
        }
    }

    /**
     * 构建成功返回UserResult
     */
    private AcWfUserResult getSucUserResult(AcWfResponseResult response) {
        AcWfUserResult userResult = new AcWfUserResult();

        // username is the trimmed uid, while usernameToCp keeps the full uid with its "&" part.
        String username = getLoginUid(response);
        userResult.code = AcWfUserResult.SUCCESS;
        userResult.username = username;
        userResult.usernameToCp = response.user.uid;
        userResult.token = response.session.token;
        userResult.sign = response.session.sign;
        userResult.time = response.session.time;
        userResult.user_auth_status = response.user.userAuthStatus;
        userResult.user_auth_control = response.user.userAuthControl;
        userResult.userAge = response.user.age;

        // 是否绑定手机
        userResult.bindPhone = !TextUtils.isEmpty(phone);

        userResult.user_auth_control = response.user.userAuthControl;

        return userResult;
    }

    /**
     * 账号系统登出
     */
    public void logout() {
        int openTbLogin = WFSDK.getInstance().getSDKParams().getInt("OpenTBLogin");
        WFLogUtil.iT(TAG, "openTBLogin:" + openTbLogin);
        // TB logout runs only when the params enable it and the current loginType equals
        // LoginType.TB.index.
        if (InitParamManager.getInstance().openTBLogin() && getLoginType() == LoginType.TB.index) {
            WFLogUtil.iT(TAG, "淘宝登出:");
            //淘宝注销
            TBLoginApi.getInstance().logout();
        }
        // Order: mark a switch and clear loginSuc (so onResume keeps the float hidden), hide the
        // float, drop the saved token, then report code 3 through onLogout.
        WFSPUtil.setBoolean(mActivity, "is_switch", true);
        loginSuc = false;
        //隐藏悬浮窗并删除保存的token
        hideFloatingView();
        WFASPUtil.remove(mActivity, "account_user_token");
        onLogout();
    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess(final AcWfResponseResult response) {

        // With no callback set, dialogs stay open and loginSuc stays false; the user-center check
        // still runs when enabled and the result is a success.
        AcWfUserResult userResult = getSucUserResult(response);

        if (userCallback != null) {
            dismissDialog();
            showFloatingView();
            loginSuc = true;
            userCallback.onFinish(userResult);
        }
        //检查是否有游戏活动
        if (InitParamManager.getInstance().openUserCenter() && userResult.success()) {
            //有游戏活动-》显示带有游戏中心的悬浮窗
            // 无游戏活动 》 普通浮窗
            isShowUserCenter(mActivity, userResult);
        }
    }

    /**
     * 登出账号系统调用回调
     */
    public void onLogout() {
        // Builds a LOGOUT result with a fixed message; it is dropped when no callback is set.
        AcWfUserResult userResult = new AcWfUserResult();
        userResult.code = AcWfUserResult.LOGOUT;
        userResult.msg = "登出账号成功";
        if (userCallback != null) {
            userCallback.onFinish(userResult);
        }
    }

    public void onPause() {
        // Hides the float whatever loginSuc is; onResume decides whether it comes back.
        hideFloatingView();
    }

    public void onResume() {
        if (loginSuc) {
            showFloatingView();
        }
    }

    /**
     * 关闭登录/注册窗
     */
    private void dismissDialog() {
        // Dismisses and drops the held dialog, then also dismisses the static
        // AcWfMainLoginDialog.mInstance when set.
        if (mainLoginDialog != null) {
            WFLogUtil.iT(TAG, "dismissDialog loginDialog.isShowing:" + mainLoginDialog.isShowing());
            mainLoginDialog.dismiss();
            mainLoginDialog = null;
        }
        if (AcWfMainLoginDialog.mInstance != null) {
            AcWfMainLoginDialog.mInstance.dismiss();
        }
    }

    /**
     * 绑定身份证弹窗
     */
    public void showBingIdCardTipDialog(AcWfResponseResult responseResult) {

        AcWfVerifiedDialog dialog = new AcWfVerifiedDialog(mActivity, responseResult);
        dialog.show();
    }

    /**
     * 实名认证不可关闭弹窗
     */
    public void realNameAuthWithoutTipDialog(Activity activity, int type, String tips, BindIdCardDialogCloseListener listener) {
        AcWfVerifiedDialog dialog = new AcWfVerifiedDialog(activity, type, tips, listener);
        dialog.show();

    }

    /**
     * 其他请求
     * 检测是否有游戏活动
     */
    public void isShowUserCenter(Context context,  final AcWfUserResult userResult) {

        // Without a base URL nothing is requested and "isRedRock" keeps its stored value.
        if (TextUtils.isEmpty(InitParamManager.getInstance().getUserCenterBaseUrl())) {
            WFLogUtil.iT(TAG, "请检查是否配置UserCenterUrl");
            return;
        }

        // "isRedRock" is saved true only for a successful reply whose data is true; a failed reply
        // or a network error saves false.
        AcWfApiClient.hasActivities(userResult.username, userResult.token, new HasActivitiesCallback() {
            boolean isShowUserCenter;

            @Override
            public void onError(Call call, Exception e, int id) {
                WFASPUtil.setBoolean(mActivity, "isRedRock", false);
            }

            @Override
            public void onResponse(HasActivitiesResponse response, int id) {
                if (response.success()) {
                    isShowUserCenter = response.data;
                } else {
                    isShowUserCenter = false;
                }

                WFASPUtil.setBoolean(mActivity, "isRedRock", isShowUserCenter);
            }
        });
    }

    /**
     * 显示悬浮窗
     */
    private void showFloatingView() {
        WFLogUtil.iT(TAG, "showFloatingView");
        // Needs both a presenter and a bind request; before the service connects, FloatPresentImpl
        // ignores the call.
        if (mFloatPresent != null && mFloatPresent.isCreateFloat()) {
            WFLogUtil.iT(TAG, "showFloatingView imple");
            mFloatPresent.showFloat();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideFloatingView() {
        WFLogUtil.iT(TAG, "hideFloatingView");
        if (mFloatPresent != null && mFloatPresent.isCreateFloat()) {

            // Hides through the presenter, which acts only when the service is bound and
            // connected.
            mFloatPresent.hideFloat(mActivity);
        }
    }

    /**
     * 账号系统销毁
     */
    public void onDestroy() {
        WFLogUtil.iT(TAG, "onDestroy");

        // Unbinds the float service; loginSuc is left unchanged here.
        if (mFloatPresent != null) {
            mFloatPresent.destoryFloat();
        }
    }

    /**
     * Stays 0 until setLoginType is called; logout compares it with the TB index.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int mLoginType) {
        loginType = mLoginType;
    }


    public Activity getActivity() {
        return mActivity;
    }

    private void setActivity(Activity activity) {
        mActivity = activity;
    }


    /**
     * SDK 统一字体
     */
    public Typeface getFonts() {
        // Returns null before init has loaded the asset font, unless setFonts was called.
        return sdkFonts;
    }

    public void setFonts(Typeface typeface) {
        sdkFonts = typeface;
    }

}
