/*
 * Runs the phone-number login dialog, where the user asks for an SMS verification code and then
 * signs in with the number and that code. The get-code button disables itself while a request is
 * in flight. After a successful send, timeRunnable counts down once a second on the shared
 * handler, and the button stays locked until the count ends. A successful login saves the number
 * and the login type, dismisses the dialog and passes the response to AccountManager. The back
 * button returns to the main login dialog, reusing its static instance if one exists.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import okhttp3.Call;

public class AcWfPhoneLoginDialog extends AcWfBaseDialog {

    protected static final String TAG = AcWfPhoneLoginDialog.class.getSimpleName();

    private EditText mEtPhoneLoginNumber;
    private EditText mEtPhoneLoginCode;
    private Button mBtPhoneLoginGetCode;
    /**
     * Seconds left on the resend countdown; timeRunnable decrements it before showing it, and puts
     * it back to 60 once it reaches zero, so the next countdown starts from 60 again.
     */
    private int time = 60;
    /**
     * Created when the dialog is constructed; both the first post of timeRunnable and its
     * once-a-second reposts go through this handler.
     */
    private Handler handler = new Handler();

    public AcWfPhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_phone_login");
    }

    @Override
    protected void initView() {
        ImageView layoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mEtPhoneLoginNumber = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_phone_login_number"));
        mEtPhoneLoginCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_phone_login_code"));
        mBtPhoneLoginGetCode = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_phone_login_get_code"));
        Button btPhoneLoginConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_phone_login_confirm"));
        TextView phoneLoginTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_phone_login_title"));
        setTitleTypeface(phoneLoginTitle);
        //设置上次的登录手机号
        mEtPhoneLoginNumber.setText(WFASPUtil.getPhone(mContext));

        //返回
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_BACK_TO_LOGIN_VIEW);
                // Reuses the existing main login dialog when its static instance is set, otherwise
                // builds a new one; this dialog dismisses itself in both cases.
                if (AcWfMainLoginDialog.mInstance == null) {
                    new AcWfMainLoginDialog(mContext, true).show();
                } else {
                    AcWfMainLoginDialog.mInstance.show();
                }
                dismiss();
            }
        });
        //获取验证码
        mBtPhoneLoginGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before any check so repeated taps cannot start overlapping requests;
                // every early return below re-enables it, while a sent request leaves it disabled
                // until its callback or the countdown re-enables it.
                mBtPhoneLoginGetCode.setEnabled(false);
                boolean phoneLegal = CheckUtils.checkPhone(mContext, getPhone());
                if (!phoneLegal) {
                    mBtPhoneLoginGetCode.setEnabled(true);
                    return;
                }
                // A true result from netWrokErrToast() ends the tap here with the button usable
                // again.
                if (netWrokErrToast()) {
                    mBtPhoneLoginGetCode.setEnabled(true);
                    return;
                }
                WFLogUtil.iT(TAG, "获取验证码:" + getPhone());
                sendPhone();
            }
        });
        //手机号登录
        btPhoneLoginConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are read without trimming, unlike getPhone(), so the number goes to
                // checkPhone and the login request exactly as typed.
                String phone = mEtPhoneLoginNumber.getText().toString();
                String phoneCode = mEtPhoneLoginCode.getText().toString();
                boolean phoneLegal = CheckUtils.checkPhone(mContext, phone);
                if (!phoneLegal) {
                    return;
                }
                // An empty code stops here with a prompt, and no request is made.
                if (TextUtils.isEmpty(phoneCode)) {
                    int resId = AcWfResourceUtils.getStringId(mContext, "account_string_input_verification_code");
                    Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (netWrokErrToast()) {
                    return;
                }
                phoneLogin(phone, phoneCode);
            }
        });
    }

    /**
     * 设置标题字体
     */
    private void setTitleTypeface(TextView tvTitle) {
        // With no custom font from AccountManager, the title keeps the typeface from its layout.
        Typeface typeface = AccountManager.getInstance().getFonts();
        if (typeface != null) {
            tvTitle.setTypeface(typeface);
        }
    }

    @Override
    public void show() {
        super.show();
        // Submitted on every show, including when the dialog is shown again.
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PHONE_LOGIN);
    }

    /**
     * 发送验证码
     */
    private void sendPhone() {
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PHONE_LOGIN_GET_CODE);
        AcWfApiClient.sendPhone(getPhone(), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // On success the countdown starts at once: the first run turns 60 into 59 and
                // shows 59 on the button.
                if (response.success()) {
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PHONE_LOGIN_GET_CODE_SUCCESS);
                    handler.post(timeRunnable);
                } else {
                    // On a server failure the button is re-enabled for a retry, and the result
                    // code is mapped to a message for the toast.
                    mBtPhoneLoginGetCode.setEnabled(true);
                    int errorId = response.result.code;
                    String erroMsg = AcWfApiClient.getErrorMsg(mContext, errorId);
                    AcWfAppUtil.toast(mContext, erroMsg);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only re-enables the button; no message is shown here.
                mBtPhoneLoginGetCode.setEnabled(true);
            }
        });
    }

    /**
     * 获取手机号
     */
    private String getPhone() {
        return mEtPhoneLoginNumber.getText().toString().trim();
    }

    /**
     * Each run decrements time. While it is nonzero, the run shows the remaining seconds through
     * the get_code_again format and schedules itself 1000 ms later. The run that goes from 1 to 0
     * resets time to 60, restores the original label and enables the button, so the locked period
     * lasts about 59 seconds after a successful send.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time == 0) {
                time = 60;
                mBtPhoneLoginGetCode.setText(AcWfAppUtil.getStringWithResource(mContext, "account_string_get_verification_code"));
                mBtPhoneLoginGetCode.setEnabled(true);
            } else {
                mBtPhoneLoginGetCode.setText(String.format(AcWfAppUtil.getStringWithResource(mContext, "account_string_get_code_again"), time));
                mBtPhoneLoginGetCode.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    private void phoneLogin(final String phone, String phoneCode) {
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PHONE_LOGIN_CLICK);
        AcWfApiClient.LoginByPhone(phone, phoneCode, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // Codes 2031 and 2032 are checked before success(), so these two always get their
                // own tips: 2031 passes response.rn to the child tip, and 2032 shows the server's
                // message.
                int resultCode = response.result.code;
                int rn = response.rn;
                if (resultCode == ResultCode.FAIL_CODE_2031) {
                    ViewUtil.showChildTip(mContext, rn, null);
                } else if (resultCode == ResultCode.FAIL_CODE_2032) {
                    WFCommonUtil.showTip(mContext, response.result.message, null);
                } else if (response.success()) {
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PHONE_LOGIN_SUCCESS);
                    // Records the phone login type both in AccountManager and in preferences,
                    // together with the payment real-name flag from the user object, before
                    // dismissing and handing the response to AccountManager.
                    AccountManager.getInstance().setLoginType(LoginType.PHONE.index);
                    WFSPUtil.setInt(mContext, "pay_user_realname_control", response.user.payAuthControl);
                    WFASPUtil.setPhone(mContext, phone);
                    WFASPUtil.setAccountType(mContext, LoginType.PHONE.index);
                    dismiss();
                    AccountManager.getInstance().dealResponse(mContext, response);
                } else {
                    String erroMsg = AcWfApiClient.getErrorMsg(mContext, resultCode);
                    // The failure event carries the result code as a string and the mapped
                    // message, and the same message is toasted.
                    WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, resultCode + "", erroMsg, null);
                    Toast.makeText(mContext, erroMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error is logged and reported with the shared network toast; no
                // failure event is submitted.
                WFLogUtil.iT(TAG, "login onError:" + e.toString());
                showNetWrokErrToast();
            }
        });
    }

}
