/*
 * Base request holder. The constructor captures app and channel ids from WFSDK and seeds the
 * parameter map with version "1", an optional DeviceInfo snapshot and attribution data. Callers
 * then add parameters and a URL before toJson serializes the map.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFAppEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class WFRequestBean {
	protected String url;
	protected HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	protected int appId;
	protected int channelId;

	public WFRequestBean() {
		this(true);
	}
	
	public WFRequestBean(boolean needDeviceInfo) {
		appId = WFSDK.getInstance().getSefSDKAppID();
		channelId = WFSDK.getInstance().getCurrChannel();

		paramMaps.put("v", "1");
		if(needDeviceInfo){
			paramMaps.put("deviceInfo", new DeviceInfo().toJson());
		}

		// 广告归因
		if (WFAppEvents.getInstance().getTrackId() != null){
			// Only a null track id skips this. An empty id still adds a bizData object whose
			// trackId is an empty string.
			paramMaps.put("bizData", new BizData().toJson());
		}

	}

	public void addParam(String key, Object value) {
		paramMaps.put(key, value);
	}

	public Object getParam(String key) {
		return paramMaps.get(key);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * appId, channelId and url are not in paramMaps, so they are absent from this JSON. Any key
	 * set through addParam, including v, deviceInfo or bizData, replaces the seeded value.
	 */
	public String toJson() {
		return new JSONObject(paramMaps).toString();
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
