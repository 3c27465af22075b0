/*
 * Edits a web page's input field from Java by running a small script in the WebView. The field is
 * looked up by id, and nothing happens when the page has no such element.
 */
package com.netease.neteasesafekeyboard;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * H5 模式下键盘与网页输入框之间的桥：按 id 在输入框末尾加一个字符或删掉最后一个字符
 */
public class AndroidBridge {
    private final WebView webView;

    public AndroidBridge(WebView webView) {
        this.webView = webView;
    }

    public void addInfoToJs(String webId, String ch) {
        // JSONObject.quote turns the character into a JavaScript string literal, so a quote or
        // backslash is appended as text.
        run(webId, "e.value+=" + JSONObject.quote(ch));
    }

    public void delInfoToJs(String webId) {
        run(webId, "e.value=e.value.slice(0,-1)");
    }

    private void run(String webId, String change) {
        webView.evaluateJavascript("(function(){var e=document.getElementById(" + JSONObject.quote(webId) + ");if(e){"
                + change + ";}})()", null);
    }
}
