/*
 * Shows the pay URL in a WebView dialog and hands Alipay links to the Alipay app. The constructor
 * keeps the activity and URL, and onCreate builds the view and loads the URL. MyWebViewClient
 * launches alipay links, sets AlipayZhaoShangH5SDK.isPaying and dismisses the dialog, so the SDK
 * queries the order when the host activity resumes.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public class AlipayZhaoShangWebViewManager extends AlertDialog {

    private WebView webView;
    private String TAG = AlipayZhaoShangWebViewManager.class.getSimpleName();
    private Activity context;
    private String url;

    public AlipayZhaoShangWebViewManager(Activity context, String url, final String orderId, final WFPayParams mParams) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and WebView are found by resource name at run time, so these names must exist in
        // the host app.
        setContentView(WFUniR.getLayoutId(context, "wf_zhaoshang_alipayh5_pay_view"));
        webView = findViewById(WFUniR.getViewID(context, "wvWXPay"));

        WebSettings websSttings = webView.getSettings();
        websSttings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websSttings.setJavaScriptEnabled(true);
        websSttings.setSavePassword(false);
        websSttings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over its current value, e.g. 8 becomes 16.
        websSttings.setMinimumFontSize(websSttings.getMinimumFontSize() + 8);
        websSttings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl(url);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String zfb_url) {
            WFLogUtil.iT(TAG,"zfb_url == "+zfb_url);
            // alipays: also starts with alipay, so any alipay-prefixed URL matches; returning true
            // keeps the WebView from loading it.
            if (zfb_url.startsWith("alipays:")||zfb_url.startsWith("alipay")
                    ) {
                WFLogUtil.iT(TAG,"唤起支付宝app");
                try {
                    // Set before the launch so the flag is already true when the host activity
                    // resumes after the Alipay app.
                    AlipayZhaoShangH5SDK.isPaying = true;
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(zfb_url)));
                    dismiss();
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            return false;
        }

    }

}
