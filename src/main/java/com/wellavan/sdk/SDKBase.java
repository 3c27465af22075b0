package com.wellavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel SDK as the game shell sees it: the page's calls come in here, and the answers go back
 * to the page through Notifier.
 */
public abstract class SDKBase {

    /**
     * The goods of the payment in progress, as the page sent them. amount is in fen.
     */
    public static class Role {
        public String goodId;
        public int amount;
        public String goodName;
        public String extras;
        public String callbackUrl;
    }

    public Activity activity;
    public Role role = new Role();
    public Notifier Notifier = SDKMgs.GetIns();

    public boolean InitApplication(Application application) {
        return true;
    }

    public abstract void InitSDK();

    public abstract void Login();

    public abstract void Logout();

    /**
     * Reads the page's order {goodId, amount, goodName, extras, callbackUrl} into role and returns
     * it; malformed text gives an empty order.
     */
    public JSONObject Pay(String json) {
        JSONObject payJson;
        try {
            payJson = new JSONObject(json);
        } catch (JSONException e) {
            Logger.e("Pay: " + e);
            payJson = new JSONObject();
        }
        role.goodId = payJson.optString("goodId");
        role.amount = payJson.optInt("amount");
        role.goodName = payJson.optString("goodName");
        role.extras = payJson.optString("extras");
        role.callbackUrl = payJson.optString("callbackUrl");
        return payJson;
    }

    public abstract void SubmitInfo(String json);

    public abstract boolean HasExit();

    public abstract void Exit();

    public abstract boolean HasSplash();

    public abstract boolean HasSDKSplash();

    public abstract String GetSDKSplashImgName();

    public abstract String GetSDKSplashLayout();

    public abstract String GetUrl();

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * @return true when the key is consumed
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
