/*
 * Fills itself with one analytics point event. It writes the caller's event type and four free
 * values, then the session, SDK ids, version fields, device identifiers, stored user and
 * start-time data, attribution, the current role and, for pay events, order data. Shared state is
 * read from WFApplication, WFSDK, WFGameState, WFSPUtil, WFAppEvents, WFUser and WFPay at call
 * time, so the record reflects the moment initData runs.
 */
package com.wf.sdk.obj;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.constants.TrackType;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WFPointEventJSONObject extends JSONObject {


	public void initData(Context context, int eventType, String d1, String d15, String d2, String b8) throws JSONException {
		// 重新设置事件类型
		put("a3", eventType);
		put("d1", d1);

		put("d15", d15);
		put("d2", d2);
		put("b8", b8);

		put("a1", WFApplication.sessionId);
		// Each call takes the next value of the shared session counter, so calling initData twice
		// for one event uses up two sequence numbers.
		put("a2", WFApplication.sid_index.getAndIncrement());
		put("a4", WFSDK.getInstance().getSefSDKAppID());
		put("a5", WFSDK.getInstance().getSubSDKAppId());
		put("a6", WFSDK.getInstance().getCurrChannel());
		put("a7", WFSDK.getInstance().getSubChannelID());
		put("d4", WFGameState.sdkVersionCk);
		put("d5", WFGameState.sdkVersionAccount);
		put("d6", WFGameState.sdkVersionPay);
		put("d7", WFSPUtil.getLong(context, "userFirstStartTime", 0L));
		// Elapsed time since the stored currentStartTime. For example, a start at 1,000 ms and a
		// call at 5,000 ms gives 4,000. If the preference is missing, the default 0 makes this the
		// full current epoch time.
		put("d8", System.currentTimeMillis() - WFSPUtil.getLong(context, "currentStartTime", 0L));
		put("a9", System.currentTimeMillis());
		put("b4", WFDeviceInfo.getImei());
		put("b6", WFDeviceInfo.getAndroid_id());
		put("c12", WFSPUtil.getString(context, "USER_ID", "unknow"));
		put("a8", WFDeviceInfo.getNet_type());
		put("a10", WFDeviceInfo.getVersion_name());
		put("a11", WFDeviceInfo.getVersion_code());
		put("b1", WFDeviceInfo.getPhone_model());
		put("b2", WFDeviceInfo.getOs_version());
		put("c10", WFDeviceInfo.getOs_version_name());
		put("b3", WFDeviceInfo.getLang());
		put("d3", WFDeviceInfo.getCpu_info());
		put("b11", "android_id");
		put("b12", WFDeviceInfo.getAndroid_id());
		put("b13", WFCacheUtil.getOAIDToServer(context));
		put("b14", WFDeviceInfo.getRealIMEI(context));

		// Attribution keys are added only when present, and an empty track id is skipped, whereas
		// BizData would send it as an empty string.
		String bizId = WFAppEvents.getInstance().getTrackId();
		if (!TextUtils.isEmpty(bizId)){
			put("trackId", bizId);
		}

		TrackType trackType = WFAppEvents.getInstance().getTrackType();
		if (trackType != null){
			put("trackType", trackType.getType());
		}

		// Role keys come from the role data WFUser currently holds and are omitted when it has
		// none.
		WFUserRoleInfo wfUserRoleInfo = WFUser.getInstance().getExtraData();
		if (wfUserRoleInfo != null) {
			put("c8", wfUserRoleInfo.getRoleID());
			put("c11",wfUserRoleInfo.getRoleLevel());
			put("c9",wfUserRoleInfo.getServerID());
			put("c13",wfUserRoleInfo.getZoneId());
			put("c14",wfUserRoleInfo.getZoneName());
			put("c15",wfUserRoleInfo.getServerName());
			put("c16",wfUserRoleInfo.getRoleName());
			put("c17",wfUserRoleInfo.getRoleCTime());
			put("c18",wfUserRoleInfo.getVip());
			put("c19",wfUserRoleInfo.getRemainingSum());
			put("c20",wfUserRoleInfo.getPowerLongValue());
			put("c21",wfUserRoleInfo.getPartyid());
			put("c22",wfUserRoleInfo.getPartyname());
			put("c23",wfUserRoleInfo.getProfessionid());
			put("c24",wfUserRoleInfo.getProfession());
			put("c25",wfUserRoleInfo.getGender());
			put("c26",wfUserRoleInfo.getFriendCount());
			put("c27",wfUserRoleInfo.getExt());
		}

		// Pay fields are added only for event types in the inclusive range from
		// TYPE_PAY_OL_SDKSELF_PAY to TYPE_PAY_OL_UNKNOW, and only if WFPay currently holds pay
		// parameters.
		if (eventType >= EventType.TYPE_PAY_OL_SDKSELF_PAY && eventType <= EventType.TYPE_PAY_OL_UNKNOW){

			if (WFPay.getInstance().getPayParams() != null){
				//游戏商品价格
				put("d14", WFPay.getInstance().getPayParams().getCpPrice());
				//我方订单id
				put("d13", WFPay.getInstance().getPayParams().getWfOrderID());
			}

		}


	}
}
