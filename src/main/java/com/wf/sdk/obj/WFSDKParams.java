/*
 * String-keyed configuration store whose typed getters parse the stored text on each call. Missing
 * keys give null from the boxed getters and Integer.MIN_VALUE from getInt. Text that does not
 * parse makes the matching parse method throw NumberFormatException. The static isTest and
 * isCPDebug read integer flags through WFSDK and log them.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WFSDKParams {
	private static final String TAG = WFSDKParams.class.getSimpleName();
	private Map<String, String> configMaps = new HashMap<>();

	public WFSDKParams(Map<String, String> confMap) {
		// Entries are copied one by one, so later changes to confMap are not seen here. A null map
		// leaves the store empty.
		this();
		if (confMap != null) {
			Set<String> keys = confMap.keySet();
			for(String key:keys){
				put(key, confMap.get(key));
			}

		}
	}

	public WFSDKParams() {

	}

	public boolean contains(String key){
		return configMaps.containsKey(key);
	}

	public void put(String key, String value) {
		configMaps.put(key, value);
	}


	public String getString(String key) {
		// A key stored with a null value also yields null here, so every typed getter treats it as
		// missing.
		return configMaps.containsKey(key) ? configMaps.get(key) : null;
	}

	public int getInt(String key) {
		String temp = getString(key);
		// getInt is the only getter with a sentinel: a missing key gives Integer.MIN_VALUE, so
		// callers compare with that rather than with null.
		return temp == null ? Integer.MIN_VALUE : Integer.parseInt(temp);
	}

	public Float getFloat(String key) {
		String temp = getString(key);
		return temp == null ? null : Float.parseFloat(temp);
	}

	public Double getDouble(String key) {
		String temp = getString(key);
		return temp == null ? null : Double.parseDouble(temp);
	}

	public Long getLong(String key) {
		String temp = getString(key);
		return temp == null ? null : Long.parseLong(temp);
	}

	public Boolean getBoolean(String key) {
		String temp = getString(key);
		// Boolean.parseBoolean never throws: any text other than "true", ignoring case, gives
		// false.
		return temp == null ? null : Boolean.parseBoolean(temp);
	}

	public Short getShort(String key) {
		String temp = getString(key);
		return temp == null ? null : Short.parseShort(temp);
	}

	public Byte getByte(String key) {
		String temp = getString(key);
		return temp == null ? null : Byte.parseByte(temp);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Lines come out in HashMap iteration order, which is not the insertion order.
		Set<String> keys = configMaps.keySet();
		for (String key : keys) {
			sb.append(key).append("=").append(configMaps.get(key)).append("\n");
		}
		return sb.toString();
	}

	public static int isTest() {
		int isDebug = WFSDK.getInstance().getIntConfig("IS_TEST");
		WFLogUtil.iT(TAG, "isDebug == " + isDebug);
		return isDebug;
	}

	public static int isCPDebug() {
		int isCPDebug = WFSDK.getInstance().getIntConfig("isCpDebug");
		WFLogUtil.iT(TAG, "isCpDebug == " + isCPDebug);
		return isCPDebug;
	}
}
