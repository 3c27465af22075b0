/*
 * Runs the forgot-password flow: the user enters an account name and types the image captcha that
 * is fetched from the server for that account. Confirming checks the code locally, verifies it
 * with the server, then fetches the account's bound phone and email and opens the matching reset
 * dialog. Each failed server check and each request error fetches a fresh captcha. Each show
 * prefills the account and loads a new captcha, and the back button returns to the account login
 * dialog.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfBitmapCallback;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class AcWfForgetPasswordDialog extends AcWfBaseDialog {

    private String TAG = AcWfForgetPasswordDialog.class.getSimpleName();
    private EditText mEtForgetPasswordAccount;
    private EditText mEtForgetPasswordCode;
    private ImageView mIvForgetPasswordCode;
    private ImageView  mLayoutBack;
    private Button mBtForgetPasswordConfirm;
    private TextView  mTvForgetPasswordTitle;
    /**
     * Account name to prefill on show; when it is null or empty, the username saved through
     * WFASPUtil is used instead. It is static, so every instance shares it.
     */
    public static String username=null;
    public AcWfForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_forget_password");
    }

    @Override
    protected void initView() {
        mEtForgetPasswordAccount = rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_forget_passwrod_account"));
        mEtForgetPasswordCode = rootView.findViewById(AcWfResourceUtils.getId(mContext,"et_forget_password_code"));
        mIvForgetPasswordCode = rootView.findViewById(AcWfResourceUtils.getId(mContext,"iv_forget_password_code"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext,"layout_back"));
        mBtForgetPasswordConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext,"bt_forget_password_confirm"));
        mTvForgetPasswordTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_forget_password_title"));
        setTitleFonts();

        mIvForgetPasswordCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Goes back by showing the static login dialog instance when one exists, otherwise
                // a newly created one.
                if(AcWfAccountLoginDialog.INSTANCE == null){
                    new AcWfAccountLoginDialog(mContext).show();
                }else {
                    AcWfAccountLoginDialog.INSTANCE.show();
                }
            }
        });


        mBtForgetPasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImageCode();
            }
        });
    }

    private void setTitleFonts(){
        Typeface typeface = AccountManager.getInstance().getFonts();
        if(typeface != null){
            mTvForgetPasswordTitle.setTypeface(typeface);
        }
    }


    @Override
    public void show() {
        super.show();
        mEtForgetPasswordAccount.setText(TextUtils.isEmpty(username)?WFASPUtil.getUsername(mContext):username);
        mEtForgetPasswordCode.setText("");
        // Clearing the code and fetching a new captcha on each show makes a reopened dialog start
        // fresh. The request reads the account text set just above, so it has to come after that
        // setText.
        getVerificationCode();
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // No request is sent when netWrokErrToast returns true.
        if(netWrokErrToast()){
            return;
        }
        // The captcha is requested for the current trimmed account text. On error only a log line
        // is written and the previous image stays in place.
        AcWfApiClient.getVerificationCode(getUsername(), new AcWfBitmapCallback() {
            @Override
            public void onResponse(Bitmap response, int id) {
                WFLogUtil.iT(TAG,"getVerificationCode:"+response.toString());
                mIvForgetPasswordCode.setImageBitmap(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG,"getVerificationCode onError:"+e.toString());
            }
        });
    }
    /**
     * Trimmed, so " user01 " and "user01" give the same account name.
     */
    private String getUsername(){
        return mEtForgetPasswordAccount.getText().toString().trim();
    }

    /**
     * 检查图形验证码
     */
    private void checkImageCode() {
        // Unlike the account, the code is not trimmed. CheckUtils.checkCode decides whether it is
        // acceptable, and the method returns early when it is not.
        String imageCode = mEtForgetPasswordCode.getText().toString();
        if(!CheckUtils.checkCode(mContext,imageCode)){
            return;
        }
        if(netWrokErrToast()){
            return;
        }
        // Captured once, so the captcha check, the bind lookup and the next dialog all use the
        // same account even if the field is edited while requests are pending.
        final String username = getUsername();
        AcWfApiClient.checkImageCode(username, imageCode, new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                WFLogUtil.iT(TAG,"checkImageCode response:"+response);
                int code = response.result.code;
                // Only a successful check leads on to the bind lookup, which receives the same
                // code as its access code. Any other result shows the message mapped from the
                // result code and refreshes the captcha.
                if(response.success()){
                    getBindInformation(username,imageCode);
                }else {
                    String msg = AcWfApiClient.getErrorMsg(mContext,code);
                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                    getVerificationCode();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG,"checkImageCode onError:"+e.toString());
                getVerificationCode();
            }
        });
    }

    private void getBindInformation(final String username,String accessCode){
        AcWfApiClient.getBindInformation(username, accessCode, new AcWfGsonCallback(mContext) {

            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;
                if(response.success()){
                    dealResponse(response,username);
                }else{
                    getVerificationCode();
                    String msg = AcWfApiClient.getErrorMsg(mContext,code);
                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                WFLogUtil.iT(TAG,"getBindInformation onError:"+e.toString());
                getVerificationCode();
            }
        });
    }

    /**
     * Picks the next step from the bound contacts. Both phone and email open a chooser dialog,
     * exactly one of them opens the reset dialog for that contact, and neither shows a toast while
     * this dialog stays open.
     */
    private void dealResponse(AcWfResponseResult response,String username){
        if(!TextUtils.isEmpty(response.user.phone) && !TextUtils.isEmpty(response.user.email)){
            dismiss();
            new AcWfSelectResetOptionsDialog(mContext,username,response.user.email,response.user.phone).show();
        }else if(!TextUtils.isEmpty(response.user.phone)){
            // ModifyPasswordType is static and is set before the reset dialog is created; here 0
            // goes with a phone target and 1 with an email target.
            AcWfResetPasswordDialog.ModifyPasswordType = 0;

            new AcWfResetPasswordDialog(mContext,username,response.user.phone).show();
            dismiss();
        }else if(!TextUtils.isEmpty(response.user.email)){
            AcWfResetPasswordDialog.ModifyPasswordType = 1;
            new AcWfResetPasswordDialog(mContext,username,response.user.email).show();
            dismiss();
        }else {
            AcWfAppUtil.toastWithResource(mContext,"account_string_unbind_email_phone");
        }
    }
}
