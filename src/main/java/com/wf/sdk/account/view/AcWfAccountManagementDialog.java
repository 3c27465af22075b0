/*
 * Shows the account-management panel with four entries: bind phone, bind email, real-name
 * verification and change password, plus a back button. Each time it is shown for a GAME-type
 * account, it asks the server for the bound email and phone and keeps them in fields. A click then
 * either opens the matching bind dialog and hides this panel, or shows a tip with the masked
 * existing binding. The static INSTANCE is set in the constructor and cleared in dismiss, so child
 * dialogs can show this panel again or close it. The back button shows the account center dialog
 * and dismisses this one.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import okhttp3.Call;

/**
 * 描述：管理账号界面
 */
public class AcWfAccountManagementDialog extends AcWfBaseDialog implements View.OnClickListener {
    /**
     * 绑定手机界面布局
     */
    private LinearLayout mLlManagementBindPhone;
    /**
     * 绑定手机图标
     */
    private ImageView mIvManagementBindPhone;
    /**
     * 绑定手机文字
     */
    private TextView mTvManagementBindPhone;
    /**
     * 绑定邮箱界面布局
     */
    private LinearLayout mLlManagementBindEmail;
    /**
     * 绑定邮箱图标
     */
    private ImageView mIvManagementBindEmail;
    /**
     * 绑定邮箱文字
     */
    private TextView mTvManagementBindEmail;
    /**
     * 实名认证界面布局
     */
    private LinearLayout mLlManagementVerified;
    /**
     * 实名认证图标
     */
    private ImageView mIvManagementVerified;
    /**
     * 实名认证文字
     */
    private TextView mTvManagementVerified;
    /**
     * 修改密码界面布局
     */
    private LinearLayout mLlManagementChangePassword;
    /**
     * 修改密码图标
     */
    private ImageView mIvManagementChangePassword;
    /**
     * 修改密码文字
     */
    private TextView mTvManagementChangePassword;
    /**
     * 返回
     */
    private ImageView layout_back;
    /**
     * 绑定手机界面
     */
    private AcWfBindPhoneDialog bindPhoneDialog;
    /**
     * 绑定邮箱界面
     */
    private AcWfBindEmailDialog bindEmailDialog;
    /**
     * 实名认证界面
     */
    private AcWfVerifiedDialog verifiedDialog;
    /**
     * 绑定的手机号
     */
    private String phone;
    /**
     * 绑定的邮箱
     */
    private String email;
    /**
     * 管理账号界面的标题
     */
    private TextView mTvManagementTitle;
    /**
     * Points to the most recently constructed panel until dismiss clears it. The bind-email dialog
     * reads it to show this hidden panel again, or to close it after a successful bind.
     */
    public static AcWfAccountManagementDialog INSTANCE;
    /**
     * 日志的TAG
     */
    private String TAG = AcWfAccountManagementDialog.class.getSimpleName();

    /**
     * 构造方法
     */
    public AcWfAccountManagementDialog(Context context) {
        super(context);
        INSTANCE = this;
    }

    @Override
    protected int getLayoutId() {
        // The layout and every view ID are looked up by resource name, so these strings must match
        // the names in the layout file.
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_account_management");
    }

    @Override
    protected void initView() {
        mLlManagementBindPhone = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_bind_phone"));
        mIvManagementBindPhone = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_bind_phone"));
        mTvManagementBindPhone = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_bind_phone"));

        mLlManagementBindEmail = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_bind_email"));
        mIvManagementBindEmail = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_bind_email"));
        mTvManagementBindEmail = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_bind_email"));

        mLlManagementVerified = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_verified"));
        mIvManagementVerified = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_verified"));
        mTvManagementVerified = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_verified"));

        mLlManagementChangePassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_management_change_password"));
        mIvManagementChangePassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_management_change_password"));
        mTvManagementChangePassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_change_password"));
        mTvManagementTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_management_title"));
        // This must run after mTvManagementTitle is found, because setTitleFonts sets the typeface
        // on that view.
        setTitleFonts();
        layout_back = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        mLlManagementBindPhone.setOnClickListener(this);
        mLlManagementBindEmail.setOnClickListener(this);
        mLlManagementVerified.setOnClickListener(this);
        mLlManagementChangePassword.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        // Runs last, once all rows and their children have been looked up, because it changes the
        // enabled state of each of them.
        initViewType();
    }

    /**
     * 设置标题的字体
     */
    private void setTitleFonts() {
        Typeface typeface = AccountManager.getInstance().getFonts();
        // With no custom font, the title keeps the typeface set in the layout.
        if (typeface != null)
            mTvManagementTitle.setTypeface(typeface);
    }

    /**
     * 根据登录方式显示布局
     */
    private void initViewType(){
        // Only GAME login accounts get enabled phone, email and password rows. Android delivers no
        // click events to a disabled row, so other account types can't open those dialogs. The
        // verification row is never disabled here.
        boolean isEnable = WFASPUtil.getAccountType(mContext) == LoginType.GAME.index;
        mIvManagementBindPhone.setEnabled(isEnable);
        mIvManagementBindEmail.setEnabled(isEnable);
        mIvManagementChangePassword.setEnabled(isEnable);

        mTvManagementBindPhone.setEnabled(isEnable);
        mTvManagementBindEmail.setEnabled(isEnable);
        mTvManagementChangePassword.setEnabled(isEnable);

        mLlManagementBindEmail.setEnabled(isEnable);
        mLlManagementBindPhone.setEnabled(isEnable);
        mLlManagementChangePassword.setEnabled(isEnable);
    }

