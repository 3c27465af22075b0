/*
 * A WebView that turns on JavaScript and DOM storage and sets a default WebViewClient, so that
 * links load in this view and do not leave for another app.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 通用 WebView：开启 JS 和 DOM storage，链接在本 WebView 内打开
 */
public class WFBaseWebView extends WebView {

    public WFBaseWebView(Context context) {
        super(context);
        init();
    }

    public WFBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inside the layout editor preview, the settings are left alone.
        if (isInEditMode()) {
            return;
        }
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
