/*
 * Holds one role report parsed from JSON. SetSubUser fills the fields from a record and logs the
 * result with print, and the typed getters read a key and turn any failure into a logged default.
 * Fields the record does not set keep their earlier values.
 */
package com.wellavan.xiao7;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WFSubmitData {
    public int type = 0;
    public String uid = "";

    // 区服
    public int zoneId = 0;
    public String zoneName = "";

    // 服务器
    public int serverId = 0;
    public String serverName = "";

    // 角色
    public long roleId = 0;
    public String roleName = "";
    public long roleCreateTime = 0;
    public int roleVipLevel = 0;
    public long roleBalance = 0;
    public int roleLevel = 0;
    public long rolePower = 0;

    // 工会
    public int guildId = 0;
    public String guildName = "";

    public long power = 0;

    public String professionId = "";
    public String professionName = "";
    public String roleGender = "";
    public int vip = 0;
    public int friendNum = 0;

    public String eventName;

    /**
     * @param record json数据格式
     * @return void 返回类型
     */
    public void SetSubUser(String record) {
        JSONObject jsonObject;
        // eventName is reset first so that a value from an earlier record cannot carry over when
        // this record has none.
        eventName = null;

        try {
            Logger.e("SubmitInfo: " + record + "\n");
            // Only this constructor can throw JSONException, since every getter catches its own
            // exceptions. A malformed record therefore skips all the assignments below and leaves
            // the earlier field values in place.
            jsonObject = new JSONObject(record);

            type = getInt(jsonObject, "type");

            // uid is read, as text, from the roleId key rather than from a uid key.
            uid = getString(jsonObject, "roleId");

            // A missing or non-numeric serverId becomes 1, while the other ints fall back to 0.
            serverId = getInt(jsonObject, "serverId", 1);

            serverName = getString(jsonObject, "serverName");

            // 角色
            roleCreateTime = getLong(jsonObject, "creatTime", System.currentTimeMillis()); // 创建时间，单位ms
            roleId = getLong(jsonObject, "roleId");
            roleName = getString(jsonObject, "roleName", "无角色");
            if (hasValue(jsonObject, "eventName")) {
                eventName = getString(jsonObject, "eventName");
            }
            // getValue renders a JSON null value as the text "null", so that text is turned back
            // into a real null here.
            if ("null".equals(eventName)) {
                eventName = null;
            }

            // 角色等级
            roleLevel = getInt(jsonObject, "level");

            vip = getInt(jsonObject, "vip");

            // 角色拥有的货币总数
            roleBalance = getInt(jsonObject, "surplusCurrency");

            // 角色所在的区
            zoneId = getInt(jsonObject, "zoneId");
            zoneName = getString(jsonObject, "zoneName");

            power = getInt(jsonObject, "power");

        } catch (JSONException e) {
            Logger.e("SubmitInfo failed - JSONException: " + e.toString() + "\n");
        }

        // print runs whether or not parsing succeeded.
        print();
    }

    public final int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public final int getInt(JSONObject json, String key, int defaultV) {
        try {
            // Any exception, such as a missing key or a value that is not a number, is logged and
            // the default is returned. For example, getInt(json, "level") on a record without
            // level gives 0.
            return json.getInt(key);
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return defaultV;
    }

    public final long getLong(JSONObject json, String key) {
        return getLong(json, key, 0);
    }

    public final long getLong(JSONObject json, String key, long defaultV) {
        try {
            return json.getLong(key);
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return defaultV;
    }

    public final String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public final String getString(JSONObject json, String key, String defaultV) {
        return getValue(json, key, defaultV);
    }

    public final String getValue(JSONObject json, String key) {
        return getValue(json, key, null);
    }

    public final String getValue(JSONObject json, String key, String defaultV) {
        try {
            // Whatever type is stored is turned into text with toString, e.g. 42 becomes "42" and
            // true becomes "true".
            return json.get(key).toString();
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return defaultV;
    }

    public final boolean hasValue(JSONObject json, String key) {
        // This is true even when the stored value is JSON null, which is why SetSubUser still
        // checks for the text "null".
        return json.has(key);
    }

    public void print() {
        Logger.Print(this, "角色基本信息");
    }
}
