package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFOperatingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the activity list and caches each activity's JSON in shared preferences under its
 * activityId. The id list is kept under "operational_activities".
 */
public class WFGetActivitiesHttpAsyncTask<Result> extends WFBaseAsyncTask<JSONObject, Void, Result> {
    private static final String TAG = WFGetActivitiesHttpAsyncTask.class.getSimpleName();
    private JSONObject request;
    String roleId="";
    String serverId="";
    String fromArea="";
    public WFGetActivitiesHttpAsyncTask(Activity context, boolean isShowDialog,String roleId, String serverId, String fromArea) {
        super(context, isShowDialog, true);
        this.roleId=roleId;
        this.serverId=serverId;
        this.fromArea=fromArea;
    }

    public WFGetActivitiesHttpAsyncTask(Context context, boolean isShowDialog) {
        super(context, isShowDialog, true);
    }

    @Override
    protected Result doInBackground(JSONObject... params) {
        request = params[0];
        try {
            // Adds "v":"1" to the caller's own request object. A failure here is ignored.
            request.put("v", "1");
        } catch (JSONException e) {
        }
        String resultJson = WFHttpPostUtil.sendPost(WFUrl.URL_GET_ACTIVITY, request);
        // sendPost returns "" rather than null on failure, so a failed request reaches
        // onPostExecute as "", which keeps the cached list.
        return resultJson == null || isCancelled() ? null : (Result) resultJson;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        WFLogUtil.iT(TAG, "result:" + result);
        if (TextUtils.isEmpty((String) result)) {
            return;
        }
        // Every activity cached last time is removed before the new list is stored. The stored
        // list ends with ':', and split drops the trailing empty piece: "11:12:" gives
        // ["11","12"].
        String ids[] = WFSPUtil.getString(mContext, "operational_activities", "").split(":");
        for (int i = 0; i < ids.length; i++) {
            WFSPUtil.remove(mContext, ids[i]);
        }
        StringBuffer sb = new StringBuffer();
        try {
            // A non-array result throws here and is only printed. The old entries are already
            // removed by then.
            JSONArray jsonArray = new JSONArray((String) result);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String activityId = jsonObject.optString("activityId");
                sb.append(activityId);
                sb.append(":");
                WFSPUtil.setString(mContext, activityId, jsonObject.toString());
                WFLogUtil.iT(TAG, "activityId:" + activityId + "," + WFSPUtil.getString(mContext, activityId, ""));
            }
            // The dialog or toast below applies only when the request carried an activity id
            // (WFRequestParamUtil.getActParams sends it as "e"). A non-empty list opens the dialog,
            // and an empty list shows the abnormal-event toast.
            WFSPUtil.setString(mContext, "operational_activities", sb.toString());
            //有运营活动---->显示运营活动弹窗
            if (!TextUtils.isEmpty(request.optString("e")) && jsonArray.length() > 0)
                new WFOperatingDialog(WFSDK.getInstance().getContext(), request.optString("e"),roleId,serverId,fromArea).show();
            //无运营活动---->提示活动异常
            if (!TextUtils.isEmpty(request.optString("e")) && jsonArray.length() == 0) {
                String tip = mContext.getString(WFUniR.getStringId(mContext, "sdk_abnormal_event"));
                Toast.makeText(mContext, tip + "", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
