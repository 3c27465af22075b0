/*
 * Base for full-screen SDK dialogs. The constructor inflates the subclass layout into rootView and
 * sizes the window to the display's width and height. It then prepares a loading ProgressDialog
 * and calls initView last. Because initView runs from the superclass constructor, subclass field
 * initializers have not yet run when it is called.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public abstract class BaseDialog extends Dialog {
    protected View rootView;
    public Activity mContext;
    protected ProgressDialog progressDialog;
    private String errorMsg;

    public BaseDialog(Activity context) {
        super(context, WFUniR.getStyleId("sdk_pay_dialog_style"));
        // mContext is set before init, so getLayoutId and initView overrides can use it.
        mContext = context;
        init();
    }

    private void init() {
        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = display.getWidth();
        params.height = display.getHeight();
        WFLogUtil.iT("width ", params.width);
        WFLogUtil.iT("height ", params.height);

        getWindow().setAttributes(params);
        
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(WFUniR.getStringId(mContext, "account_string_loading")));


        initView();
    }

    protected abstract void initView();

    public abstract int getLayoutId();
}
