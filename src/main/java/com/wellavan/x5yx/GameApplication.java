/*
 * Application-level hooks that the host Application calls. attachBaseContext gives PlatformUtil
 * the application, and onCreate builds the SDK by reflection from a fixed class name and registers
 * it in SDKMgs. A failed creation is only logged, which leaves SDKMgs without an SDK.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.Logger;
import com.wellavan.tools.PlatformUtil;

/**
 * The game shell's part of the application: it creates the channel SDK by class name and hands it
 * the application.
 */
public class GameApplication {
    private static final String SDK_CLASS = "com.wellavan.xiao7.AdapterFactory";

    private final Application application;

    public GameApplication(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
        // base is not used; the application itself is the context PlatformUtil keeps.
        PlatformUtil.Init(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
        try {
            // newInstance needs a public no-argument constructor. A missing class, or one that is
            // not an SDKBase, ends in the catch.
            SDKBase sdk = (SDKBase) Class.forName(SDK_CLASS).newInstance();
            sdk.InitApplication(application);
            SDKMgs.GetIns().SetSDK(sdk);
        } catch (Exception e) {
            Logger.e("cannot create " + SDK_CLASS + ": " + e);
        }
    }

    public void onTerminate() {
    }
}
