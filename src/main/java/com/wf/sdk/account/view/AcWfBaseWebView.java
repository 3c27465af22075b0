/*
 * A WebView subclass that adds nothing. Both constructors pass straight to WFBaseWebView; the
 * second one supports inflation from XML.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wf.sdk.view.WFBaseWebView;

/**
 * 账号模块的 WebView（WebActivity 使用），与 SDK 通用 WebView 相同
 */
public class AcWfBaseWebView extends WFBaseWebView {

    public AcWfBaseWebView(Context context) {
        super(context);
    }

    public AcWfBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
