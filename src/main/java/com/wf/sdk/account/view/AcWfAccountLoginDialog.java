/*
 * Shows the account-and-password login dialog. initView binds views through ids looked up by name,
 * show fills the fields from saved preferences and loads the remembered accounts, and onClick
 * routes taps to login, the account drop-down, the forgot-password dialog, the password toggle or
 * the back action. login validates the input and sends the MD5 of the password. On success it
 * saves the credentials and the remembered accounts, then hands the response to AccountManager.
 * The static INSTANCE is set on construction and cleared on dismiss, and an optional secure
 * keyboard is set up on focus gain and closed on hide or when the activity pauses.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.adapter.AccountsAdapter;
import com.wf.sdk.account.constants.LoginType;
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
import com.wf.sdk.account.utils.ViewUtil;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 登录界面
 */
public class AcWfAccountLoginDialog extends AcWfBaseDialog implements View.OnClickListener {
    private final static String TAG = AcWfAccountLoginDialog.class.getSimpleName();
    private final Activity mActivity;
    /**
     * Points at the most recently constructed dialog; dismiss resets it to null, while hide leaves
     * it set.
     */
    public static AcWfAccountLoginDialog INSTANCE;

    private ImageView mLayoutBack;
    private LinearLayout mLlAccountLogin;
    private EditText etUsername;
    private EditText etPassword;
    private ImageView mIvAccountLoginHidePassword;
    private ImageView mLlAccountLoginSelected;
    private Button mBtAccountLoginConfirm;
    private TextView mTvAccountLoginForgetPassword;
    private TextView mTvLoginTitle;
    /**
     * Created on the first forgot-password click and reused after that.
     */
    private AcWfForgetPasswordDialog forgetPasswordDialog;
    /**
     * Stays null unless the secure keyboard is enabled and the window has gained focus.
     */
    private PopwinSoftkeyboard pwdKeyboard;
    private PopupWindow mSelectWindow;
    /**
     * 管理账号
     */
    private LinkedHashMap<String, String> mAccounts;

    /**
     * The context must be an Activity, because it is cast here and kept for the keyboard, pop-ups
     * and child dialogs; any other context throws ClassCastException.
     */
    public AcWfAccountLoginDialog(Context context) {
        super(context);
        INSTANCE = this;
        mActivity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_login");
    }

