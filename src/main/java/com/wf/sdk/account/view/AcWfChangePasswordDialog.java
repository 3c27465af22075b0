/*
 * Changes the signed-in user's password. It validates the old, new and repeated new entries, then
 * sends MD5 hashes of the old and new passwords, with the stored username and token, to the change
 * endpoint. On success it stores the new plain password in preferences and in the saved-accounts
 * store, and closes the account dialogs. When the init parameters enable it, each of the three
 * fields gets a secure soft keyboard, bound every time the window gains focus. The keyboards are
 * dismissed when the dialog hides or the host activity pauses. Each of the two new-password fields
 * has an icon that toggles masking, and the icon's tag records the current state.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.constants.ResultCode;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.iwfcallback.AcWfGsonCallback;
import com.wf.sdk.account.net.AcWfApiClient;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfMD5;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckUtils;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import okhttp3.Call;

public class AcWfChangePasswordDialog extends AcWfBaseDialog implements View.OnClickListener {
    private static final String TAG = AcWfChangePasswordDialog.class.getSimpleName();
    private EditText mEtChangePasswordOld;
    private EditText mEtChangePasswordNew;
    private EditText mEtChangePasswordNewTwo;
    private Button mBtChangePasswordConfirm;
    private ImageView mLayoutBack;
    private ImageView mIvChangeHideNewPassword;
    private ImageView mIvChangeHideNewPasswordTwo;
    private TextView mTvChangePasswordTitle;

    private PopwinSoftkeyboard mPwdKeyboard;
    private PopwinSoftkeyboard mPwdKeyboardNew;
    private PopwinSoftkeyboard mPwdKeyboardNewTwo;

    /**
     * Holds the host activity, which the secure keyboards and their dismissal need.
     */
    private final Activity mActivity;

    public AcWfChangePasswordDialog(Context context) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        super(context);
        mActivity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_change_password");
    }

    @Override
    protected void initView() {
        mEtChangePasswordOld = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_change_password_old"));
        mEtChangePasswordNew = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_change_password_new"));
        mEtChangePasswordNewTwo = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_change_password_new_two"));
        mBtChangePasswordConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_change_password_confirm"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mIvChangeHideNewPassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password"));
        mIvChangeHideNewPasswordTwo = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password_two"));
        mTvChangePasswordTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_change_password_title"));
        // The custom title typeface is applied only when AccountManager provides one; otherwise
        // the layout's font stays.
        Typeface fonts = AccountManager.getInstance().getFonts();
        if (fonts != null) {
            mTvChangePasswordTitle.setTypeface(fonts);
        }

        mBtChangePasswordConfirm.setOnClickListener(this);
        mIvChangeHideNewPassword.setOnClickListener(this);
        mIvChangeHideNewPasswordTwo.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        // Must run after the views are found, because it sets the "hide" tags that the toggle
        // logic reads.
        initHidePasswordBt();
        setActivityCallback();
    }

    private void setActivityCallback() {
        // Registers a callback with the SDK whose onPause closes the keyboards, so they are not
        // left open over a paused activity.
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                dismissPwdKeyboard();
            }
        });
    }

    /**
     * Hiding the dialog also closes any keyboards it bound.
     */
    @Override
    public void hide() {
        super.hide();
        dismissPwdKeyboard();
    }

    /**
     * 焦点改变
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WFLogUtil.iT(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        // Keyboards are bound only on gaining focus, so each time focus returns they are bound to
        // the fields again.
        if (hasFocus) {
            initPwKeyboard();
        }
    }

    private void initPwKeyboard() {
        // When the secure keyboard switch is off, no keyboards are bound here and the keyboard
        // fields keep whatever they held before.
        if (!InitParamManager.getInstance().secureKeyboard()) {
            WFLogUtil.iT(TAG, "未配置安全键盘开关:");
            return;
        }
        // Each field gets its own keyboard from getInstance for the same activity, with the same
        // options and title.
        mPwdKeyboard = PopwinSoftkeyboard.getInstance(mActivity).initEditText(mEtChangePasswordOld, true, true, false, false, 11).setTitle("密码安全键盘");
        mPwdKeyboardNew = PopwinSoftkeyboard.getInstance(mActivity).initEditText(mEtChangePasswordNew, true, true, false, false, 11).setTitle("密码安全键盘");
        mPwdKeyboardNewTwo = PopwinSoftkeyboard.getInstance(mActivity).initEditText(mEtChangePasswordNewTwo, true, true, false, false, 11).setTitle("密码安全键盘");
    }

    private void dismissPwdKeyboard() {
        AcWfAppUtil.dismissPwdKeyboard(mActivity, mPwdKeyboard);
        AcWfAppUtil.dismissPwdKeyboard(mActivity, mPwdKeyboardNew);
        AcWfAppUtil.dismissPwdKeyboard(mActivity, mPwdKeyboardNewTwo);
    }

    public void initHidePasswordBt() {
        // Only the first icon is checked; the method assumes the other views were found at the
        // same time.
        if (mIvChangeHideNewPassword == null) {
            WFLogUtil.iT(TAG, "控件未初始化iv_change_hide_new_password:" + mIvChangeHideNewPassword);
            return;
        }
        // Initial state for both fields: tag "hide", the hide icon, and masked text input.
        mIvChangeHideNewPassword.setTag("hide");
        mIvChangeHideNewPassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
        mEtChangePasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The typeface is set after the input type, because password input types can change the
        // field's font.
        mEtChangePasswordNew.setTypeface(Typeface.SANS_SERIF);

        mIvChangeHideNewPasswordTwo.setTag("hide");
        mIvChangeHideNewPasswordTwo.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
        mEtChangePasswordNewTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtChangePasswordNewTwo.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AcWfResourceUtils.getId(mContext, "bt_change_password_confirm")) {
            WFLogUtil.iT(TAG, "确定");
            String oldPassword = getOldPassword();
            String newPassword = getNewPassword();
            String newPassword_two = getNewPasswordTwo();
            // Validation runs before the network check, and a true result from netWrokErrToast
            // stops the request.
            if (CheckUtils.checkChangePassword(mContext, oldPassword, newPassword, newPassword_two)) {
                if (netWrokErrToast())
                    return;
                changePassword(oldPassword, newPassword);
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            WFLogUtil.iT(TAG, "关闭");
            // Back closes this dialog and shows the account management dialog again if it exists.
            dismiss();
            if (AcWfAccountManagementDialog.INSTANCE != null) {
                AcWfAccountManagementDialog.INSTANCE.show();
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password")) {
            hideShowPassword(mIvChangeHideNewPassword, mEtChangePasswordNew);
        } else if (id == AcWfResourceUtils.getId(mContext, "iv_change_hide_new_password_two")) {
            hideShowPassword(mIvChangeHideNewPasswordTwo, mEtChangePasswordNewTwo);
        }
    }

    /**
     * A "hide" tag switches the field to visible and a "show" tag switches it back to masked. Any
     * other tag leaves the input type unchanged, but the typeface and cursor are still reset. The
     * cursor is moved to the end of the text so typing continues after what is already there.
     */
    private void hideShowPassword(ImageView toggleIcon, EditText passwordEdit) {
        String tag = (String) toggleIcon.getTag();
        if ("hide".equals(tag)) {//隐藏
            //显示密码设置tag; no input class is set, so the text is shown in plain form
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setTag("show");
            toggleIcon.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_show_password"));
        } else if ("show".equals(tag)) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setTag("hide");
            toggleIcon.setImageResource(AcWfResourceUtils.getDrawableId(mContext, "account_hide_password"));
        }
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        Editable etable = passwordEdit.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * 修改密码
     */
    private void changePassword(String oldPassword, String newPassword) {
        // Username and token are read once, so the success branch saves the same username that was
        // sent.
        String username = WFASPUtil.getUsername(mContext);
        String token = WFASPUtil.getToken(mContext);

        // Only MD5 hashes of the old and new passwords are sent, never the typed text itself.
        AcWfApiClient.changePassword(username, AcWfMD5.md5(oldPassword), AcWfMD5.md5(newPassword), token, new AcWfGsonCallback(mContext) {
            @Override
            public void onResponse(AcWfResponseResult response, int id) {
                int code = response.result.code;

                if (response.success()) {
                    AcWfAppUtil.toastWithResource(mContext, "account_string_reset_password_success");
                    // The plain new password, not its hash, is stored in preferences and in the
                    // saved-accounts store.
                    WFASPUtil.setPassword(mContext, newPassword);
                    AccountDao.getInstance().saveAccounts(mContext, username, newPassword);
                    // After a successful change, this dialog, the management dialog and the
                    // account center dialog are all closed.
                    AcWfChangePasswordDialog.this.dismiss();
                    if (AcWfAccountManagementDialog.INSTANCE != null) {
                        AcWfAccountManagementDialog.INSTANCE.dismiss();
                    }
                    if (AcWfAccountCenterDialog.sInstance != null) {
                        AcWfAccountCenterDialog.sInstance.dismiss();
                    }
                } else if (code == ResultCode.FAIL_CODE_2006) {
                    AcWfAppUtil.toastWithResource(mContext, "account_string_old_password_error");
                } else {
                    String errorMsg = AcWfApiClient.getErrorMsg(mContext, code);
                    AcWfAppUtil.toast(mContext, errorMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the dialog stays open with the fields filled.
                WFLogUtil.iT(TAG, "changePassword onError:" + e.toString());
            }
        });
    }

    /**
     * The value is trimmed so surrounding spaces are removed before validation and hashing.
     */
    private String getNewPasswordTwo() {
        return mEtChangePasswordNewTwo.getText().toString().trim();
    }

    private String getNewPassword() {
        return mEtChangePasswordNew.getText().toString().trim();
    }

    private String getOldPassword() {
        return mEtChangePasswordOld.getText().toString().trim();
    }

}
