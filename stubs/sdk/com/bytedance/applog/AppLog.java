/*
 * Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog), which cannot be had here:
 * only the members this app calls. Not the real SDK: ByteDance's collector cannot be reached, so
 * each event is written, tagged with the app id and channel it was started with, to the device log
 * (tag "AppLog") and to the app's ILogger instead of being uploaded. Before init nothing is
 * started, and events are dropped.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static AppLog instance;
    private final InitConfig config;

    private AppLog(InitConfig config) {
        this.config = config;
    }

    public static void init(Context context, InitConfig config) {
        instance = new AppLog(config);
        instance.log("init app=" + config.appId + " channel=" + config.channel + " name=" + config.appName
                + " by " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        if (instance != null) instance.log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (instance != null) instance.log("pause " + context.getClass().getName());
    }

    /** One event with its parameters. */
    public static void onEventV3(String event, JSONObject params) {
        if (instance != null) instance.log("event " + event + " " + params + " app=" + instance.config.appId
                + " channel=" + instance.config.channel);
    }

    private void log(String msg) {
        Log.i("AppLog", msg);
        if (config.logger != null) config.logger.log(msg, null);
    }
}
