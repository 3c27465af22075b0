/*
 * Parses a response body by Base64-decoding it through WFCommonUtil and mapping the resulting JSON
 * onto AcWfResponseResult with Gson. It inherits dialog handling from ProgressCallback, so the
 * Context constructor shows a loading dialog around the request while the no-argument constructor
 * creates none.
 */
package com.wf.sdk.account.iwfcallback;

import android.content.Context;

import com.google.gson.Gson;
import com.wf.sdk.account.acbean.AcWfResponseResult;
import com.wf.sdk.utils.WFCommonUtil;

import okhttp3.Response;

/**
 * 用与公用
 * 该类为直接在response中获取 {@link okhttp3.ResponseBody}
 * 并用Gson转化为对应的类型
 */
public abstract class AcWfGsonCallback extends ProgressCallback<AcWfResponseResult> {

    public AcWfGsonCallback() {
    }

    public AcWfGsonCallback(Context context) {
        super(context);
    }

    @Override
    public AcWfResponseResult parseNetworkResponse(Response response, int id) throws Exception {
        String resultBase64 = response.body().string();
        String result = WFCommonUtil.base64Decode(resultBase64);
        Gson gson = new Gson();
        AcWfResponseResult responseResult = gson.fromJson(result, AcWfResponseResult.class);
        return responseResult;
    }

}
