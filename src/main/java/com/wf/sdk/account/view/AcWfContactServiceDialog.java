/*
 * Shows customer-service contact details. The phone and second contact values are read from the
 * SDK parameters each time the dialog is shown. A button opens the online customer-service dialog
 * and is hidden when no online service URL is configured. The back button returns to the account
 * center dialog if one exists.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.utils.AcQiYuUrlUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;

public class AcWfContactServiceDialog extends AcWfBaseDialog {
    private static final String TAG = AcWfChangePasswordDialog.class.getSimpleName();
    private TextView mTvContactServicePhone;
    private TextView mTvContactServiceQq;
    private Button mBtContactServiceConfirm;
    private ImageView mLayoutBack;
    private TextView mBtContactOnlineServer;

    public AcWfContactServiceDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_contact_service");
    }

    @Override
    protected void initView() {
        mTvContactServicePhone = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_contact_service_phone"));
        mTvContactServiceQq = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_contact_service_qq"));
        mBtContactServiceConfirm = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_contact_service_confirm"));
        mBtContactOnlineServer = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_contact_online_server"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account center dialog is shown before this dialog is dismissed.
                if (AcWfAccountCenterDialog.sInstance != null) {
                    AcWfAccountCenterDialog.sInstance.show();
                }
                dismiss();
            }
        });
        mBtContactOnlineServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击在线客服，跳转在线客服界面
                WFLogUtil.iT(TAG, "点击在线客服");
                // Each tap creates and shows a new customer-service dialog.
                new AcWfCustomerServiceDialog(mContext).show();
            }
        });
        mBtContactServiceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mBtContactServiceConfirm.setVisibility(View.INVISIBLE);
        checkOnlineServiceUrl();
    }

    /**
     * Hides the online service button when the URL is null or empty; nothing here makes it visible
     * again.
     */
    private void checkOnlineServiceUrl() {
        if (TextUtils.isEmpty(AcQiYuUrlUtil.getInstance().getOlineServerUrlString())) {
            mBtContactOnlineServer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // The values are read after super.show, so each showing reflects the current parameters.
        String phone = WFSDK.getInstance().getSDKParams().getString("contact_phone");
        String qq = WFSDK.getInstance().getSDKParams().getString("contact_qq");
        // A null or empty value is shown as empty text.
        mTvContactServicePhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        mTvContactServiceQq.setText(TextUtils.isEmpty(qq) ? "" : qq);
    }

}