    @Override
    public void onClick(View v) {
        // IDs are compared against names resolved at runtime, so each branch looks up the same
        // names used in initView.
        int id = v.getId();
        if (id == AcWfResourceUtils.getId(mContext, "ll_management_bind_phone")) {
            WFLogUtil.iT(TAG, "绑定手机");
            // phone stays null until getBindEmail succeeds, or for ever for non-GAME accounts, so
            // an empty value opens the bind dialog.
            if (TextUtils.isEmpty(phone)) {
                showBindPhone();
                // hide rather than dismiss keeps INSTANCE and the cached values, so the bind
                // dialog's back button can bring this panel back.
                hide();
            } else {
                String phoneStart = phone.substring(0, 3);
                String phoneEnd = phone.substring(8, phone.length());
                // Keeps the first three characters and everything from index 8 onward. For
                // example, 13812345678 becomes 138****5678.
                String message = phoneStart + "****" + phoneEnd;
                showTips("account_string_already_bind_phone", message);
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_management_bind_email")) {
            WFLogUtil.iT(TAG, "绑定邮箱");
            if (TextUtils.isEmpty(email)) {
                showBindEmail();
                hide();
            } else {
                String emailStar = email.substring(0, 3);
                String end = email.substring(email.indexOf("@"), email.length());
                String message = emailStar + "****" + end;
                showTips("account_string_already_bind_mail", message);
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_management_verified")) {
            WFLogUtil.iT(TAG, "实名认证");
            // An empty message makes showTips show the resource string without formatting.
            showTips("account_string_already_verified", "");
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_management_change_password")) {
            WFLogUtil.iT(TAG, "修改密码");
            // A new change-password dialog is built on every click. Only this panel is hidden.
            new AcWfChangePasswordDialog(mContext).show();
            hide();
        } else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            WFLogUtil.iT(TAG, "关闭");
            dismissDialog();
        }

    }

    /**
     * 显示总账号界面，并关闭当前界面
     */
    private void dismissDialog(){
        // Reuses the existing account center dialog if one is alive, otherwise creates one.
        if (AcWfAccountCenterDialog.sInstance == null){
            new AcWfAccountCenterDialog(mContext).show();
        }else{
            AcWfAccountCenterDialog.sInstance.show();
        }
        // Runs after the center dialog is shown. dismiss also clears this panel's cached bindings
        // and its static reference.
        dismiss();
    }

    /**
     * 显示绑定邮箱界面
     */
    private void showBindEmail() {
        // The bind-email dialog is created once and reused until dismiss nulls the field. It is
        // only shown if it is not already visible.
        if (bindEmailDialog == null) {
            bindEmailDialog = new AcWfBindEmailDialog(mContext);
            bindEmailDialog.show();
        } else if (!bindEmailDialog.isShowing()) {
            bindEmailDialog.show();
        }
    }

    /**
     * 显示绑定手机界面
     */
    private void showBindPhone() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new AcWfBindPhoneDialog(mContext);
            bindPhoneDialog.show();
        } else if (!bindPhoneDialog.isShowing()) {
            bindPhoneDialog.show();
        }
    }

    /**
     * 显示提示信息
     * @param resName 提示文字的资源名
     * @param message 填入提示文字的内容，为空时不格式化
     */
    private void showTips(String resName, String message) {
        String formatSource = AcWfAppUtil.getStringWithResource(mContext, resName);
        String format = formatSource;
        // When message is empty, String.format is skipped and the resource text is shown as it is.
        if (!TextUtils.isEmpty(message))
            format = String.format(formatSource, message);
        WFCommonUtil.showTip(mContext, format, null);
    }

    @Override
    public void show() {
        super.show();
        // Every show for a GAME account fetches the bindings again, including when a child
        // dialog's back button re-shows this panel, so a new binding shows up.
        if (WFASPUtil.getAccountType(mContext) == LoginType.GAME.index) {
            getBindEmail();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the cached values and child dialog references means the next panel starts with
        // fresh bindings and new child dialogs.
        email = null;
        phone = null;
        INSTANCE = null;
        bindEmailDialog = null;
        bindPhoneDialog = null;
        verifiedDialog = null;
    }

    /**
     * 获取绑定邮箱和手机号码
     */
    private void getBindEmail() {

        // The request is asynchronous. Until it answers, email and phone are null, so a click in
        // that window opens the bind dialog.
        AcWfApiClient.getBindEmail(WFASPUtil.getUsername(mContext),WFASPUtil.getToken(mContext), new AcWfGsonCallback() {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                // The result code is read before the success check because the failure branch
                // needs it to look up the error text.
                int code = response.result.code;
                if (response.success()) {
                    email = response.user.email;
                    WFLogUtil.iT(TAG, "email" + email);
                    // The email is also saved to preferences. The phone is kept only in this
                    // field.
                    WFASPUtil.setEmail(mContext,email);
                    phone = response.user.phone;
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);

                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged. email and phone keep whatever they held before.
                WFLogUtil.iT(TAG, "getBindEmail onError:" + e.toString());
            }

        });
    }
}
