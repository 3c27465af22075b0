/*
 * One shared object that the WebView exposes to the page and that SDK subclasses answer through.
 * Page calls arrive on the @JavascriptInterface methods and go to the SDK set by SetSDK. Answers
 * are formatted as JavaScript calls and run on the UI thread. The inited flag is cleared by
 * SetActivity and set by DoInit.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellavan.tools.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Joins the game page and the channel SDK. The page calls Login, Logout, Pay and SubmitInfo on the
 * JavaScript object "SDKMgs"; the answers call the page's functions DoInit(), DoLogin(ok, data),
 * DoLogout(ok), PaySuccess() and PayFailed(). Login and Pay wait for DoInit.
 */
public class SDKMgs implements Notifier {
    private static SDKMgs ins;

    private SDKBase sdk;
    private Activity activity;
    private WebView webView;
    private boolean inited;

    /**
     * Lazy singleton without locking; SDKBase's Notifier field initializer also calls this, so
     * creating an SDK may be what first makes it.
     */
    public static SDKMgs GetIns() {
        if (ins == null) {
            ins = new SDKMgs();
        }
        return ins;
    }

    public void SetSDK(SDKBase sdk) {
        this.sdk = sdk;
    }

    public SDKBase GetSDK() {
        return sdk;
    }

    /**
     * Clears inited, so the page of a new activity must see DoInit again before its Login or Pay
     * go through.
     */
    public void SetActivity(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        inited = false;
    }

    public Activity getActivity() {
        return activity;
    }

    public void DoInit() {
        inited = true;
        CallPage("DoInit()");
    }

    @Override
    public void DoLogin(boolean success, HashMap<String, Object> data) {
        // The map becomes a JSON object literal, e.g. a map with uid "1" and success true runs
        // DoLogin(true,{"uid":"1"}) on the page.
        CallPage("DoLogin(" + success + "," + new JSONObject(data) + ")");
    }

    @Override
    public void DoLogout(boolean success) {
        CallPage("DoLogout(" + success + ")");
    }

    @Override
    public void PaySuccess() {
        CallPage("PaySuccess()");
    }

    @Override
    public void PayFailed() {
        CallPage("PayFailed()");
    }

    @JavascriptInterface
    public void Login() {
        if (!inited) {
            Logger.e("Login before DoInit is ignored");
            return;
        }
        sdk.Login();
    }

    @JavascriptInterface
    public void Logout() {
        sdk.Logout();
    }

    @JavascriptInterface
    public String Pay(String json) {
        if (!inited) {
            Logger.e("Pay before DoInit is ignored");
            return "{}";
        }
        // The page gets the returned JSON as text. With SDKBase.Pay, malformed input also comes
        // back as "{}", the same as a call before DoInit.
        return sdk.Pay(json).toString();
    }

    @JavascriptInterface
    public void SubmitInfo(String json) {
        sdk.SubmitInfo(json);
    }

    private void CallPage(final String call) {
        Logger.e("to page: " + call);
        // Answers sent before SetActivity are logged and then dropped, not queued for later.
        if (activity == null || webView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The function name is the text before the first '(', e.g. "DoLogout(true)" gives
                // DoLogout. The typeof guard turns the call into a no-op, rather than a script
                // error, when the page has not defined that function.
                String name = call.substring(0, call.indexOf('('));
                webView.evaluateJavascript("typeof " + name + "=='function'&&" + call, null);
            }
        });
    }
}
