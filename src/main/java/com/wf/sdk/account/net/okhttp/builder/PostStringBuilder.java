package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.OkHttpRequest;
import com.wf.sdk.account.net.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 以字符串为请求体的 POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new OkHttpRequest(url, null, params, headers, 0) {
            @Override
            protected RequestBody buildRequestBody() {
                return RequestBody.create(TEXT, content == null ? "" : content);
            }

            @Override
            protected Request buildRequest(RequestBody requestBody) {
                return builder.post(requestBody).build();
            }
        }.build();
    }
}
