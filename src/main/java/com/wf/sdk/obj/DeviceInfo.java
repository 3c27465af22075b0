/*
 * Snapshots device and app facts into a JSONObject for request payloads. The constructor reads
 * everything once, from WFApplication's session id, WFDeviceInfo, WFDeviceUtil and WFCacheUtil. So
 * toJson reflects the state at construction, not at serialization. toJson puts each field under
 * its own key, with oaId written under the lowercase key "oaid".
 */
package com.wf.sdk.obj;

import android.app.Application;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceInfo {
	/**
	 * Fixed value "1", sent under the "name" key in every device payload.
	 */
	private final String name = "1";
	private String sid;
	private String model;
	private String osVersion;
	private String osVersionName;
	private String netType;
	private String versionName;
	private String versionCode;
	private String language;
	private String imei;
	private String androidId;
	private String oaId;

	public DeviceInfo() {
		sid = WFApplication.sessionId;
		model = WFDeviceInfo.getPhone_model();
		osVersion = WFDeviceInfo.getOs_version();
		osVersionName = WFDeviceInfo.getOs_version_name();

		// Fields that need the Application (network type, versions, language, IMEI, Android id,
		// OAID) stay null when WFSDK has no Application yet. Model and OS values are filled either
		// way.
		Application application = WFSDK.getInstance().getApplication();
		if (application != null) {
			netType = WFDeviceInfo.getNet_type();
			versionName = WFDeviceUtil.getVersionName(application);
			versionCode = String.valueOf(WFDeviceUtil.getVersionCode(application));
			language = WFDeviceUtil.getlanCountry(application);
			imei = WFDeviceInfo.getRealIMEI(application);
			androidId = WFDeviceInfo.getAndroid_id();
			oaId = WFCacheUtil.getOAIDToServer(application);
		}
	}

	public JSONObject toJson(){
		HashMap<String, String> map = new HashMap<String, String>(11);
		map.put("sid",sid);
		map.put("name",name);
		map.put("model",model);
		map.put("osVersion",osVersion);
		map.put("osVersionName",osVersionName);
		map.put("netType",netType);
		map.put("versionName",versionName);
		map.put("versionCode",versionCode);
		map.put("language",language);
		map.put("imei",imei);
		map.put("androidId",androidId);
		map.put("oaid",oaId);

		return new JSONObject(map);
	}
}
