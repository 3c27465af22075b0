/*
 * WebView that loads a payment page with JavaScript, DOM storage and file access on, and hands
 * Alipay links to an outside app. Its WebViewClient keeps http(s) navigation inside the view and
 * blocks every other scheme. It also swaps a failed load for a fixed error page and passes
 * page-finished and error events to an optional LoadResultCallBack. Its WebChromeClient turns JS
 * alert and confirm into non-cancelable native dialogs. When no app can open an Alipay link, a
 * prompt offers a download page or cancel, and cancel clears XianZaiAlipaySDK.isPaying.
 */
package com.wf.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.utils.WFLogUtil;

public class XianZaiBaseWebView extends WebView {

    protected static final String      TAG = XianZaiBaseWebView.class.getSimpleName();
    private String                     errorHtml = "";
    private Context                    mContext;
    private LoadResultCallBack         loadResultCallBack;

    public XianZaiBaseWebView(Context context) {
        super(context);
        mContext = context;
        // In the layout editor preview init is skipped, so no settings or clients are applied
        // there.
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public XianZaiBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public XianZaiBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public void init() {
        errorHtml = "<html><body><h1>Page not find！</h1></body></html>";
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Network images are not fetched, so pages render without remote images.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        this.setWebViewClient(new WebViewClient() {

            // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，
            // 不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WFLogUtil.iT(TAG, "shouldOverrideUrlLoading url=" + url);
                // The Alipay check comes first, so Alipay links never reach loadUrl below.
                if (startAlipayActivity(url)) {
                    return true;
                }
                // An https URL also starts with "http", so both load inside this view and never
                // open a browser.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                // Any other scheme is consumed without loading anything; returning true stops the
                // WebView's default handling.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 断网或者网络连接超时等
                view.loadData(errorHtml, "text/html", "UTF-8");
                WFLogUtil.iT(TAG, "onReceivedError");
                onWebViewClientReceivedError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                WFLogUtil.iT(TAG, "onPageFinished");
                onWebViewClientPageFinished();
            }
        });

        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                new AlertDialog.Builder(mContext).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                new AlertDialog.Builder(mContext).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }
        });
    }

    private void onWebViewClientPageFinished() {
        if (null != loadResultCallBack) {
            loadResultCallBack.onPageFinished();
        }
    }

    private void onWebViewClientReceivedError() {
        if (null != loadResultCallBack) {
            loadResultCallBack.onReceivedError();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns notifications off.
     */
    public void setLoadResultCallBack(LoadResultCallBack loadResultCallBack) {
        this.loadResultCallBack = loadResultCallBack;
    }

    /**
     * Any URL starting with "alipay" counts, which includes "alipays:". The method returns true
     * whether or not the launch worked, so the caller stops handling the URL. If no app takes the
     * ACTION_VIEW intent, startActivity throws and the install prompt is shown.
     */
    private boolean startAlipayActivity(String url) {
        if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
            return false;
        }
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the download page in an outside app; isPaying is left as it is
                            // on this branch.
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            XianZaiAlipaySDK.isPaying = false;
                        }
                    }).show();
        }
        return true;
    }
}
