/*
 * Keeps the OAID in preferences through WFSPUtil, and two JSON objects in static fields that last
 * only as long as the process.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * OAID 缓存(存于 WFSPUtil)和协议相关内容的内存缓存
 */
public class WFCacheUtil {
    private static final String OAID_KEY = "oaid";

    private static JSONObject agreementUrlObject;
    private static JSONObject popupContentObject;

    /**
     * OAID 是否已经获取并保存过
     */
    public static boolean oaidInit(Context context) {
        // An empty stored value counts as not yet fetched, so storing "" keeps this false.
        return !TextUtils.isEmpty(WFSPUtil.getString(context, OAID_KEY, ""));
    }

    public static void setOAID(String oaid, Context context) {
        WFSPUtil.setString(context, OAID_KEY, oaid);
    }

    public static String getOAIDToServer(Context context) {
        return WFSPUtil.getString(context, OAID_KEY, "");
    }

    public static void setAgreementUrlObject(JSONObject object) {
        agreementUrlObject = object;
    }

    public static JSONObject getAgreementUrlObject() {
        // Returns a fresh empty object each call while unset, so any changes a caller makes to it
        // are not kept.
        return agreementUrlObject == null ? new JSONObject() : agreementUrlObject;
    }

    public static void setPopupContentObject(JSONObject object) {
        popupContentObject = object;
    }

    public static JSONObject getPopupContentObject() {
        return popupContentObject == null ? new JSONObject() : popupContentObject;
    }
}
