/*
 * Runs the quick-registration dialog, which asks the server for a suggested username and password
 * on each show and places them in editable fields. A register tap validates the fields, sends the
 * password MD5-hashed and, on success, keeps the response in mResponse. It then stores the session
 * and account data and asks for write permission. Permission results arrive through
 * RegisterCallbackAdapter, which the constructor installs as the SDK activity callback, and are
 * forwarded to WritePermissionUtil only once mResponse is set. Both permission outcomes end in
 * closed(), which dismisses the dialogs and runs the auth check with the saved response.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.iwfcallback.RegisterCallbackAdapter;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.account.utils.WritePermissionUtil;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import okhttp3.Call;

public class AcWfRegisterDialog extends AcWfBaseDialog {
    private String TAG = AcWfRegisterDialog.class.getSimpleName();

    private EditText mEtUsername;
    private EditText mEtPassword;
    private Button mBtnRegister;
    private ImageView mLayoutBack;
    private ImageView mIvRegisterHidePassword;
    private TextView mTvRegisterTitle;
    /**
     * Null until registration succeeds; it gates the forwarding of permission results and the auth
     * check in closed().
     */
    private AcWfResponseResult mResponse;
    /**
     * The password exactly as typed, captured on each register tap before it is hashed for the
     * request.
     */
    private String mPassword;
    /**
     * One permission helper per dialog; the constructor attaches both its grant/deny callback and
     * the result forwarding that feeds it.
     */
    private final WritePermissionUtil mWritePermissionUtil = new WritePermissionUtil();


    public AcWfRegisterDialog(Context context) {
        super(context);
        // Registers this dialog's permission-result handler on the shared adapter; the lambda
        // captures this dialog, so results are routed into its own mWritePermissionUtil.
        RegisterCallbackAdapter.getInstance().setRequestPermissionsResult((requestCode, permissions, grantResults) -> {
            WFLogUtil.iT(TAG, "requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
            // Drops any result that arrives before a successful registration, so the
            // screenshot-and-close path can only run after mResponse is set.
            if (mResponse == null) {
                return;
            }
            mWritePermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        });
        // Hands the adapter to the SDK as its activity callback, which gives it the path by which
        // the permission results above reach this dialog.
        WFSDK.getInstance().setActivityCallback(RegisterCallbackAdapter.getInstance());
        setWritePermissionCallback();
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_register");
    }

    @Override
    protected void initView() {
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_QUICK_REGISTER);
        //记录当前的页面状态
        WFGameState.gameLastState = "enroll";
        mEtUsername = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_register_username"));
        mEtPassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_register_password"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mIvRegisterHidePassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_register_hide_password"));
        mBtnRegister = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_register_confirm"));
        mTvRegisterTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_register_title"));
        setTitleTypeface();
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有主界面，显示主界面，否则创建主界面
                backMainLogin();
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAccount();
            }
        });
    }

    private void setTitleTypeface() {
        Typeface typeface = AccountManager.getInstance().getFonts();
        if (typeface != null) {
            mTvRegisterTitle.setTypeface(typeface);
        }
    }

    /**
     * 返回登录界面
     */
    private void backMainLogin() {
        //查看当前有没有主界面，如果有，显示主界面
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_BACK_TO_LOGIN_VIEW);
        // Same return path as the phone dialog: reuse the main login instance or create one, then
        // dismiss this dialog.
        if (AcWfMainLoginDialog.mInstance == null) {
            new AcWfMainLoginDialog(mContext, true).show();
        } else {
            AcWfMainLoginDialog.mInstance.show();
        }
        dismiss();
    }

    public void registerAccount() {
        String username = mEtUsername.getText().toString();
        mPassword = mEtPassword.getText().toString();
        // Validation covers both the username and the password; a failure returns before the
        // network check, and no request is sent.
        boolean isRegister = CheckUtils.checkRegister(mContext, username, mPassword);
        if (!isRegister) {
            return;
        }
        if (netWrokErrToast()) {
            return;
        }
        // Passes the unhashed password; the hashing happens in oneQuickRegister.
        oneQuickRegister(username, mPassword);
    }

    public void hideOrShowPassword() {
        // Guards calls made before initView has bound the views.
        if (mIvRegisterHidePassword == null) {
            WFLogUtil.iT(TAG, "控件未初始化iv_register_hide_password:");
            return;
        }
        // Every call resets the field to the "show" state, so the password starts masked each time
        // the dialog appears. The tag then records which icon is displayed and chooses the next
        // input type on a tap.
        mIvRegisterHidePassword.setTag("show");
        mIvRegisterHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_show_password"));
        mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPassword.setTypeface(Typeface.SANS_SERIF);
        mIvRegisterHidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) mIvRegisterHidePassword.getTag();
                if ("hide".equals(tag)) {
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvRegisterHidePassword.setTag("show");
                    mIvRegisterHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_show_password"));
                } else if ("show".equals(tag)) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvRegisterHidePassword.setTag("hide");
                    mIvRegisterHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
                }
                //保持字体，并将光标移到末尾
                mEtPassword.setTypeface(Typeface.SANS_SERIF);
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The toggle is reset before the suggested credentials are fetched.
        hideOrShowPassword();
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_QUICK_LOGIN);
        //网络可用时获取快速注册信息
        if (WFDeviceUtil.isNetWorkAvailable(mContext)) {
            getQuickRegisterInfo();
        }
        AccountDao.getInstance().getAccounts(mContext);
    }

    /**
     * 获取快速注册用户名和密码
     */
    private void getQuickRegisterInfo() {
        WFLogUtil.iT(TAG, "getQuickRegisterInfo :");
        AcWfApiClient.getQuickRegisterInfo(new AcWfGsonCallback(mContext) {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int resultCode = response.result.code;
                if (response.success()) {
                    // Fills both fields with the server's suggested uid and password; the user can
                    // still edit them before tapping register.
                    mEtUsername.setText(response.user.uid);
                    mEtPassword.setText(response.user.password);
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_QUICK_REGISTER_SUC);
                } else {
                    // The failure event carries the result code as a string; getAccountFail then
                    // picks the message shown to the user.
                    WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_QUICK_REGISTER_FAIL, null, resultCode + "", "获取注册信息失败", null);
                    getAccountFail(response, resultCode);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "getQuickRegisterInfo onError:" + e.toString());
                showNetWrokErrToast();
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_QUICK_REGISTER_FAIL, null, null, "网络异常", null);
            }
        });
    }

    private void getAccountFail(AcWfResponseResult response, int resultCode) {
        // Code 3033 shows the server's own message and returns to the main login after 500 ms; any
        // other code gets the generic fetch-failure string.
        if (resultCode == ResultCode.FAIL_CODE_3033) {
            Toast.makeText(mContext, response.result.message, Toast.LENGTH_SHORT).show();
            // A Handler built without a Looper posts to the looper of the thread that runs this
            // method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backMainLogin();
                }
            }, 500);
        } else {
            int resId = AcWfResourceUtils.getStringId(mContext, "account_string_get_info_fail");
            Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 快速注册
     */
    private void oneQuickRegister(final String username, String password) {
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_REGISTER);
        // Only the request carries the MD5 hash; the local preferences and AccountDao below
        // receive the password value passed in.
        AcWfApiClient.oneQuickRegister(username, AcWfMD5.md5(password), new AcWfGsonCallback(mContext) {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int resultCode = response.result.code;
                if (response.success()) {
                    // Saved first because the permission request below produces results that are
                    // forwarded only when mResponse is non-null, and closed() later reads it for
                    // the auth check.
                    mResponse = response;
                    WFSPUtil.setString(mContext, "USER_ID", response.user.uid);
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_QUICK_LOGIN_SUCCESS);
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_REGISTER_SUC);
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SDK_REGISTER_SUC);
                    WFASPUtil.setUsername(mContext, username);
                    WFASPUtil.setPassword(mContext, password);
                    WFASPUtil.setEmail(mContext, response.user.email);
                    WFASPUtil.setToken(mContext, response.session.token);
                    AccountDao.getInstance().saveAccounts(mContext, username, password);
                    WFAppEvents.getInstance().register(username);
                    WFASPUtil.setLoginUid(mContext, username);
                    WFASPUtil.setLoginToken(mContext, response.session.loginToken);
                    // Marks the account as a game-account login, both in preferences and in
                    // AccountManager below, and clears the is_switch flag.
                    WFASPUtil.setAccountType(mContext, LoginType.GAME.index);
                    WFASPUtil.setBoolean(mContext, "is_switch", false);
                    WFLogUtil.iT(TAG, "email:" + response.user.email);
                    WFSPUtil.setInt(mContext, "pay_user_realname_control", response.user.payAuthControl);
                    AccountManager.getInstance().setLoginType(LoginType.GAME.index);
                    WFASPUtil.setUserAuthStatus(mContext, String.valueOf(response.user.userAuthStatus));
                    WFASPUtil.setUserAuthControl(mContext, String.valueOf(response.user.userAuthControl));
                    // The cast requires mContext to be an Activity; any other Context throws
                    // ClassCastException here.
                    mWritePermissionUtil.requestPermissionWrite((Activity) mContext);
                    AcWfAppUtil.toastWithResource(mContext, "account_string_register_success");
                } else {
                    WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_REGISTER_FAIL, null, resultCode + "", "注册失败", null);
                    registerFail(response, resultCode);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "oneQuickRegister onError:" + e.toString());
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_REGISTER_FAIL, null, null, "网络异常", null);
                showNetWrokErrToast();
            }
        });
    }

    private void registerFail(AcWfResponseResult response, int resultCode) {
        // For 3033 the server's message is shown and the dialog stays open, unlike getAccountFail,
        // which returns to the main login. Other codes are mapped through getErrorMsg.
        if (resultCode == ResultCode.FAIL_CODE_3033) {
            Toast.makeText(mContext, response.result.message, Toast.LENGTH_SHORT).show();
            return;
        } else {
            String errorMsg = AcWfApiClient.getErrorMsg(mContext, resultCode);
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void setWritePermissionCallback() {
        // A grant shows the screenshot toast and saves the current image before closing; a denial
        // closes without saving. Either way closed() runs.
        mWritePermissionUtil.setWritePermissionCallback(new WritePermissionUtil.WritePermissionCallback() {
            @Override
            public void onGranted() {
                AcWfAppUtil.toastWithResource(mContext, "account_string_screenshot_success");
                saveCurrentImage();
                closed();
            }

            @Override
            public void onDenied() {
                closed();
            }
        });
    }

    protected void closed() {
        // Bound to the main looper so the dismissal runs on the UI thread whichever thread
        // delivers the permission result.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WFLogUtil.iT(TAG, "dismiss");
                // After 100 ms it cancels the account login dialog if one exists and dismisses
                // this dialog. It then runs the auth check only when a successful registration
                // response was saved.
                if (AcWfAccountLoginDialog.INSTANCE != null) {
                    AcWfAccountLoginDialog.INSTANCE.cancel();
                }
                AcWfRegisterDialog.this.dismiss();
                if (mResponse != null) {
                    AccountManager.getInstance().checkAuth(mResponse);
                }
            }
        }, 100);
    }
}
