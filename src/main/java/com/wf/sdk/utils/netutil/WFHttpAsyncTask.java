/*
 * Generic POST task that takes a WFRequestBean and posts it through WFHttpPostUtil. It hands back
 * the parsed JSON reply as Result, or null on failure or cancellation. Its own onPostExecute only
 * dismisses the dialog through super, so callers override it to use the result.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;

import org.json.JSONObject;

public class WFHttpAsyncTask<Result> extends WFBaseAsyncTask<WFRequestBean, Void, Result> {

    public WFHttpAsyncTask(Context context) {
        super(context);
    }

    public WFHttpAsyncTask(Context context, boolean isShowDialog, boolean cancelAble) {
        super(context, isShowDialog, cancelAble);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Result doInBackground(WFRequestBean... params) {
        super.doInBackground(params);
        WFRequestBean obj = params[0];
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, obj);
        // The reply is returned by unchecked cast. Result should therefore be JSONObject or a
        // supertype of it.
        if (resultObj == null || isCancelled())
            return null;
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            return;
        }
    }
}
