/*
 * Same parse path as AcWfGsonCallback, Base64 text decoded and then read by Gson, but producing
 * HasActivitiesResponse. Only the implicit no-argument constructor exists, so no loading dialog is
 * ever created.
 */
package com.wf.sdk.account.iwfcallback;

import com.google.gson.Gson;
import com.wf.sdk.account.acbean.HasActivitiesResponse;
import com.wf.sdk.utils.WFCommonUtil;

import okhttp3.Response;

public abstract class HasActivitiesCallback extends ProgressCallback<HasActivitiesResponse> {

    @Override
    public HasActivitiesResponse parseNetworkResponse(Response response, int id) throws Exception {
        String resultBase64 = response.body().string();
        String result = WFCommonUtil.base64Decode(resultBase64);
        Gson gson = new Gson();
        HasActivitiesResponse responseResult = gson.fromJson(result, HasActivitiesResponse.class);
        return responseResult;
    }

}