    @Override
    protected void initView() {
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mLlAccountLogin = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_account_login"));
        etUsername = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_account_login_username"));
        etPassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "et_account_login_password"));
        mIvAccountLoginHidePassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "iv_account_login_hide_password"));
        mLlAccountLoginSelected = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_account_login_selected"));
        mBtAccountLoginConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_account_login_confirm"));
        mTvAccountLoginForgetPassword = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_account_login_forget_password"));
        mTvLoginTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_login_title"));

        setTitleTypeface();

        mLayoutBack.setOnClickListener(this);
        mBtAccountLoginConfirm.setOnClickListener(this);
        mTvAccountLoginForgetPassword.setOnClickListener(this);
        mIvAccountLoginHidePassword.setOnClickListener(this);
        mLlAccountLoginSelected.setOnClickListener(this);

        // The tag holds the toggle state that hideOrShowPassword reads; it starts as hide, with
        // the hidden-password icon and the masked input type.
        mIvAccountLoginHidePassword.setTag("hide");
        mIvAccountLoginHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext,
                "account_hide_password"));
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                .TYPE_CLASS_TEXT);
        etPassword.setTypeface(Typeface.SANS_SERIF);
        // The toggle icon starts out gone, although its click listener stays registered.
        mIvAccountLoginHidePassword.setVisibility(View.GONE);
        // Registers with the SDK so the secure keyboard is closed when the host activity pauses.
        setActivityCallback();
    }

    private void setTitleTypeface() {
        Typeface fonts = AccountManager.getInstance().getFonts();
        // Keeps the layout's default title font when AccountManager provides none.
        if (fonts != null) {
            mTvLoginTitle.setTypeface(fonts);
        }
    }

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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WFLogUtil.iT(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        // Runs on every focus gain, so the keyboard is set up again each time the dialog comes
        // back into focus.
        if (hasFocus) {
            initPwKeyboard();
        }
    }

    private void initPwKeyboard() {
        // The secure keyboard is opt-in through the init parameters; without it pwdKeyboard stays
        // null.
        if (!InitParamManager.getInstance().secureKeyboard()) {
            WFLogUtil.iT(TAG, "未配置安全键盘开关:");
            return;
        }
        pwdKeyboard = PopwinSoftkeyboard.getInstance(mActivity).initEditText(etPassword, true, true, false, false, 11).setTitle("密码安全键盘");
    }

    private void dismissPwdKeyboard() {
        AcWfAppUtil.dismissPwdKeyboard(mActivity, pwdKeyboard);
    }

    /**
     * 密码显示/隐藏
     */
    public void hideOrShowPassword() {
        // Switches between the two tag values: hide changes the input type and moves to the show
        // icon, and show restores the masked type and the hide icon. Any other tag changes only
        // the typeface and the cursor.
        String tag = (String) mIvAccountLoginHidePassword.getTag();
        if ("hide".equals(tag)) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIvAccountLoginHidePassword.setTag("show");
            mIvAccountLoginHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext,
                    "account_show_password"));
        } else if ("show".equals(tag)) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
            mIvAccountLoginHidePassword.setTag("hide");
            mIvAccountLoginHidePassword.setImageResource(AcWfResourceUtils.getDrawableId(mContext,
                    "account_hide_password"));
        }
        // Changing the input type can reset the typeface and the cursor, so both are set again and
        // the cursor is moved to the end of the text.
        etPassword.setTypeface(Typeface.SANS_SERIF);
        etPassword.setSelection(etPassword.getText().length());
    }

    /**
     * 登录
     */
    private void login() {
        final String usernameTmp = getUsername();
        String passwordTmp = getPassword();
        // 登录校验
        boolean ret = CheckUtils.checkLogin(mContext, usernameTmp, passwordTmp);
        // Nothing is sent or recorded when CheckUtils rejects the input.
        if (!ret) return;

        // Records the attempt before the request, so every attempt that passes validation is
        // counted whatever its outcome.
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
        // Only the MD5 of the trimmed password goes to the server.
        final String password = AcWfMD5.md5(passwordTmp);
        // The username is read from the field again rather than taken from usernameTmp, and the
        // callback reads both fields when the response arrives, so edits made while waiting change
        // what gets saved.
        AcWfApiClient.login(getUsername(), password, new AcWfGsonCallback(mContext) {
            @Override
            public void onResponse(AcWfResponseResult ret, int id) {
                int errCode = ret.result.code;
                int rn = ret.rn;
                // Codes 2031 and 2032 are checked first and skip both the success path and the
                // failure event; 2031 shows the child tip using rn, and 2032 shows the server's
                // message.
                if (errCode == ResultCode.FAIL_CODE_2031) {
                    ViewUtil.showChildTip(mActivity, rn, null);
                } else if (errCode == ResultCode.FAIL_CODE_2032) {
                    WFCommonUtil.showTip(mContext, ret.result.message, null);
                } else {
                    if (ret.success()) {
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN_SUC);
                        WFASPUtil.setAccountType(mContext, LoginType.GAME.index);
                        WFASPUtil.setUsername(mContext, getUsername());
                        // Saves the trimmed plain password rather than the MD5, so that show can
                        // put it back into etPassword next time.
                        WFASPUtil.setPassword(mContext, getPassword());
                        //保存记住的账号
                        AccountDao.getInstance().saveAccounts(mContext, getUsername(), getPassword());
                        // Dismissing here also clears INSTANCE before AccountManager takes over
                        // the response.
                        dismiss();
                        AccountManager.getInstance().dealResponse(mActivity, ret);
                    } else {
                        // The toast text comes from AcWfApiClient's mapping of errCode, and the
                        // same text is reported together with the code in the failure event.
                        String msg = AcWfApiClient.getErrorMsg(mContext, errCode);
                        WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, errCode + "", msg, null);
                        AcWfAppUtil.toast(mContext, msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Request failures report a fixed network-error event with no code and show a
                // generic toast, and the dialog stays open for a retry.
                WFLogUtil.iT(TAG, "login onError:" + e.toString());
                WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, null, "网络异常", null);
                showNetWrokErrToast();
            }
        });
    }

    /**
     * 获取密码
     */
    private String getPassword() {
        return etPassword.getText().toString().trim();
    }

    /**
     * 获取用户名
     */
    private String getUsername() {
        return etUsername.getText().toString().trim();
    }

    /**
     * 选择账号
     */
    private void select() {
        // An empty remembered-account map shows no drop-down.
        if (mAccounts != null && mAccounts.isEmpty()) return;

        View view = View.inflate(mActivity, AcWfResourceUtils.getLayoutId(mActivity, "dialog_account_list"), null);
        ListView listView = view.findViewById(AcWfResourceUtils.getId(mActivity, "lv_account_list"));
        LinearLayout layout = view.findViewById(AcWfResourceUtils.getId(mActivity, "ll_account_list"));
        ArrayList<String> keys = new ArrayList<>(mAccounts.keySet());
        AccountsAdapter adapter = new AccountsAdapter(keys);
        listView.setAdapter(adapter);
        // The pop-up is as wide as the login input area and is anchored beneath it. This relies on
        // mLlAccountLogin already having been measured, which is the case once the dialog is on
        // screen.
        mSelectWindow = new PopupWindow(layout, mLlAccountLogin.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mSelectWindow.setOutsideTouchable(true);
        // 设置背景，否则点击外部以及返回键，列表不会消失
        mSelectWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectWindow.setFocusable(true);
        // However the list closes, whether by an outside tap, the back key or a selection,
        // mAccounts is written back, so deletions stay stored.
        mSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //保存下拉时记住的账号
                AccountDao.getInstance().saveAccounts(mContext, mAccounts);
            }
        });
        mSelectWindow.showAsDropDown(mLlAccountLogin, 0, 0);
        adapter.setClickCallback(new AccountsAdapter.ClickCallback() {
            @Override
            public void onSelect(String username) {
                WFLogUtil.iT(TAG, "选择账号:" + username);
                etUsername.setText(username);
                // Fills in the password remembered for that username; the user still has to press
                // the login button.
                etPassword.setText(mAccounts.get(username));
                AccountDao.getInstance().saveAccounts(mContext, mAccounts);
                mSelectWindow.dismiss();
            }

            @Override
            public void onDelete(String username) {
                WFLogUtil.iT(TAG, "删除帐号:" + username);
                mAccounts.remove(username);
                AccountDao.getInstance().saveAccounts(mContext, mAccounts);
                // If the deleted account is the one in the username field, both fields and the
                // saved username and password are cleared, so show will not restore it.
                if (username.equals(getUsername())) {
                    etUsername.setText("");
                    etPassword.setText("");
                    cleanAccount();
                }
                // The list closes by itself once the last account is removed.
                if (mAccounts.size() == 0)
                    mSelectWindow.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each show refreshes the fields from the saved username and password and reloads the
        // remembered accounts, so the dialog reflects what is stored whenever it reappears.
        etUsername.setText(WFASPUtil.getUsername(mActivity));
        etPassword.setText(WFASPUtil.getPassword(mActivity));
        mAccounts = AccountDao.getInstance().getAccounts(mActivity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static reference once the dialog is gone; hide does not do this.
        INSTANCE = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids come from name lookups at run time rather than constants, so a switch cannot be
        // used and they are compared in an if-else chain.
        if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {
            this.dismiss();
            // Reuses the main login dialog's live instance when there is one, and otherwise builds
            // a new one.
            if (AcWfMainLoginDialog.mInstance == null) {
                new AcWfMainLoginDialog(mContext, true).show();
            } else {
                AcWfMainLoginDialog.mInstance.show();
            }
            WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_BACK_TO_LOGIN_VIEW);
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_account_login_selected")) {
            select();
        } else if (id == AcWfResourceUtils.getId(mContext, "bt_account_login_confirm")) {
            login();
        } else if (id == AcWfResourceUtils.getId(mContext, "tv_account_login_forget_password")) {
            forgetPassword();
        } else if (id == AcWfResourceUtils.getId(mContext, "iv_account_login_hide_password")) {
            hideOrShowPassword();
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        // The current username is passed through a static field and is set before the
        // forgot-password dialog is created or shown.
        AcWfForgetPasswordDialog.username = getUsername();
        if (forgetPasswordDialog == null) {
            forgetPasswordDialog = new AcWfForgetPasswordDialog(mActivity);
            forgetPasswordDialog.show();
        } else {
            if (!forgetPasswordDialog.isShowing()) {
                forgetPasswordDialog.show();
            }
        }
        // Hiding rather than dismissing keeps this dialog and INSTANCE alive for the return, and
        // through the hide override it also closes the secure keyboard.
        this.hide();
    }

    /**
     * 清除账号数据
     */
    private void cleanAccount() {
        // Empties the saved username and password, so the next show starts with blank fields.
        WFASPUtil.setUsername(mContext, "");
        WFASPUtil.setPassword(mActivity, "");
    }

}
