/*
 * Collects a real name and ID card number, checks their form locally, sends them for verification
 * and acts on the reply. initView wires the back and confirm controls. Confirm runs validate,
 * which, once the checks pass, shows the progress dialog and calls AcWfApiClient.verifyCard with
 * gsonCallback. The reply either logs the user out (code 2032), completes verification and login,
 * or toasts the server message. Back reopens the main login dialog, and every onStop sends the
 * real-name broadcast.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import okhttp3.Call;

/**
 * 实名资料提交
 */
public class AcWfVerifiedDialog extends AcWfBaseDialog implements View.OnClickListener {
    private static final String TAG = AcWfVerifiedDialog.class.getSimpleName();

    private TextView mTvVerifiedConfirm;
    private TextView mTvVerifiedContent;
    private EditText mEtVerifiedName;
    private EditText mEtVerifiedCard;
    private ImageView mLayoutBack;
    private TextView mTvVerifiedTitle;
    /**
     * Set only by the two-argument constructor; onLoginSuccess hands it to AccountManager, so it
     * stays null in the in-game flow.
     */
    private AcWfResponseResult mResponseResult;//登录响应数据
    private String mTipContent; // 游戏内实名认证提示语


    private TextView mTvTipContent;

    /**
     * Set only by the four-argument constructor; notified with onFinish after a successful
     * verification.
     */
    private BindIdCardDialogCloseListener mBindIdCardDialogCloseListener;

    // 第二种形式初始化
    public AcWfVerifiedDialog(Context context, int type, String content, BindIdCardDialogCloseListener bindIdCardDialogListener) {
        super(context);
        this.mTipContent = content;
        this.mBindIdCardDialogCloseListener = bindIdCardDialogListener;
    }

    /**
     * Login flow: the result is kept so that a successful verification can finish the login with
     * it.
     */
    public AcWfVerifiedDialog(Context context, AcWfResponseResult result) {
        super(context);
        this.mResponseResult = result;
    }

    @Override
    protected int getLayoutId() {
        // Layout and view ids are looked up by resource name, so these names must match the
        // shipped resources.
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_verified");
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTvVerifiedConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_verified_confirm"));
        mTvVerifiedContent = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_verified_content"));
        mEtVerifiedName = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_verified_name"));
        mEtVerifiedCard = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_verified_card"));

        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        mTvVerifiedTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_verified_title"));

        // The account manager's typeface is applied only when one exists; otherwise the layout's
        // font stays.
        setTitleFonts();

        mLayoutBack.setOnClickListener(this);
        mTvVerifiedConfirm.setOnClickListener(this);
        // Must run after mTvVerifiedContent is found, since it writes into that view.
        showTipContent();
    }

    private void setTitleFonts() {
        Typeface fonts = AccountManager.getInstance().getFonts();
        if (fonts != null) {
            mTvVerifiedTitle.setTypeface(fonts);
        }
    }


    private void showTipContent() {
        if (!TextUtils.isEmpty(mTipContent)) {
            // 用于游戏内实名认证 第二种形式
            mTvVerifiedContent.setText(mTipContent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at runtime, so each click compares against fresh lookups.
        if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            WFLogUtil.iT(TAG, "关闭");
            dismissDialog();
        } else if (id == AcWfResourceUtils.getId(mContext, "tv_verified_confirm")) {
            WFLogUtil.iT(TAG, "确认");
            // Logged before validation, so the confirm event is recorded even when the input is
            // then rejected.
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_REAL_NAME_CONFIRM); // 上传埋点日志 start
            validate();
        }
    }

    private void dismissDialog() {
        dismiss();
        // With no live main login dialog, a new one is built with true; otherwise the existing one
        // is shown again.
        if (AcWfMainLoginDialog.mInstance == null) {
            // 第二次弹框传参处理
            new AcWfMainLoginDialog(mContext, true).show();
        } else {
            AcWfMainLoginDialog.mInstance.show();
        }
    }

