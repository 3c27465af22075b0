/*
 * Bridges OkHttp's asynchronous call to a Callback. execute builds the request, reports it through
 * onBefore and enqueues it on the shared client. Both OkHttp outcomes end in deliver, with either
 * a result or an error.
 */
package com.wf.sdk.account.net.okhttp.request;

import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.account.net.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步执行一个请求：onBefore 在调用线程（主线程），解析在工作线程，
 * onResponse / onError 与 onAfter 回到主线程；非 2xx、解析异常或空结果都走 onError
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        okHttpRequest = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final int id = okHttpRequest.getId();
        // Built before onBefore, so the callback sees exactly what is sent. An exception thrown
        // while building reaches the caller, not onError.
        Request request = okHttpRequest.generateRequest();
        callback.onBefore(request, id);
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    // Example: a 404 sets an IOException naming code 404, and parseNetworkResponse
                    // is skipped.
                    if (!response.isSuccessful()) {
                        error = new IOException("request failed, response's code is : " + response.code());
                    } else if ((result = callback.parseNetworkResponse(response, id)) == null) {
                        error = new IOException("empty response");
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    // The response is closed in every case, including after a parse exception, so
                    // its connection is released. A parser must not keep the body stream for later
                    // use.
                    response.close();
                }
                deliver(callback, call, result, error, id);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(final Callback callback, final Call call, final Object result, final Exception e, final int id) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Exactly one of onError or onResponse runs, and onAfter follows either.
                if (e != null) {
                    callback.onError(call, e, id);
                } else {
                    callback.onResponse(result, id);
                }
                callback.onAfter(id);
            }
        });
    }
}
