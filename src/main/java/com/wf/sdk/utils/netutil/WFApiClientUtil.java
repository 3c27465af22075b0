/*
 * Static entry points that start the SDK's network tasks. Two overloads fetch the activities list;
 * the longer one also passes role, server and area to the task for the dialog it may open.
 * checkUpdate builds the update-check request and runs UpdateAppHttpAsyncTask with it on the main
 * thread.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.obj.BizData;
import com.wf.sdk.obj.DeviceInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WFApiClientUtil {

	/**
	 * 获取当前用户的运营活动列表
	 */
	public static void initActivitiesList(Activity activity, boolean isShowDialog, String gameNotifyUrl) {
		WFGetActivitiesHttpAsyncTask<String> getActivitiesHttpAsyncTask = new WFGetActivitiesHttpAsyncTask<String>(activity, isShowDialog);
		getActivitiesHttpAsyncTask.execute(WFRequestParamUtil.getActParams(gameNotifyUrl));
	}

	public static void initActivitiesList(Activity activity, boolean isShowDialog, String gameNotifyUrl, String roleId, String serverId, String fromArea) {
		WFGetActivitiesHttpAsyncTask<String> getActivitiesHttpAsyncTask = new WFGetActivitiesHttpAsyncTask<String>(activity, isShowDialog,roleId,serverId,fromArea);
		getActivitiesHttpAsyncTask.execute(WFRequestParamUtil.getActParams(gameNotifyUrl));
	}
	public static void checkUpdate(final Activity activity,final WFICommonResultCallBack commonResultCallBack) {
        final JSONObject request = new JSONObject();
        // A JSONException while building is only printed. The request is still sent with whatever
        // keys were put before the failure.
        try {
            request.put("a", WFSDK.getInstance().getSDKAppID());// app id
            request.put("b", WFSDK.getInstance().getSubSDKAppId());// 子渠道id
            request.put("c", WFSDK.getInstance().getCurrChannel());// 主渠道
            request.put("d", WFDeviceUtil.getVersionCode(activity));
            request.put("e", WFDeviceUtil.getIMEI(activity));
            request.put("deviceInfo", new DeviceInfo().toJson());
            // bizData is added only when a track id exists, so requests without one carry no
            // bizData key.
            if (WFAppEvents.getInstance().getTrackId() != null)
                request.put("bizData", new BizData().toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The task is created and executed inside runOnMainThread, so checkUpdate can be called
        // from any thread. The request and callback are final so the Runnable can capture them.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				new UpdateAppHttpAsyncTask<String>(activity, commonResultCallBack).execute(request);
			}
		});
        
	}
}
