/*
 * Activity whose permission list comes from the "pe" array of the bundled m9juhe_cofig.json asset.
 */
package com.fj.zyj;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends com.wellavan.x5yx.MainActivity {
	@Override
	protected String[] GetPermissions() {
		GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
		String json = getJsonDataUtil.getJson(getApplicationContext(), "m9juhe_cofig.json");//获取assets目录下的json文件数据
		String[] strings=null;
		try {
			JSONObject root = new JSONObject(json);
			JSONArray ja= root.getJSONArray("pe");
			 // Example: {"pe":["a","b"]} gives ["a","b"].
			 strings=new String[ja.length()];
			for(int i=0;i<ja.length();i++){
				strings[i]=ja.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if the JSON or "pe" fails to parse; if an element fails, later slots stay null.
		return strings;
	}
}
