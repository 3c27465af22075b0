/*
 * Uploads player and tracking events to the server: role events as a request bean, and point
 * events as a one-element JSON array. Each public method checks context and configuration and
 * builds the payload on the calling thread. It then posts a Runnable to the main thread, which
 * starts a WFChildThreadAsyncTask that does the HTTP POST in the background. The submitOrSaveData
 * overloads fill in nulls and delegate to the seven-argument version, which also records the event
 * type in WFGameState.gameLastAction. Point events whose upload returns null or a non-zero
 * resultCode are passed to WFEventTool.setOlEvent.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFBusinessEventJSONObject;
import com.wf.sdk.obj.WFPointEventJSONObject;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUrl;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户行为数据
 *
 */
public class WFSubmitExtraDataUtil {
    protected static final String TAG = WFSubmitExtraDataUtil.class.getSimpleName();

    /**
     * 角色相关数据上传 角色升级、登录等
     *
     * @param wfUserRoleInfo
     */
    public static void submitExtraData(final WFUserRoleInfo wfUserRoleInfo, final int eventType) {
        // Skips the upload when there is no SDK context, no network or an empty URL_HOST; the
        // empty if branch means the checks passed.
        if (WFSDK.getInstance().getContext() == null) {
            return;
        } else {
            if (WFDeviceUtil.isNetWorkAvailable(WFSDK.getInstance()
                    .getContext())
                    && !TextUtils.isEmpty(WFUrl.URL_HOST)) {
            } else {
                WFLogUtil.iT(TAG, "无网络，业务事件不提交");
                return;
            }
        }

        final WFRoleDataRequestBean requestBean = new WFRoleDataRequestBean();
        // The URL is read from WFUrl.URL_SUBMIT_EXTRA_DATA at this moment, not when the task runs.
        requestBean.setUrl(WFUrl.URL_SUBMIT_EXTRA_DATA);
        try {
            WFBusinessEventJSONObject businessEventJSONObject = new WFBusinessEventJSONObject();
            businessEventJSONObject.initData(wfUserRoleInfo, eventType);

            // The version is sent as its own nested object, {"a":"1.1.0"}, beside the role
            // payload.
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", "1.1.0");

            requestBean.addParam("version", versionObject);
            requestBean.addParam("role", businessEventJSONObject);
        } catch (JSONException e) {
            // If initData or put throws, the bean is still sent, but only with the params added
            // before the failure.
            e.printStackTrace();
        }
        // The task is created and started on the main thread while the POST runs in
        // doInBackground. onPostExecute only logs, so a failed role upload is neither retried nor
        // stored.
        WFSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                WFChildThreadAsyncTask<Void, Void, JSONObject> task = new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {

                    @Override
                    protected JSONObject doInBackground(Void... params) {
                        WFLogUtil.iT(TAG, "业务事件上传eventType=" + eventType);
                        return WFHttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
                    }

                    @Override
                    protected void onPostExecute(JSONObject result) {
                        if (result == null) {
                            WFLogUtil.iT(TAG, "业务数据提交返回null");
                        } else {
                            WFLogUtil.iT(TAG, "业务数据提交返回：" + result.toString());
                        }
                    }

                };
                task.execute();
            }
        });
    }

    /**
     * 提交用户行为数据
     */
    public static void submitOrSaveData(final int type) {
        // Shorthand for an event that has only a type: the context and every param are null.
        submitOrSaveData(null, type, null, null, null, null);
    }

    /**
     * 提交用户行为数据
     */
    public static void submitOrSaveData(final int type, final int level, String callParamExtInfo) {
        // level is converted to text and sent as param, so 5 becomes "5"; callParamExtInfo is sent
        // as param3.
        submitOrSaveData(null, type, "" + level, null, null, callParamExtInfo);
    }

    /**
     * 提交用户行为数据
     *
     * @param context
     * @param type
     * @param param
     */
    public static void submitOrSaveData(Context context, final int type, final String param,
                                        String param1, String param2, String param3) {
        submitOrSaveData(context, type, param,
                param1, param2, param3, null);
    }


    /**
     * 埋点事件上传
     *
     * @param c                    上下文，为null时使用application
     * @param type
     */
    public static void submitOrSaveData(Context c, final int type, final String param,
                                        String param1, String param2, String param3,
                                        HashMap<String, String> extPramsMap) {
        // Set before any check, so gameLastAction changes even when the upload is then skipped.
        WFGameState.gameLastAction = type;
        WFLogUtil.iT(TAG, "埋点事件上传type=" + type + ",context:" + c + ",context:"
                + WFSDK.getInstance().getContext());
        //优先使用传递的上下文
        Context context = c == null ? WFSDK.getInstance().getApplication() : c;
        if (context == null) {
            return;
        }
        // Only a null event URL stops the upload here, while the POST itself goes to
        // WFUrl.URL_EVENT_UPLOAD.
        if (WFUrl.getEvent_Url() == null) {
            WFLogUtil.iT(TAG, "事件地址为空，请检查配置");
            return;
        }
        final WFPointEventJSONObject jsonObject = new WFPointEventJSONObject();
        try {
            jsonObject.initData(context, type, param, param1, param2, param3);
            // Map entries are put after initData, so a map key that initData also set takes the
            // map's value.
            if (extPramsMap != null) {
                Set<String> keys = extPramsMap.keySet();
                for (String key : keys) {
                    String value = extPramsMap.get(key);
                    jsonObject.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * 上传
         */
        final JSONArray array = new JSONArray();
        array.put(jsonObject);
        // Init and role-creation events are always logged in full; other types only when
        // WFSDKParams.isTest() returns 1.
        if (type == WFEventTool.EventType.TYPE_INIT || type == WFEventTool.EventType.TYPE_CREATE_ROLE_SUC) {
            WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据="
                    + jsonObject.toString());
        } else {
            if (WFSDKParams.isTest() == 1) {
                WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据="
                        + jsonObject.toString());
            }
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The task is given the SDK context, not the context resolved above.
                postEventData(WFSDK.getInstance().getContext(), type, WFUrl.URL_EVENT_UPLOAD, array.toString(), jsonObject);
            }
        });
    }

    // ----------------------------------------------------------------------
    private static void postEventData(final Context context, final int type,
                                      final String eventUrl, final String data, final JSONObject jsonObject) {
        // doInBackground posts the serialized array, and onPostExecute then receives the parsed
        // response.
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(context) {
            @Override
            protected JSONObject doInBackground(Void... params) {
                WFLogUtil.iT(TAG, "埋点事件上传type=" + type);
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(
                        context, eventUrl, data);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                WFLogUtil.iT(TAG, "type=" + type + "上传结果："
                        + result);
                // optInt reads a missing resultCode as 0, so only a null response or an explicit
                // non-zero code counts as a failure. On failure, the single event object, not the
                // array, is passed to setOlEvent.
                if (result == null || result.optInt("resultCode") != 0) {
                    WFEventTool.setOlEvent(jsonObject);
                }
            }
        }.execute();
    }
}
