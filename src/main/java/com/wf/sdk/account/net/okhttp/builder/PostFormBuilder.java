/*
 * Builds a form-encoded POST from the collected params.
 */
package com.wf.sdk.account.net.okhttp.builder;

import com.wf.sdk.account.net.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * 表单 POST（application/x-www-form-urlencoded）
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder params(Map<String, String> params) {
        // Merges into the existing params; a repeated key takes the new value.
        this.params.putAll(params);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, e.g. {a=null, b=1} gives a=&b=1.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return post(form.build());
    }
}
