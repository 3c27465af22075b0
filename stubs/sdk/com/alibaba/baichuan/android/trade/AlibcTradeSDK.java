/*
 * Stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in), which cannot be had here.
 * Only the members the app calls: it keeps the init state and answers through the callback.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static Application application;
    private static boolean useAlipay;

    public static void setShouldUseAlipay(boolean use) {
        useAlipay = use;
    }

    /** Initialises for this application and answers on the main thread, as the SDK does. */
    public static void asyncInit(final Application app, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (app == null) {
                    callback.onFailure(-1, "application is null");
                    return;
                }
                application = app;
                callback.onSuccess();
            }
        });
    }

    /** The application given to a successful init, or null before it. */
    public static Application getApplication() {
        return application;
    }
}
