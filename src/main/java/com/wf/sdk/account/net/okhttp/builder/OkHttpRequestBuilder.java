/*
 * Base of the fluent request builders. The self-typed T lets url and addHeader return the concrete
 * subclass, so calls chain as post().url(u).params(p).build(). Subclasses turn their data into a
 * body and call post, which wraps it in an anonymous OkHttpRequest and returns a RequestCall.
 */
package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.OkHttpRequest;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求构造基类；url、addHeader 返回子类本身，便于链式调用
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    /**
     * LinkedHashMap keeps insertion order, so headers and form fields go out in the order they
     * were added; a repeated key overwrites.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();

    /** A POST of this body to url, with the headers. */
    protected RequestCall post(final RequestBody body) {
        // Every request built here has tag null and id 0, so callbacks always receive id 0.
        return new OkHttpRequest(url, null, params, headers, 0) {
            @Override
            protected RequestBody buildRequestBody() {
                return body;
            }

            @Override
            protected Request buildRequest(RequestBody requestBody) {
                return builder.post(requestBody).build();
            }
        }.build();
    }
}
