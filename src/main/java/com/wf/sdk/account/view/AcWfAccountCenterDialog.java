/*
 * User-center dialog that shows the logged-in uid and offers three actions: switch account, open
 * account management, or open user help. The constructor stores the instance in the static
 * sInstance and dismiss clears it, so sInstance is non-null from creation until dismissal. The
 * management and help dialogs are created on first click, kept, and re-shown on later clicks.
 * Opening either one hides this dialog rather than dismissing it, so it stays registered in
 * sInstance and can be shown again.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class AcWfAccountCenterDialog extends AcWfBaseDialog {

    private String TAG = AcWfAccountCenterDialog.class.getSimpleName();

    /**
     * Set by the constructor and cleared only in dismiss; hide leaves it set.
     */
    public static AcWfAccountCenterDialog sInstance;

    private AcWfAccountManagementDialog managementDialog;
    private AcWfContactServiceDialog serviceDialog;

    public AcWfAccountCenterDialog(Context context) {
        super(context);
        sInstance = this;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_user_center");
    }

    @Override
    protected void initView() {
        TextView centerAccount = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_center_username"));
        Button switchAccount = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_center_switch_account"));
        LinearLayout accountManage = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_center_account_management"));
        LinearLayout userHelp = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_center_user_help"));

        ImageView layoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));

        // Shows the uid stored by WFASPUtil; none of the click handlers here refresh it.
        centerAccount.setText(WFASPUtil.getLoginUid(mContext));
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换账号
                WFLogUtil.iT(TAG, "切换账号");
                // The switch flag is set and the saved token removed before onLogout runs, so both
                // are already in place when logout proceeds.
                WFSPUtil.setBoolean(mContext, "is_switch", true);
                WFASPUtil.remove(mContext, "account_user_token");
                AccountManager.getInstance().onLogout();
                // Dismissing here, rather than hiding, also clears sInstance.
                dismiss();
            }
        });
        accountManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "账号管理");
                showManagementDialog();
            }
        });
        userHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "用户帮助");
                showServiceDialog();
            }
        });
    }

    private void showServiceDialog() {
        // The help dialog is built once; later clicks re-show the same instance if it was closed,
        // so it keeps its state.
        if (serviceDialog == null) {
            serviceDialog = new AcWfContactServiceDialog(mContext);
            serviceDialog.show();
        } else if (!serviceDialog.isShowing()) {
            serviceDialog.show();
        }

        // hide keeps this dialog and sInstance alive behind the help dialog, unlike dismiss.
        hide();
    }

    private void showManagementDialog() {
        if (managementDialog == null) {
            managementDialog = new AcWfAccountManagementDialog(mContext);
            managementDialog.show();
        } else if (!managementDialog.isShowing()) {
            managementDialog.show();
        }

        // As with help, this dialog is hidden, not dismissed, while the management dialog is open.
        hide();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss so that sInstance no longer points at a dialog that has been
        // closed.
        sInstance = null;
    }
}
