/*
 * Checks with the server whether the app needs an update, then acts on the JSON reply on the main
 * thread. doInBackground posts the given request to the update URL, and onPostExecute reads "code"
 * and "data" from the reply. It then either shows the update dialog or stores the update settings
 * in preferences. Every path except the dialog path calls the callback so the caller can go on. No
 * progress dialog is shown, because the super constructor receives false for it.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONObject;

public class UpdateAppHttpAsyncTask<Result> extends WFBaseAsyncTask<JSONObject, Void, Result> {

    private WFICommonResultCallBack commonResultCallBack;
    private String TAG = UpdateAppHttpAsyncTask.class.getSimpleName();

    public UpdateAppHttpAsyncTask(Activity context, WFICommonResultCallBack commonResultCallBack) {
        super(context, false, true);
        this.commonResultCallBack = commonResultCallBack;
    }

    @Override
    protected Result doInBackground(JSONObject... params) {
        // Only the first argument is read, so execute must be given at least one JSONObject.
        JSONObject obj = params[0];
        WFLogUtil.iT(TAG, "url:" + WFUrl.URL_UPDATE);
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_UPDATE, obj.toString());
        WFLogUtil.iT(TAG, "resultObj:" + resultObj);
        // On a connection or I/O failure the post call returns null. A non-200 status instead
        // yields an error object, which carries no "code" key.
        if (resultObj == null || isCancelled())
            return null;
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            continueGame();
            return;
        }
        if (result == null) {
        	continueGame();
            return;
        }
        final JSONObject resultJSON = (JSONObject) result;
        WFLogUtil.iT(TAG, "result:" + resultJSON.toString());
        // A missing "code" defaults to -1. The error objects built by WFHttpPostUtil have no
        // "code" key, so they take the no-update path.
        int code = resultJSON.optInt("code", -1);
        if (code != 0) {
        	WFLogUtil.iT(TAG, "无更新");
        	continueGame();
            return;
        }
        JSONObject dataObject = resultJSON.optJSONObject("data");
        if (dataObject == null) {
        	WFLogUtil.iT(TAG, "无data配置信息，请检后台查配置");
        	continueGame();
            return;
        }
        int uType = dataObject.optInt("uType", 0);
        String url = dataObject.optString("url");
        int dType = dataObject.optInt("dType", 0);
        // A uType of 0, or a missing uType, shows the dialog and does not call continueGame here.
        // Any other value, e.g. 2, is stored with dType and url in preferences, and the game
        // continues.
        if (uType == 0) {// 显示更新的提示框
        	WFCommonUtil.UpdateAppCheckDialog(WFSDK.getInstance().getContext(), dType, url);
        } else {// 记录当前游戏需要更新
        	WFSPUtil.setInt(mContext, "update_app_dir", uType);
        	WFSPUtil.setInt(mContext, "update_app_download_type", dType);// 下载类型
        	WFSPUtil.setString(mContext, "update_app_URL", url);
        	continueGame();
        }
    }
    
    private void continueGame() {
    	// A null callback is allowed, in which case nothing is notified.
    	if (commonResultCallBack != null)
    		commonResultCallBack.onResult();
    }
}
