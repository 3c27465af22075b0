/*
 * Adapts the user plugin interface to AccountWfSDK: the constructor initialises the shared
 * AccountWfSDK with WFSDK's params, and each operation forwards to it. All five capability queries
 * return true, so account center, real-name checks, logout, phone binding and permission requests
 * are reported as supported.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;

public class AccountWfUser extends WFUserAdapter {
    private String TAG = AccountWfUser.class.getSimpleName();
    private Activity context;

    /**
     * Each new instance runs initSDK again on the same singleton, which resets its login flag and
     * registers its callbacks again.
     */
    public AccountWfUser(final Activity context) {
        this.context = context;
        AccountWfSDK.getInstance().initSDK(context, WFSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        AccountWfSDK.getInstance().login();
    }

    @Override
    public void submitExtraData(WFUserRoleInfo data) {
        AccountWfSDK.getInstance().submitExtendData(data);
    }

    @Override
    public boolean showAccountCenter() {
        AccountWfSDK.getInstance().showAccountCenter();
        // Returns true whatever the outcome, because the forwarded call returns nothing.
        return true;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return true;
    }

    @Override
    public void realNameAuth(Activity activity) {
        WFLogUtil.iT(TAG, "realNameAuth:");
        // Uses the activity passed in rather than the one stored at construction.
        AccountWfSDK.getInstance().realNameAuth(activity);
    }

    @Override
    public boolean supportRealNameAuth() {
        return true;
    }

    @Override
    public boolean needRequestPermission() {
        return true;
    }

    @Override
    public void logout() {
        AccountWfSDK.getInstance().logout();
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void realNameAuthWithoutTipDialog(Activity activity, int moduleType, String fromWhere, BindIdCardDialogCloseListener listener) {
        WFLogUtil.iT(TAG, "realNameAuthWithoutTipDialog");
        AccountWfSDK.getInstance().realNameAuthWithoutTipDialog(activity, moduleType, fromWhere, listener);
    }

    @Override
    public void bindPhone(Activity activity) {
        AccountWfSDK.getInstance().bindPhone(activity);
    }

    @Override
    public boolean supportBindPhone() {
        return true;
    }
}
