/*
 * Account name, password and email are stored as keys of one backup file managed by
 * WFAccountFileUtils. Every get call reads and parses the whole file again. It returns the default
 * when the content is empty, the JSON is invalid or the key is absent, and the typed getters all
 * use "" as that default. Writes hand the key and value straight to WFAccountFileUtils without
 * building any JSON here.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号备份在可扩展存储的文件中(文件内容为 JSON，读写见 WFAccountFileUtils)
 * isOldSdFile 为 true 时读取旧版 "wfsdk" 目录下的文件
 */
public class WFAccountSaveUtils {
    private static final String TAG = WFAccountSaveUtils.class.getSimpleName();

    public static String getString(Context context, String key, String defaultValue, boolean isOldSdFile) {
        String content = WFAccountFileUtils.getInstance().readFileByDir(isOldSdFile);
        if (TextUtils.isEmpty(content)) {
            return defaultValue;
        }
        try {
            // optString falls back only when the key is absent; a present non-string value comes
            // back as text, so 123 becomes "123".
            return new JSONObject(content).optString(key, defaultValue);
        } catch (JSONException e) {
            WFLogUtil.iT(TAG, "json解析失败");
            return defaultValue;
        }
    }

    public static void setString(Context context, String key, String value) {
        // The key and value are passed through unchanged; how they are merged into the file is
        // decided in WFAccountFileUtils.
        WFAccountFileUtils.getInstance().writeFileByFileNameToSD(context, key, value);
    }

    public static String getUsername(Context context, boolean isOldSdFile) {
        return getString(context, WFASPUtil.WFAccount_User_Name_Key, "", isOldSdFile);
    }

    public static void setUsername(Context context, String name) {
        setString(context, WFASPUtil.WFAccount_User_Name_Key, name);
    }

    public static String getPassword(Context context, boolean isOldSdFile) {
        return getString(context, WFASPUtil.WFAccount_User_Password_Key, "", isOldSdFile);
    }

    public static void setPassword(Context context, String pwd) {
        setString(context, WFASPUtil.WFAccount_User_Password_Key, pwd);
    }

    public static String getEmail(Context context, boolean isOldSdFile) {
        return getString(context, WFASPUtil.WFAccount_User_Email_Key, "", isOldSdFile);
    }

    public static void setEmail(Context context, String email) {
        setString(context, WFASPUtil.WFAccount_User_Email_Key, email);
    }
}
