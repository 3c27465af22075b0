/*
 * Holds one request's data and prepares an OkHttp Request.Builder with the url, tag and headers at
 * construction. Subclasses supply the body and the HTTP method, and generateRequest joins them.
 * build wraps the request in a RequestCall for execution.
 */
package com.wf.sdk.account.net.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 一个请求：url、tag、参数、请求头和 id；子类给出请求体和方法
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // url must be valid here, because OkHttp's Request.Builder throws on a URL it cannot
        // parse.
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header replaces any earlier value of the same name, so each header name appears
                // once.
                builder.header(e.getKey(), e.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
