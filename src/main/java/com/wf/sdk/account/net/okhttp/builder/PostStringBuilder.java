/*
 * Sends the given text as a UTF-8 text/plain POST body. Without content, the body is empty rather
 * than null.
 */
package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以字符串为请求体的 POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Parsed once and shared by every builder.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return post(RequestBody.create(TEXT, content == null ? "" : content));
    }
}
