/*
 * A full-screen dialog that shows any URL in a WFBaseWebView, reusing the activity dialog's
 * layout, close button and web view ids. WFTermsDialog opens one for each link tapped in its terms
 * page. The close button acts as a back button through the page history and dismisses the dialog
 * only when no history is left. Links tapped inside the page load in the same web view.
 */
package com.wf.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public class WebViewDialog extends Dialog {
    private WFBaseWebView webView;//WebView
    private ImageButton close;//关闭
    private Context mContext;

    private String url;

    public WebViewDialog(Context context, String url) {
        super(context, WFUniR.getStyleId("SDK_Theme_Dialog_Custom"));
        this.url = url;
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = WFUniR.getLayoutId("wf_operations_dialog");
        // If the layout name does not resolve, onCreate returns early, so close and webView stay
        // unset.
        if (layoutId == 0) {
            Log.e("test", "wf_operations_dialog为空，请检查资源");
            return;
        }
        setContentView(layoutId);

        //将dialog的宽高设置为整个屏幕
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        WFLogUtil.iT("width ", params.width);
        WFLogUtil.iT("height ", params.height);
        getWindow().setAttributes(params);

        close = (ImageButton) findViewById(WFUniR.getViewID("iv_operation_close"));
        webView = (WFBaseWebView) findViewById(WFUniR.getViewID("web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After following two links, the first two taps on close go back to the starting
                // page, and the third tap dismisses the dialog.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    dismiss();
                }
            }
        });

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false from both overloads lets the WebView load the link itself, so
                // the page history grows and the close button can go back through it.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }


}
