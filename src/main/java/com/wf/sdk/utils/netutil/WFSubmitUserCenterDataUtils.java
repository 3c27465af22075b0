/*
 * Reports a user-center click event as a flat JSON object, posted to the UserCenterEventUrl from
 * the SDK params with a fixed report path added. submitData checks the context, SDK params,
 * network and URL, and collects the app, channel, user, role and device fields on the calling
 * thread. It then posts a Runnable to the main thread, which starts a task that sends the JSON in
 * the background and only logs the response.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户中心行为数据
 *
 */
public class WFSubmitUserCenterDataUtils {
    private static final String TAG = WFSubmitUserCenterDataUtils.class.getSimpleName();

    /**
     * 提交用户行为数据
     */
    public static void submitData(final Context context, final String eventName, final String page, final String element, final int elementNo) {
        // Returns without logging when the context or SDK params are missing.
        if (context == null) {
            return;
        }
        final WFSDKParams sdkParamsMap = WFSDK.getInstance().getSDKParams();
        if (sdkParamsMap == null) {
            return;
        } else {
            // With no network or an empty UserCenterEventUrl, the event is logged as not submitted
            // and dropped; the empty branch means the checks passed.
            if (WFDeviceUtil.isNetWorkAvailable(context)
                    && !TextUtils.isEmpty(sdkParamsMap.getString("UserCenterEventUrl"))) {
            } else {
                WFLogUtil.iT(TAG, "无网络，用户中心事件不提交");
                return;
            }
        }
        // The path is appended directly to the configured value, with no handling of a trailing
        // separator.
        final String url = sdkParamsMap.getString("UserCenterEventUrl") + "/event/report/user-platform-event";
        final JSONObject object = new JSONObject();
        final WFUserRoleInfo wfUserRoleInfo = WFUser.getInstance().getExtraData();
        try {
            object.put("project", "sdk");
            object.put("event", eventName);
            // distinct_id falls back to the IMEI when no user id is set, while account_id is sent
            // as the raw user id even when it is empty.
            object.put("distinct_id", TextUtils.isEmpty(WFUser.getUserId()) ? WFDeviceInfo.getImei() : WFUser.getUserId());
            object.put("create_date", WFTimeUtils.getNowDateShort());
            object.put("create_time", WFTimeUtils.getNowDate());
            object.put("account_id", WFUser.getUserId());
            object.put("app_child_id", WFSDK.getInstance().getSubSDKAppId());
            object.put("app_id", WFSDK.getInstance().getSefSDKAppID());
            object.put("channel_id", WFSDK.getInstance().getCurrChannel());
            object.put("app_version_code", WFDeviceUtil.getVersionCode(context));
            object.put("app_version_name", WFDeviceUtil.getVersionName(context));
            object.put("device_imei", WFDeviceInfo.getRealIMEI(context));
            object.put("device_id", WFDeviceInfo.getAndroid_id());
            object.put("device_model", WFDeviceUtil.getMobileModel());
            object.put("device_brand", WFDeviceUtil.getMobileBrand());
            object.put("screen", WFDeviceUtil.getResolution(context));
            object.put("device_oa", WFCacheUtil.getOAIDToServer(context));
            object.put("device_os", WFDeviceUtil.getOS());
            object.put("device_version", WFDeviceUtil.getMobileOS());
            object.put("event_type", "click");
            object.put("element", element);
            object.put("page", page);
            // element_no is left out when it is 0, so 0 can't be reported as an element number.
            if (elementNo != 0) {
                object.put("element_no", elementNo);
            }
            // role_id and server_id are only included when WFUser holds role data.
            if (wfUserRoleInfo != null) {
                object.put("role_id", wfUserRoleInfo.getRoleID());
                object.put("server_id", wfUserRoleInfo.getServerID());
            }
        } catch (JSONException e) {
            // On a JSON failure, the partly filled object is still logged and sent.
            e.printStackTrace();
        }
        WFLogUtil.iT(TAG, "用户中心事件上传object=" + object.toString());
        WFSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The task is given the SDK context, while the POST in doInBackground uses the
                // context passed to submitData.
                WFChildThreadAsyncTask<Void, Void, JSONObject> task = new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {

                    @Override
                    protected JSONObject doInBackground(Void... params) {
                        WFLogUtil.iT(TAG, "用户中心事件上传eventType=" + eventName);
                        return WFHttpPostUtil.doHttpPostReturnJsonObjects(context, url, object.toString());
                    }

                    @Override
                    protected void onPostExecute(JSONObject result) {
                        if (result == null) {
                            WFLogUtil.iT(TAG, "用户中心事件数据提交返回null");
                        } else {
                            WFLogUtil.iT(TAG, "用户中心事件数据提交返回：" + result.toString());
                        }
                    }

                };
                task.execute();
            }
        });
    }
}
