/*
 * Binds an email address to the saved account. The user enters an address and asks for a code,
 * which starts a countdown on the code button. Confirm checks the address and code, then sends the
 * bind request. A successful bind saves the email and dismisses this dialog, the management panel
 * and the account center. The back button dismisses this dialog and shows the management panel
 * again if it still exists.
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

import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import okhttp3.Call;

/**
 * 描述：绑定邮箱界面
 */
public class AcWfBindEmailDialog extends AcWfBaseDialog implements View.OnClickListener {

    /**
     * 用户名的textview
     */
    private TextView tv_bind_email_username;
    /**
     * 输入邮箱的输入框
     */
    private EditText et_bind_email_number;
    /**
     * 输入验证码的输入框
     */
    private EditText et_bind_email_code;
    /**
     * 获取验证码的按钮
     */
    private Button bt_bind_email_code;
    /**
     * 绑定邮箱的按钮
     */
    private Button bt_bind_email_confirm;
    /**
     * 返回按钮
     */
    private ImageView layout_back;
    /**
     * 日志的TAG
     */
    private String TAG = AcWfBindEmailDialog.class.getSimpleName();
    /**
     * 验证码倒计时的剩余秒数
     */
    private int time = 60;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the dialog. The
     * countdown runnable therefore updates the button on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 获取验证码按钮的倒计时，每秒更新一次按钮文字，结束后恢复按钮
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run lowers the count by one. handler.post starts the first run at once, showing
            // 59, and each later run is one second apart. The count reaches 0 about 59 seconds
            // after the code was sent, which re-enables the button.
            time--;
            if (time == 0) {
                // The count is reset so the next request counts down from 60 again.
                time = 60;
                int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_verification_code");
                bt_bind_email_code.setText(mContext.getString(stringId));
                bt_bind_email_code.setEnabled(true);
            } else {
                int stringId = AcWfResourceUtils.getStringId(mContext, "account_string_get_code_again");
                bt_bind_email_code.setText(String.format(mContext.getString(stringId), time));
                bt_bind_email_code.setEnabled(false);
                // The runnable posts itself again until the count reaches zero, so it is the only
                // thing that stops the countdown.
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    public AcWfBindEmailDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_bind_email");
    }

    @Override
    protected void initView() {
        tv_bind_email_username = rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_bind_email_username"));
        et_bind_email_number = rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_bind_email_number"));
        et_bind_email_code = rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_bind_email_code"));
        bt_bind_email_code = rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_bind_email_code"));
        bt_bind_email_confirm = rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_bind_email_confirm"));
        layout_back = rootView.findViewById(AcWfResourceUtils.getId(mContext,"layout_back"));

        bt_bind_email_code.setOnClickListener(this);
        bt_bind_email_confirm.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        tv_bind_email_username.setText(WFASPUtil.getUsername(mContext));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AcWfResourceUtils.getId(mContext,"bt_bind_email_code")) {
            WFLogUtil.iT(TAG, "获取验证码");
            // The button is disabled first to block repeat taps. Each failed check re-enables it
            // and returns. After a successful send it stays disabled until the countdown ends.
            bt_bind_email_code.setEnabled(false);
            if (!CheckUtils.checkEmail(mContext, getEmail())) {
                bt_bind_email_code.setEnabled(true);
                return;
            }
            // A true result from netWrokErrToast aborts the request.
            if (netWrokErrToast()) {
                bt_bind_email_code.setEnabled(true);
                return;
            }

            sendEmail();

        } else if (id == AcWfResourceUtils.getId(mContext,"bt_bind_email_confirm")) {
            WFLogUtil.iT(TAG, "确定");
            String code = getCode();
            // The email and the code must both pass their checks before the network is checked and
            // the bind request is sent.
            if (CheckUtils.checkEmail(mContext, getEmail()) && CheckUtils.checkCode(mContext, code)) {
                if (netWrokErrToast()) {
                    return;
                }
                bindEmail(code);
            }
        } else if (id == AcWfResourceUtils.getId(mContext,"layout_back")) {
            WFLogUtil.iT(TAG, "关闭");
            dismiss();
            // Dismisses this dialog, then shows the management panel that was hidden when this
            // dialog opened.
            if (AcWfAccountManagementDialog.INSTANCE != null)
                AcWfAccountManagementDialog.INSTANCE.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WFLogUtil.iT(TAG, "dismiss");
    }

    @Override
    public void show() {
        super.show();
        WFLogUtil.iT(TAG, "show");
    }

    /**
     * 向输入的邮箱发送验证码
     */
    private void sendEmail() {
        AcWfApiClient.sendEmail(getEmail(), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                if (response.success()) {
                    // The countdown starts only after the server accepts the send.
                    handler.post(timeRunnable);
                } else {
                    bt_bind_email_code.setEnabled(true);
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);

                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only re-enables the button and shows no message.
                bt_bind_email_code.setEnabled(true);
            }
        });
    }

    /**
     * 绑定邮箱
     * @param code 输入的验证码
     */
    private void bindEmail(String code) {
        final String email = getEmail();
        // The request uses the username and token saved earlier in preferences.
        AcWfApiClient.bindEmail(WFASPUtil.getUsername(mContext),WFASPUtil.getToken(mContext), email, code, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                if (response.success()) {
                    // Stores the address the request bound, whatever the field holds now.
                    WFASPUtil.setEmail(mContext,email);
                    AcWfAppUtil.toastWithResource(mContext, "account_string_bind_mail_success");
                    // Closing the management panel too clears its cached bindings, so the next
                    // time it opens it fetches the new email.
                    dismiss();
                    if (AcWfAccountManagementDialog.INSTANCE != null)
                        AcWfAccountManagementDialog.INSTANCE.dismiss();
                    if (AcWfAccountCenterDialog.sInstance != null) {
                        AcWfAccountCenterDialog.sInstance.dismiss();
                    }
                } else if (code == ResultCode.FAIL_CODE_2010 || code == ResultCode.FAIL_CODE_2020) {
                    AcWfAppUtil.toastWithResource(mContext,"account_string_email_bound");
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);

                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG, "bindEmail onError:" + e.toString());
                showNetWrokErrToast();
            }
        });
    }

    /**
     * 获取输入的验证码
     */
    private String getCode() {
        // The text is trimmed, so input made only of spaces becomes empty before CheckUtils
        // validates it.
        return et_bind_email_code.getText().toString().trim();
    }

    /**
     * 获取输入的邮箱
     */
    private String getEmail() {
        // The text is trimmed, so sendEmail, bindEmail and the checks all see the same address
        // without spaces around it.
        return et_bind_email_number.getText().toString().trim();
    }
}
