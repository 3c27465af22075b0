/*
 * Hooks for one request, called in order: onBefore, then parseNetworkResponse when a 2xx response
 * arrives, then onResponse or onError, then onAfter.
 */
package com.wf.sdk.account.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程，其余在主线程
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
