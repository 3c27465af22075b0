/*
 * Fills itself with a business event record: SDK app and channel ids, the stored USER_ID ("unknow"
 * when absent), device identifiers, optional role details and the passed order status. Values are
 * written with JSONObject.put, which drops a key whose value is null.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WFBusinessEventJSONObject extends JSONObject {


	public void initData(WFUserRoleInfo wfUserRoleInfo, int orderStatus) throws JSONException {
		put("a", WFSDK.getInstance().getSefSDKAppID());
		put("b", WFSDK.getInstance().getCurrChannel());
		put("c", WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID", "unknow"));
		put("e", WFDeviceInfo.getImei());

		// Role keys are written only when a role is given. Calling initData again with null leaves
		// role keys from an earlier call in place.
		if (wfUserRoleInfo != null) {
			put("d", wfUserRoleInfo.getRoleID());
			put("f", wfUserRoleInfo.getRoleName());
			put("g", wfUserRoleInfo.getServerID());
			put("h", wfUserRoleInfo.getServerName());
			put("i", wfUserRoleInfo.getRoleLevel());
			put("l", wfUserRoleInfo.getZoneId());
		}
		
		put("j", WFSDK.getInstance().getSubSDKAppId());
		put("k", WFSDK.getInstance().getSubChannelID());
		put("m", orderStatus);
		// Key "o" holds the literal identifier kind whose value goes in "p".
		put("o", "android_id");
		put("p", WFDeviceInfo.getAndroid_id());
		put("q", WFDeviceInfo.getRealIMEI(WFSDK.getInstance().getContext()));



	}
}
