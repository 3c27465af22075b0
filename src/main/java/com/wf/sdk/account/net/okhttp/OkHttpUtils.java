/*
 * Entry point to the request builders, plus two lazily made shared objects. One is an OkHttpClient
 * with 10-second connect and read timeouts; the other is a main-looper Handler that RequestCall
 * uses to deliver results.
 */
package com.wf.sdk.account.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.account.net.okhttp.builder.PostFormBuilder;
import com.wf.sdk.account.net.okhttp.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 账号请求入口：一个共用的 OkHttpClient，结果回到主线程
 */
public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * synchronized, so concurrent first calls build only one client and share its connection pool.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
