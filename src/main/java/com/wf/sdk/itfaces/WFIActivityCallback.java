/*
 * Twelve activity lifecycle hooks that mirror Activity's methods and arguments, except that
 * onCreate has no Bundle. WFActivityCallbackAdapter gives all of them empty bodies for plugins
 * that need only a few.
 */
package com.wf.sdk.itfaces;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 插件需要的activity生命周期回调，由WFSDK分发
 */
public interface WFIActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);
}
