/*
 * Lets the user pick phone or email recovery for an account and opens AcWfResetPasswordDialog with
 * the matching contact. The static INSTANCE points to the dialog from construction until dismiss,
 * and the reset dialog uses it to decide where its back button leads. Choosing an option sets the
 * shared ModifyPasswordType first, then hides this dialog instead of dismissing it, so INSTANCE
 * stays set and the dialog can be shown again.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;

public class AcWfSelectResetOptionsDialog extends AcWfBaseDialog implements View.OnClickListener {

    private LinearLayout mLlSelectResetPhone;   //手机找回
    private LinearLayout mLlSelectResetEmail;   //邮箱找回
    private ImageView mLayoutBack;                 //返回
    private Button mBtSelectResetPrevious;      //上一步
    private TextView mTvSelectResetTitle;       //标题

    private static final String TAG = AcWfSelectResetOptionsDialog.class.getSimpleName();

    private String mUsername;
    private String mPhone;
    private String mEmail;

    /**
     * Set in the constructor and cleared in dismiss(), so a non-null value means a dialog that has
     * not been dismissed.
     */
    public static AcWfSelectResetOptionsDialog INSTANCE;

    public AcWfSelectResetOptionsDialog(Context context, String username, String email, String phone) {
        super(context);
        mUsername = username;
        mEmail = email;
        mPhone = phone;
        INSTANCE = this;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext, "dialog_account_selet_reset_option");
    }

    @Override
    protected void initView() {
        mLlSelectResetPhone = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_select_reset_phone"));
        mLlSelectResetEmail = rootView.findViewById(AcWfResourceUtils.getId(mContext, "ll_select_reset_email"));
        mLayoutBack = rootView.findViewById(AcWfResourceUtils.getId(mContext, "layout_back"));
        mBtSelectResetPrevious = rootView.findViewById(AcWfResourceUtils.getId(mContext, "bt_select_reset_previous"));
        mTvSelectResetTitle = rootView.findViewById(AcWfResourceUtils.getId(mContext, "tv_select_reset_title"));

        Typeface fonts = AccountManager.getInstance().getFonts();
        if (fonts != null) {
            mTvSelectResetTitle.setTypeface(fonts);
        }

        mLlSelectResetPhone.setOnClickListener(this);
        mLlSelectResetEmail.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        mBtSelectResetPrevious.setOnClickListener(this);

        // The previous-step button is hidden right after its listener is set, so its branch in
        // onClick can't be reached from the view.
        mBtSelectResetPrevious.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // IDs are looked up by name at runtime rather than taken from constants, so an if-else
        // chain is used instead of a switch.
        int id = v.getId();
        if (id == AcWfResourceUtils.getId(mContext, "ll_select_reset_phone")) {//手机找回
            WFLogUtil.iT(TAG, "手机找回");
            // Must be written before the reset dialog is built, because that dialog reads the
            // value when it masks the number and sends requests.
            AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_PHONE;
            // hide() leaves INSTANCE set, which lets the reset dialog's back button show this
            // dialog again.
            hide();
            new AcWfResetPasswordDialog(mContext, mUsername, mPhone).show();
        } else if (id == AcWfResourceUtils.getId(mContext, "ll_select_reset_email")) {//邮箱找回
            WFLogUtil.iT(TAG, "邮箱找回");
            AcWfResetPasswordDialog.ModifyPasswordType = AcWfResetPasswordDialog.ModifyPasswordType_EMAIL;
            hide();
            new AcWfResetPasswordDialog(mContext, mUsername, mEmail).show();
        } else if (id == AcWfResourceUtils.getId(mContext, "layout_back")) {//关闭
            WFLogUtil.iT(TAG, "关闭");
            // Closes this dialog and clears INSTANCE, then shows the existing login dialog or
            // creates one.
            dismiss();
            if (AcWfAccountLoginDialog.INSTANCE == null) {
                new AcWfAccountLoginDialog(mContext).show();
            } else {
                AcWfAccountLoginDialog.INSTANCE.show();
            }
        } else if (id == AcWfResourceUtils.getId(mContext, "bt_select_reset_previous")) {//上一步
            dismiss();
            if (AcWfAccountLoginDialog.INSTANCE == null) {
                new AcWfAccountLoginDialog(mContext).show();
            } else {
                AcWfAccountLoginDialog.INSTANCE.show();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference means later back navigation goes straight to the login dialog.
        INSTANCE = null;
    }
}
