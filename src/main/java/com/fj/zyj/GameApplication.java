/*
 * Application subclass that mirrors each lifecycle callback it overrides into a
 * com.wellavan.x5yx.GameApplication instance, always calling super first.
 */
package com.fj.zyj;

import android.content.Context;
import android.content.res.Configuration;

import com.wf.sdk.WFApplication;

public class GameApplication extends WFApplication {
    /**
     * Built during field initialization, before attachBaseContext, so the delegate receives this
     * application before its base context exists.
     */
    com.wellavan.x5yx.GameApplication x5App = new com.wellavan.x5yx.GameApplication(this);
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        x5App.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        x5App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x5App.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        x5App.onTerminate();

    }
}