    /**
     * Shared by every verifyCard request made from validate.
     */
    AcWfGsonCallback gsonCallback = new AcWfGsonCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // The dialog stays open after a network error, so the user can retry.
            progressDialog.dismiss();
            showNetWrokErrToast();
        }

        @Override
        public void onResponse(AcWfResponseResult result, int id) {
            // Read before hiding progress; this assumes result.result is present on every reply.
            int code = result.result.code;
            hideProgress();
            // Checked before success(), so this code takes the logout path whatever success()
            // would return.
            if (code == ResultCode.FAIL_CODE_2032) {
                checkMinorAndLogout(result);
                // 上传埋点日志 实名认证失败
                WFSubmitExtraDataUtil.submitOrSaveData(256);
            } else if (result.success()) {
                AcWfAppUtil.toastWithResource(mContext, "account_string_real_name_success");
                // The status is saved as a string in shared preferences for later reads.
                WFASPUtil.setUserAuthStatus(mContext, String.valueOf(result.userAuthStatus));
                dismiss();
                if (AcWfAccountManagementDialog.INSTANCE != null) {
                    AcWfAccountManagementDialog.INSTANCE.dismiss();
                }
                if (AcWfAccountCenterDialog.sInstance != null) {
                    AcWfAccountCenterDialog.sInstance.dismiss();
                }
                if (mBindIdCardDialogCloseListener != null) {
                    mBindIdCardDialogCloseListener.onFinish();
                }
                WFLogUtil.iT(TAG, "WFUser.getInstance().getRealNameAuthCallBack():" + WFUser.getInstance().getRealNameAuthCallBack());
                // SDK callbacks receive the status before any minor notice is closed.
                callback(result);
                //温馨提示
                // 未成年人弹出温馨提示，只做了提示没有其他功能
                if (AcWfAppUtil.isMinor(result.userAuthStatus)) {
                    WFCommonUtil.showTip(mContext, "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》、《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，由于您的认证为未成年用户，对您的游戏时长和游戏消费有如下限制：\n" +
                                    "【游戏时长限制】\n" +
                                    "未成年用户仅可在周五、周六、周日和法定节假日的20时至21时进行游戏，其他时间无法登录游戏。\n" +
                                    "【游戏消费限制】\n" +
                                    "1、8周岁以下（不含）的用户，无法进行游戏充值；\n" +
                                    "2、8周岁至16周岁（含8周岁、不含16周岁）的用户，单次充值上限50元人民币，每月充值累计上限200元人民币；\n" +
                                    "3、16周岁至18周岁（含16周岁、不含18周岁）的用户，单笔充值上限100元人民币，每月充值累计上限400元人民币。",
                            new WFIDialogListener() {
                                @Override
                                public void clickConfirm() {
                                    onLoginSuccess();
                                }

                                @Override
                                public void clickCancel() {
                                    onLoginSuccess();
                                }
                            });
                } else {
                    onLoginSuccess();
                }
            } else {
                // Other failures keep this dialog open so the input can be corrected.
                WFLogUtil.iT(TAG, "实名认证错误信息：" + result.result.message);
                AcWfAppUtil.toast(mContext, result.result.message);
                // 上传埋点日志 实名认证失败
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_REAL_NAME_FAIL);
            }
        }
    };

    private void validate() {
        if (!validateCheck()) {
            return;
        }
        // Spaces are stripped exactly as in validateCheck, so the submitted values are the ones
        // that were checked.
        String name = mEtVerifiedName.getText().toString().replace(" ", "");
        String idCard = mEtVerifiedCard.getText().toString().replace(" ", "");
        progressDialog.show();
        // The uid comes from the stored login data, not from mResponseResult.
        AcWfApiClient.verifyCard(WFASPUtil.getLoginUid(mContext), name, idCard, gsonCallback);
    }


    private void callback(AcWfResponseResult result) {
        // The two callbacks are optional and independent: one gets only the status, the other gets
        // the status and the age.
        if (WFUser.getInstance().getRealNameAuthCallBack() != null) {
            WFUser.getInstance().getRealNameAuthCallBack().autoResult(result.userAuthStatus);
        }
        if (WFUser.getInstance().getRealNameCallback() != null) {
            WFUser.getInstance().getRealNameCallback().onFinish(result.userAuthStatus, result.age);
        }
    }

    private void onLoginSuccess() {
        // Does nothing in the in-game flow, where no login result was passed.
        if (mResponseResult != null) {
            AccountManager.getInstance().onLoginSuccess(mResponseResult);
        }
    }

    /**
     * 隐藏掉进度条，如果存在的话
     */
    private void hideProgress() {
        // Guarded so it can be called when progress was never shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 检测如果是未成年，效验失败的方法
     */
    private void checkMinorAndLogout(AcWfResponseResult result) {
        WFLogUtil.iT(TAG, "未成年人提示，登出:");
        // The tip is shown with this dialog already closed, and either button logs out.
        dismiss(); // 提示前先关闭掉当前的Dialog
        WFCommonUtil.showTip(mContext, result.result.message, new WFIDialogListener() {
            @Override
            public void clickConfirm() {
                WFLogUtil.iT(TAG, "登出:");
                AccountWfCenter.getInstance().logout();
            }

            @Override
            public void clickCancel() {
                WFLogUtil.iT(TAG, "登出:");
                AccountWfCenter.getInstance().logout();
            }
        });
    }

    /**
     * 判断真实姓名，身份证格式等等
     */
    private boolean validateCheck() {
        // Checks run in order and stop at the first failure: empty name, empty ID, name length,
        // then ID form. Lengths count after space removal; for example, "张 三" becomes 2 characters
        // and passes, while a 16-character name fails.
        String name = mEtVerifiedName.getText().toString().replace(" ", "");
        String idCard = mEtVerifiedCard.getText().toString().replace(" ", "");

        WFLogUtil.iT(TAG, "实名认证错误信息name：");
        WFLogUtil.iT(TAG, "实名认证错误信息idCard：");
        if (TextUtils.isEmpty(name)) {
            AcWfAppUtil.toastWithResource(mContext, "account_string_input_real_name");
            return false;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            AcWfAppUtil.toastWithResource(mContext, "account_string_input_card_number");
            return false;
        }
        if (!(name.length() <= 15 && name.length() >= 2)) {
            AcWfAppUtil.toastWithResource(mContext, "account_string_real_name_tips_name_error");
            return false;
        }
        // A 15-character ID skips verForm entirely, so even non-digit characters pass here.
        if (idCard.length() == 15) {  // 15位为旧版身份证号，不再校验格式
        } else {
            if (!verForm(idCard)) {
                AcWfAppUtil.toastWithResource(mContext, "account_string_real_name_tips_card_info");
                return false;
            }
        }


        return true;
    }

    //idCard 为非空字符串 验证身份证号
    public static boolean verForm(String idCard) {
        boolean flag = false;
        // Only the shape is checked: 15 digits, or 17 digits followed by a digit, X or x. For
        // example, 17 digits plus "X" passes, while 16 digits fails. No checksum or date is
        // checked, and idCard must be non-null.
        if (idCard.matches("^\\d{15}$|^\\d{17}[0-9Xx]$")) {
            flag = true;
        } else {
            System.out.println("Format Error!");
        }

        return flag;
    }

    /**
     * 发送实名认证的广播
     */
    private void sendRealNameBroadCastReceiver() {
        // The broadcast carries only the action, with no extras.
        Intent intent = new Intent();
        intent.setAction("com.wf.sdk.action.realname");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFLogUtil.iT(TAG, "Dialog onStop");
        // Sent on every stop, whether the dialog closed after success, via back or before logout,
        // so receivers must re-read the state themselves.
        sendRealNameBroadCastReceiver();
    }
}
