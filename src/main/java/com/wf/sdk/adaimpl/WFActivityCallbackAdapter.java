/*
 * Implements every WFIActivityCallback method with an empty body. A plugin subclass extends it and
 * overrides only the lifecycle events it handles; any callback it does not override does nothing.
 */
package com.wf.sdk.adaimpl;

import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.itfaces.WFIActivityCallback;

/**
 * 适配器 默认实现：子类只重写需要的回调
 */
public class WFActivityCallbackAdapter implements WFIActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    /**
     * Empty by default, so a plugin that requests permissions must override this to see the
     * result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
