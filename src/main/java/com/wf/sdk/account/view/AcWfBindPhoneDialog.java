/*
 * Lets a signed-in user attach a phone number to their account. It fills in the username from
 * stored preferences, asks the server to send a verification code to the typed number, and runs a
 * 60-second resend countdown on a Handler. It then submits the number and code, with the stored
 * username and token, to the bind endpoint. Where control goes on close or on success depends on
 * how the dialog was opened. If a login response was passed in, the dialog finishes login through
 * AccountManager; if not, it returns to or closes the account dialogs. When bindPhoneControl is 2,
 * the back button does not close the dialog and instead offers a tips dialog that leads back to
 * the main login dialog.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.view.WFTipsDialog;

import okhttp3.Call;

public class AcWfBindPhoneDialog extends AcWfBaseDialog implements View.OnClickListener {

    private final String TAG = AcWfBindPhoneDialog.class.getSimpleName();

    /**
     * Holds the login response when the dialog is shown during login. It is null when the dialog
     * is opened from account management, and that choice switches the close and success handling.
     */
    private AcWfResponseResult mLoginResponse;
    /**
     * Copied from the response's user. The value 2 stops the back button from simply closing the
     * dialog.
     */
    private int mBindPhoneControl;
    private int mUserAuthStatus;
    private int mUserAuthControl;

    public AcWfBindPhoneDialog(Context context) {
        super(context);
    }

    /**
     * If the response or its user is null, the control fields stay 0, so the back button just
     * closes the dialog.
     */
    public AcWfBindPhoneDialog(Context context, AcWfResponseResult response) {
        super(context);
        this.mLoginResponse = response;
        if (response != null && response.user != null) {
            this.mBindPhoneControl = response.user.bindPhoneControl;
            this.mUserAuthStatus = response.user.userAuthStatus;
            this.mUserAuthControl = response.user.userAuthControl;
        }
    }

    private TextView mTvBindPhoneUsername;
    private EditText mEtBindPhoneNumber;
    private EditText mEtBindPhoneCode;
    private Button mBtBindPhoneGetCode;
    private Button bt_bind_phone_confirm;
    private ImageView mLayoutBack;

    /**
     * Seconds left in the resend countdown. It is reset to 60 when it reaches zero, so the next
     * request starts a full countdown.
     */
    private int time = 60;
    /**
     * Created when the dialog is constructed. timeRunnable posts itself to this handler once per
     * second.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_bind_phone");
    }

    @Override
    protected void initView() {
        mTvBindPhoneUsername = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_bind_phone_username"));
        mEtBindPhoneNumber = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_bind_phone_number"));
        mEtBindPhoneCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_bind_phone_code"));
        mBtBindPhoneGetCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_bind_phone_getcode"));
        bt_bind_phone_confirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_bind_phone_confirm"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        mBtBindPhoneGetCode.setOnClickListener(this);
        bt_bind_phone_confirm.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        // Shows the username from preferences, which is the same value sent with the bind request.
        mTvBindPhoneUsername.setText(WFASPUtil.getUsername(mContext));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AcWfResourceUtils.getId(mContext, "bt_bind_phone_getcode")) {
            WFLogUtil.iT(TAG, "获取验证码");
            // The button is disabled before the checks so repeated taps cannot send again. Each
            // early return re-enables it, and on a successful send the countdown keeps it
            // disabled.
            mBtBindPhoneGetCode.setEnabled(false);
            if (!CheckUtils.checkPhone(mContext, getPhone())) {
                mBtBindPhoneGetCode.setEnabled(true);
                return;
            }
            if (netWrokErrToast()) {
                mBtBindPhoneGetCode.setEnabled(true);
                return;
            }
            sendPhone();
        } else if (id == AcWfResourceUtils.getId(mContext, "bt_bind_phone_confirm")) {
            WFLogUtil.iT(TAG, "确定");
            // Both checks must pass. Because of short-circuit evaluation, the code is not checked
            // when the phone number fails.
            if (CheckUtils.checkPhone(mContext, getPhone()) && CheckUtils.checkCode(mContext, getCode())) {
                bindPhone();
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            WFLogUtil.iT(TAG, "关闭bind_phone_control:" + mBindPhoneControl);
            // With control value 2 the user cannot leave this way; the tips dialog asks whether to
            // go back to login instead.
            if (mBindPhoneControl == 2) {
                bindPhoneTips();
                return;
            }
            dismissDialog();
        }
    }


    /**
     * Closes this dialog first. It then either finishes login with the stored response or shows
     * the account management dialog again if one exists; if neither is available, nothing further
     * happens.
     */
    private void dismissDialog() {
        dismiss();
        if (mLoginResponse != null) {
            AccountManager.getInstance().onLoginSuccess(mLoginResponse);
        } else if (AcWfAccountManagementDialog.INSTANCE != null) {
            AcWfAccountManagementDialog.INSTANCE.show();
        }
    }

    private void bindPhoneTips() {
        final WFTipsDialog tipsDialog = new WFTipsDialog(mContext);
        tipsDialog.show();
        tipsDialog.setDialogTips(AcWfAppUtil.getStringWithResource(mContext, "account_string_bind_phone_tips"));
        tipsDialog.setListener(new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                // Confirming closes this dialog without finishing login and shows the main login
                // dialog, reusing the existing instance when there is one.
                AcWfBindPhoneDialog.this.dismiss();
                if (AcWfMainLoginDialog.mInstance == null) {
                    new AcWfMainLoginDialog(mContext, true).show();
                } else {
                    AcWfMainLoginDialog.mInstance.show();
                }
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    private void sendPhone() {

        AcWfApiClient.sendPhone(getPhone(), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                // On success the countdown starts and keeps the button disabled. On failure the
                // button is re-enabled and the message for the result code is shown.
                if (response.success()) {
                    //开启倒计时
                    handler.post(timeRunnable);
                } else {
                    mBtBindPhoneGetCode.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the button is re-enabled so the user can try again; no
                // message is shown.
                mBtBindPhoneGetCode.setEnabled(true);
            }
        });
    }

    /**
     * Each run decrements time. For example, the first run takes 60 to 59, shows the resend text
     * with 59, keeps the button disabled and schedules itself again 1000 ms later. On the 60th run
     * time reaches 0, is restored to 60, and the button gets its original label back and is
     * enabled.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time == 0) {
                time = 60;
                mBtBindPhoneGetCode.setText(AcWfAppUtil.getStringWithResource(mContext, "account_string_get_verification_code"));
                mBtBindPhoneGetCode.setEnabled(true);
            } else {
                mBtBindPhoneGetCode.setText(String.format(AcWfAppUtil.getStringWithResource(mContext, "account_string_get_code_again"), time));
                mBtBindPhoneGetCode.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    /**
     * 绑定手机
     */
    private void bindPhone() {
        if (netWrokErrToast())
            return;

        AcWfApiClient.bindPhone(WFASPUtil.getUsername(mContext), WFASPUtil.getToken(mContext), getPhone(), getCode(), new AcWfGsonCallback(mContext) {

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                if (response.success()) {
                    AcWfAppUtil.toastWithResource(mContext, "account_string_bind_phone_success");
                    AccountWfCenter.getInstance().onBindPhoneResult(true);
                    AcWfBindPhoneDialog.this.dismiss();
                    // During login, login is finished with the new bind response rather than the
                    // stored one. Otherwise the management and account center dialogs are closed
                    // if they exist.
                    if (mLoginResponse != null) {
                        AccountManager.getInstance().onLoginSuccess(response);
                    } else {
                        if (AcWfAccountManagementDialog.INSTANCE != null) {
                            AcWfAccountManagementDialog.INSTANCE.dismiss();
                        }
                        if (AcWfAccountCenterDialog.sInstance != null) {
                            AcWfAccountCenterDialog.sInstance.dismiss();
                        }
                    }

                } else if (code == ResultCode.FAIL_CODE_2010 || code == ResultCode.FAIL_CODE_2020) {
                    AcWfAppUtil.toastWithResource(mContext, "account_string_phone_bound");
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    AcWfAppUtil.toast(mContext, errorMsg);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the dialog stays open with the inputs kept.
                WFLogUtil.iT(TAG, "bindPhone onError:" + e.toString());
            }

        });

    }

    /**
     * The value is trimmed so surrounding spaces never reach validation or the request.
     */
    private String getCode() {
        return mEtBindPhoneCode.getText().toString().trim();
    }

    private String getPhone() {
        return mEtBindPhoneNumber.getText().toString().trim();
    }


}
