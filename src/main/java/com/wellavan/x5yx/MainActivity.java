/*
 * Hosts the game page. onCreate sets up a JavaScript-enabled WebView, exposes SDKMgs to it, loads
 * the SDK's URL and starts SDK init, possibly only after a permission request. The SDK comes from
 * SDKMgs, so GameApplication.onCreate must already have set it. Each lifecycle callback calls the
 * superclass first and then passes the same arguments to the SDK. GetPermissions is the hook a
 * subclass overrides to ask for permissions first.
 */
package com.wellavan.x5yx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKMgs;

import java.util.ArrayList;
import java.util.List;

/**
 * The game screen: the H5 game in a WebView, joined to the channel SDK through SDKMgs. Every
 * lifecycle call goes on to the SDK.
 */
public class MainActivity extends Activity {
    /**
     * Not 3: the SDK's own READ_PHONE_STATE request uses that code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    protected WebView webView;
    protected SDKBase sdk;

    /**
     * The permissions the game asks for at start, or null for none.
     */
    protected String[] GetPermissions() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time; getIdentifier returns 0 when a
        // name is not found.
        setContentView(getResources().getIdentifier("fjwl_activity_main", "layout", getPackageName()));
        webView = (WebView) findViewById(getResources().getIdentifier("mainX5WebView", "id", getPackageName()));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, because an added interface becomes visible to the page only
        // from the next page load.
        webView.addJavascriptInterface(SDKMgs.GetIns(), "SDKMgs");

        sdk = SDKMgs.GetIns().GetSDK();
        // SetActivity clears SDKMgs' inited flag, so the page's Login and Pay wait until DoInit
        // runs.
        SDKMgs.GetIns().SetActivity(this, webView);
        // Set before InitSDK, which runs either below or in onRequestPermissionsResult.
        sdk.activity = this;
        webView.loadUrl(sdk.GetUrl());
        // The SDK asks for its own permissions during init, and Android cancels a request made
        // while another is open: init starts once the game's request is answered.
        if (!requestMissingPermissions(GetPermissions())) {
            sdk.InitSDK();
        }
    }

    /**
     * Returns true only when a request was sent. For example, two permissions with one already
     * granted sends a request for the other one. Null, an empty array or all granted returns
     * false, so onCreate starts init at once.
     */
    private boolean requestMissingPermissions(String[] permissions) {
        if (permissions == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK sees every result, including this activity's own code 1, before the init that
        // this code triggers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Init runs once the request is answered, whether it was granted or denied. Other request
        // codes belong to the SDK alone.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            sdk.InitSDK();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK can consume a key, such as back, before the activity's default handling runs.
        return sdk.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }
}
