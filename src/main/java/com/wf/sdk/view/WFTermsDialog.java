/*
 * A terms dialog built on SdkBaseDialog: getLayoutId supplies the layout, and initView looks up
 * the two buttons and the web view inside rootView. initView then loads the terms page, whose URL
 * is taken from the cached popup content under initPopupsContent. Any link tapped in that page
 * opens in a new WebViewDialog instead of navigating in place. Confirm dismisses and then notifies
 * the listener. Cancel only notifies, so closing the dialog is left to the listener.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

public class WFTermsDialog extends SdkBaseDialog {
    protected static final String TAG = WFTermsDialog.class.getSimpleName();

    private Button bt_terms_confirm;
    private Button bt_terms_cancel;
    private WebView wv_terms_content;


    public WFTermsDialog(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "dialog_account_terms");
    }

    @Override
    protected void initView() {
        bt_terms_confirm = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_confirm"));
        bt_terms_cancel = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_cancel"));
        wv_terms_content = (WebView) rootView.findViewById(WFUniR.getViewID(mContext, "wv_terms_content"));

        //加载条款内容，设置监听当点击条款链接时显示条款内容
        wv_terms_content.loadUrl(WFCacheUtil.getPopupContentObject().optString("initPopupsContent"));
        // Both overloads return true so that the terms page stays loaded. The String overload
        // covers older platform versions that do not call the WebResourceRequest variant.
        wv_terms_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                showTermContent(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showTermContent(url);
                return true;
            }
        });
        bt_terms_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });
        bt_terms_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, cancel does not dismiss the dialog.
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    /**
     * 设置条款链接地址
     *
     * @param url
     */
    public void setTipsUrl(String url) {
        // This relies on wv_terms_content, which is assigned in initView, so it can only be called
        // after initView has run.
        wv_terms_content.loadUrl(url);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener may stay null, and both button handlers check for that before calling it.
     */
    private WFIDialogListener listener;

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }

    private void showTermContent(String url) {
        // Each tapped link creates and shows a separate full-screen WebViewDialog on the same
        // context.
        new WebViewDialog(mContext, url).show();
    }
}
