/*
 * Application class that forwards creation, base-context attachment and configuration changes to
 * the WFSDK singleton. It also holds process-wide statics: sessionId, a 32-character hex UUID made
 * once per process, plus a counter and the last login type.
 */
package com.wf.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class WFApplication extends Application {

    //启动token值
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
    //自增值
    public  static AtomicInteger sid_index = new AtomicInteger(0);
    //最后一次用户登录方式
    public static String login_type = null;

    @Override
    public void onCreate() {
        super.onCreate();
        WFSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls this before onCreate, so WFSDK gets the base context before onAppCreate.
        WFSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

}
