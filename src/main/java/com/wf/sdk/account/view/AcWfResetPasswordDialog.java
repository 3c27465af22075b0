/*
 * Runs the second step of password recovery: it sends a verification code to the account's phone
 * or email, then submits that code with a new password. The static ModifyPasswordType decides
 * which channel is used, both when the view is built and on every click, so it must be set before
 * the dialog is shown. The code button disables itself and is re-enabled by a failure or by the
 * end of a once-a-second countdown driven by timeRunnable on the shared handler. On a successful
 * reset the credentials are stored locally, the response is handed to AccountManager for login,
 * and this dialog, the option dialog and the login dialog are all dismissed.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AcWfResetPasswordDialog extends AcWfBaseDialog {

    private EditText mEtResetPasswordNumber;        //手机号/邮箱
    private Button mBtResetPasswordCode;            //获取验证码
    private EditText mEtResetPasswordCode;          //验证码
    private EditText mEtResetPasswordNewPassword;   //新密码
    private ImageView mLayoutBack;                  //返回
    private Button mBtResetPasswordConfirm;         //确定
    private TextView mTvResetPasswordTitle;

    /**
     * Unmasked phone number or email, depending on ModifyPasswordType; it is sent to the server
     * unchanged, while only a masked copy is shown in the view.
     */
    private String mNumber;                         //原手机号/邮箱
    /**
     * Needed because the secure keyboard and keyboard dismissal take an Activity rather than a
     * plain Context.
     */
    private final Activity mActivity;
    private String mUsername;
    private String TAG = AcWfResetPasswordDialog.class.getSimpleName();

    /**
     * Static and mutable, so one value is shared by every instance; AcWfSelectResetOptionsDialog
     * writes it just before it constructs this dialog.
     */
    public static int ModifyPasswordType = 0;           //忘记密码方式，0：手机号  1：邮箱
    public static final int ModifyPasswordType_PHONE = 0;      //忘记密码，修改手机
    public static final int ModifyPasswordType_EMAIL = 1;      //忘记密码，修改邮箱

    private PopwinSoftkeyboard pwdKeyboard;
    private List<String> users = new ArrayList<>();
    private List<String> passwords = new ArrayList<>();

    /**
     * Seconds left on the resend countdown; it is reset to 60 whenever the countdown finishes.
     */
    private int time = 60;
    private Handler handler = new Handler();
    /**
     * Each run removes one second and re-posts itself after 1000 ms until time reaches 0. Example:
     * the first run, posted after a successful send, turns 60 into 59 and shows 59; after 59 runs
     * time is 0, so it resets to 60, restores the original label and enables the button.
     */
    private Runnable timeRunnable = new Runnable() {

        public void run() {

            time--;
            if (time == 0) {
                time = 60;
                int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_verification_code");
                mBtResetPasswordCode.setText(mContext.getString(stringId));
                mBtResetPasswordCode.setEnabled(true);
            } else {
                int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_code_again");
                mBtResetPasswordCode.setText(String.format(mContext.getString(stringId), time));
                mBtResetPasswordCode.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    public AcWfResetPasswordDialog(Context context, String mUsername, String mNumber) {
        super(context);
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        mActivity = (Activity) context;
        this.mUsername = mUsername;
        this.mNumber = mNumber;
        // Registered at construction time, so the keyboard is closed on pause even before the view
        // exists.
        setActivityCallback();
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_reset_password");
    }

    @Override
    protected void initView() {

        mEtResetPasswordNumber = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_reset_password_number"));//手机号/邮箱
        mBtResetPasswordCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_reset_password_code"));//获取验证码
        mEtResetPasswordCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_reset_password_code"));//验证码
        mEtResetPasswordNewPassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_reset_password_new_password"));//新密码
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));//返回
        mBtResetPasswordConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_reset_password_confirm"));//确定
        mTvResetPasswordTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_reset_passwrod_title"));

        Typeface fonts = AccountManager.getInstance().getFonts();
        if (fonts != null) {
            mTvResetPasswordTitle.setTypeface(fonts);
        }

        mBtResetPasswordCode.setOnClickListener(new View.OnClickListener() { //获取验证码
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "获取验证码：" + ModifyPasswordType);
                // Disabled at once so repeated taps can't send more than one request; every
                // failure path below turns it back on.
                mBtResetPasswordCode.setEnabled(false);
                // When netWrokErrToast() returns true, nothing is sent and the button is enabled
                // again.
                if (netWrokErrToast()) {
                    mBtResetPasswordCode.setEnabled(true);
                    return;
                }
                if (ModifyPasswordType == ModifyPasswordType_PHONE) {
                    sendPhone();
                } else if (ModifyPasswordType == ModifyPasswordType_EMAIL) {
                    sendEmail();
                }
            }
        });

        // Navigates back. The option dialog only hides itself when it opens this one, so its
        // INSTANCE is still set and it is shown again; otherwise the login dialog is reused, or
        // created if none exists.
        mLayoutBack.setOnClickListener(new View.OnClickListener() {   //返回
            @Override
            public void onClick(View v) {
                dismiss();
                WFLogUtil.iT(TAG, "AcWfSelectResetOptionsDialog.INSTANCE:" + AcWfSelectResetOptionsDialog.INSTANCE);
                if (AcWfSelectResetOptionsDialog.INSTANCE == null) {
                    if (AcWfAccountLoginDialog.INSTANCE == null) {
                        new AcWfAccountLoginDialog(mContext).show();
                    } else {
                        AcWfAccountLoginDialog.INSTANCE.show();
                    }
                } else {
                    AcWfSelectResetOptionsDialog.INSTANCE.show();
                }
            }
        });

        mBtResetPasswordConfirm.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });

        //显示部分隐藏的手机号/邮箱
        String number = null;
        WFLogUtil.iT(TAG, "ModifyPasswordType:" + ModifyPasswordType);
        WFLogUtil.iT(TAG, "number:" + mNumber);
        // Masking assumes a number of at least 7 characters. Example: 13812345678 becomes 138 +
        // **** + 5678, which is 138****5678. Shorter or null input throws.
        if (ModifyPasswordType == ModifyPasswordType_PHONE) {
            number = mNumber.substring(0, 3) + "****" + mNumber.substring(7, mNumber.length());
        } else if (ModifyPasswordType == ModifyPasswordType_EMAIL) {
            number = mNumber.substring(0, 3) + "****" + mNumber.substring(mNumber.indexOf("@"), mNumber.length());
        }
        // If ModifyPasswordType is neither 0 nor 1, number stays null and the field is set to
        // empty.
        mEtResetPasswordNumber.setText(number);
    }

    /**
     * activity 暂停时关闭安全键盘
     */
    private void setActivityCallback() {
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                dismissPwdKeyboard();
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        dismissPwdKeyboard();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so it no longer runs or touches the button after the dialog is
        // closed; hide() does not do this, so a hidden dialog keeps counting.
        handler.removeCallbacks(timeRunnable);
    }

    /**
     * 获得焦点后初始化安全键盘
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WFLogUtil.iT(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        // The keyboard is bound on each focus gain, not once, so it is set up again after the
        // window comes back to the front.
        if (hasFocus) {
            initPwKeyboard();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down is checked. The event is always passed on to super, so the touched
        // view still gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AcWfAppUtil.isShouldHideInput(v, event)) {
                AcWfAppUtil.hideInputMethod(mContext, v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 初始化安全键盘
     */
    private void initPwKeyboard() {
        // When the init parameter turns the secure keyboard off, pwdKeyboard stays null and the
        // system keyboard is used.
        boolean securekeyboard = InitParamManager.getInstance().secureKeyboard();
        if (!securekeyboard) {
            WFLogUtil.iT(TAG, "未配置安全键盘开关:");
            return;
        }
        // The secure keyboard is attached only to the new-password field; the number and code
        // fields keep the normal input method.
        pwdKeyboard = PopwinSoftkeyboard.getInstance(mActivity)
                .initEditText(mEtResetPasswordNewPassword, true, true, false, false, 11)
                .setTitle("密码安全键盘");
    }

    /**
     * 消失安全键盘
     */
    private void dismissPwdKeyboard() {
        AcWfAppUtil.dismissPwdKeyboard(mActivity, pwdKeyboard);
    }

    /**
     * 获取邮箱验证码
     */
    private void sendEmail() {
        AcWfApiClient.sendEmail(mNumber, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                // On success the countdown starts immediately with handler.post; the button stays
                // disabled until the countdown ends.
                if (response.success()) {
                    handler.post(timeRunnable);
                } else {
                    // The server result code is turned into a readable message by
                    // AcWfApiClient.getErrorMsg before it is shown.
                    mBtResetPasswordCode.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    AcWfAppUtil.toast(mContext, errorMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtResetPasswordCode.setEnabled(true);
            }

        });
    }

    /**
     * 获取手机验证码
     */
    private void sendPhone() {

        AcWfApiClient.sendPhone(mNumber, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // Same flow as sendEmail, except the code is requested through the phone endpoint.
                int code = response.result.code;
                if (response.success()) {
                    handler.post(timeRunnable);
                } else {
                    mBtResetPasswordCode.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    AcWfAppUtil.toast(mContext, errorMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtResetPasswordCode.setEnabled(true);
            }
        });

    }

    /**
     * 提交验证码
     */
    private void modifyPassword() {

        // Checks run in order: both fields filled, password rule, network. The first that fails
        // shows its message and stops, so no request is made.
        String tempVerificationCode = mEtResetPasswordCode.getText().toString();
        String tempNewPassword = mEtResetPasswordNewPassword.getText().toString();

        if (TextUtils.isEmpty(tempVerificationCode) || TextUtils.isEmpty(tempNewPassword)) {
            AcWfAppUtil.toastWithResource(mContext, "account_string_fill_complete_message");
            return;
        }

        if (!AcWfAppUtil.checkPassword(tempNewPassword)) {//检测密码
            AcWfAppUtil.toastWithResource(mContext, "account_string_register_password_hint");
            return;
        }

        if (netWrokErrToast()) return;

        // A type other than phone or email passes every check above and then does nothing.
        if (ModifyPasswordType == ModifyPasswordType_PHONE) {
            resetPasswordAndLoginByPhone(tempVerificationCode, tempNewPassword);
        } else if (ModifyPasswordType == ModifyPasswordType_EMAIL) {
            resetPasswordAndLoginByEmail(tempVerificationCode, tempNewPassword);
        }
    }

    /**
     * 通过邮箱-提交更改密码请求
     */
    private void resetPasswordAndLoginByEmail(final String tempVerificationCode, final String tempNewPassword) {
        // Only the MD5 hash of the new password is sent, while saveDataAndLogin receives the plain
        // text.
        String password = AcWfMD5.md5(tempNewPassword);
        AcWfApiClient.resetPasswordAndLoginByEmail(mUsername, mNumber, tempVerificationCode,
                password, new AcWfGsonCallback(mContext) {
                    @Override
                    public void onResponse(AcWfResponseResult response, int id) {
                        int code = response.result.code;
                        // On success the data is saved and login starts before the dialogs close.
                        // Dismissing the option dialog also clears its static INSTANCE.
                        if (response.success()) {
                            AcWfAppUtil.toastWithResource(mContext, "account_string_reset_password_success");
                            //保存数据
                            saveDataAndLogin(tempNewPassword, response);
                            dismiss();
                            if (AcWfSelectResetOptionsDialog.INSTANCE != null) {
                                AcWfSelectResetOptionsDialog.INSTANCE.dismiss();
                            }
                            if (AcWfAccountLoginDialog.INSTANCE != null) {
                                AcWfAccountLoginDialog.INSTANCE.dismiss();
                            }
                        } else {
                            // This path shows the error with Toast.makeText directly, whereas the
                            // phone path uses AcWfAppUtil.toast.
                            String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WFLogUtil.iT(TAG, "modifyPasswordByEmail onError:" + e.toString());
                        showNetWrokErrToast();
                    }

                });
    }

    /**
     * 通过手机-提交更改密码请求
     */
    private void resetPasswordAndLoginByPhone(final String tempVerificationCode, final String tempNewPassword) {
        // Same as the email variant, but the phone endpoint is called with the same username,
        // number, code and hashed password.
        String password = AcWfMD5.md5(tempNewPassword);
        AcWfApiClient.resetPasswordAndLoginByPhone(mUsername, mNumber, tempVerificationCode,
                password, new AcWfGsonCallback(mContext) {
                    @Override
                    public void onResponse(AcWfResponseResult response, int id) {
                        int code = response.result.code;
                        if (response.success()) {
                            AcWfAppUtil.toastWithResource(mContext, "account_string_reset_password_success");
                            //保存到数据库并登录
                            saveDataAndLogin(tempNewPassword, response);
                            dismiss();
                            if (AcWfSelectResetOptionsDialog.INSTANCE != null) {
                                AcWfSelectResetOptionsDialog.INSTANCE.dismiss();
                            }
                            if (AcWfAccountLoginDialog.INSTANCE != null) {
                                AcWfAccountLoginDialog.INSTANCE.dismiss();
                            }
                        } else {
                            //修改失败
                            String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                            AcWfAppUtil.toast(mContext, errorMsg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WFLogUtil.iT(TAG, "modifyPasswordByPhone onError:" + e.toString());
                        showNetWrokErrToast();
                    }

                });
    }

    /**
     * 更改成功后保存数据
     */
    private void saveDataAndLogin(String password, AcWfResponseResult response) {
        // Stores the plain-text password given by the caller, marks is_switch as false and records
        // the account type as the GAME login type.
        WFASPUtil.setUsername(mContext, mUsername);
        WFASPUtil.setPassword(mContext, password);
        WFASPUtil.setBoolean(mContext, "is_switch", false);
        // Then the account is saved to the local account store, and AccountManager.dealResponse
        // uses the server response to finish login.
        WFASPUtil.setAccountType(mContext, LoginType.GAME.index);

        //保存账号到数据库中
        AccountDao.getInstance().saveAccounts(mContext, mUsername, password);
        //修改密码成功，直接登录游戏
        AccountManager.getInstance().dealResponse(mContext, response);
    }
}
