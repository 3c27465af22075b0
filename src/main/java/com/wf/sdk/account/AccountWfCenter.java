/*
 * Gives one entry point to the account system, forwarding lifecycle, login, logout and real-name
 * calls to the AccountManager singleton and opening the account dialogs itself. init must run
 * first: it stores the activity that showAccountCenter and showPopupWindow build their dialogs on,
 * and initializes AccountManager with the given parameters. Bind-phone results come back through
 * onBindPhoneResult to the single listener set by setBindPhoneListener.
 */
package com.wf.sdk.account;

import android.app.Activity;

import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.iwfcallback.AcWfBindPhoneListener;
import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.view.AcWfAccountCenterDialog;
import com.wf.sdk.account.view.AcWfBindPhoneDialog;
import com.wf.sdk.account.view.AcWfUserCenterDialog;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.utils.WFLogUtil;

/***
 * 账号中心
 */
public class AccountWfCenter {
    private static AccountWfCenter instance;
    /**
     * Set only by init and null until then, so the dialog methods that read it need init to have
     * run.
     */
    private Activity mActivity;
    protected static final String TAG = AccountWfCenter.class.getSimpleName();

    private AccountWfCenter() {
    }

    public static AccountWfCenter getInstance() {
        if (instance == null) {
            instance = new AccountWfCenter();
        }
        return instance;
    }

    public void init(Activity context, AcWfInitParam initParam) {
        WFLogUtil.iT(TAG, "初始化账号系统");
        setActivity(context);
        AccountManager.getInstance().init(context, initParam);
    }

    public void login(AcWfUserCallback userCallback) {
        AccountManager.getInstance().login(userCallback);
    }

    public void onPause() {
        WFLogUtil.iT(TAG, "onPause");
        AccountManager.getInstance().onPause();
    }

    public void onResume() {
        WFLogUtil.iT(TAG, "onResume");
        AccountManager.getInstance().onResume();
    }

    public void onDestroy() {
        WFLogUtil.iT(TAG, "onDestroy");
        AccountManager.getInstance().onDestroy();
    }

    /**
     * 展示账号中心
     */
    public void showAccountCenter() {
        WFLogUtil.iT(TAG, "showAccountCenter called");
        AcWfAccountCenterDialog dialog = new AcWfAccountCenterDialog(mActivity);
        dialog.show();
    }

    /**
     * 展示用户中心（弹窗）
     */
    public void showPopupWindow(Activity context, String wfOrderId) {
        // Built on the activity stored by init, with the order ID passed through to the dialog.
        AcWfUserCenterDialog acWfUserCenterDialog = new AcWfUserCenterDialog(mActivity, wfOrderId);
        acWfUserCenterDialog.show();
    }

    /**
     * 注销
     */
    public void logout() {
        AccountManager.getInstance().logout();
    }

    public Activity getActivity() {
        return mActivity;
    }

    private void setActivity(Activity context) {
        this.mActivity = context;
    }

    /***
     * 提示是否要绑定身份证
     */
    public void showBingIdCardTipDialog(Activity context, AcWfResponseResult acWfResponseResult) {
        WFLogUtil.iT(TAG, "context:" + context);
        // AccountManager receives only the result; the context goes to the log.
        AccountManager.getInstance().showBingIdCardTipDialog(acWfResponseResult);
    }

    /***
     * 实名认证，方法不弹出对话框
     */
    public void realNameAuthWithoutTipDialog(final Activity context,final int moduleType,final String tips ,final BindIdCardDialogCloseListener listener) {
        AccountManager.getInstance().realNameAuthWithoutTipDialog(context, moduleType, tips, listener);
    }

    private AcWfBindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(AcWfBindPhoneListener listener) {
        bindPhoneListener = listener;
    }

    /**
     * 绑定手机号入口
     */
    public void bindPhone(Activity context) {
        // Opens on the given activity, unlike showAccountCenter and showPopupWindow, which use the
        // one stored by init.
        new AcWfBindPhoneDialog(context).show();
    }

    /**
     * 绑定手机结果回调
     */
    public void onBindPhoneResult(boolean isSuccess) {
        // With no listener set the result is dropped; each setBindPhoneListener call replaces the
        // earlier listener.
        if (bindPhoneListener != null)
            bindPhoneListener.onBindResult(isSuccess);
    }
}
