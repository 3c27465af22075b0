/*
 * Keeps account data such as user name, password, email, phone, tokens, account type, terms
 * version and a uid/token list in a private SharedPreferences file whose name ends with the SDK
 * app ID. Values migrate lazily from an older file with a fixed name. String reads through
 * getString copy a non-empty old value into the new file and delete it from the old one before
 * answering. getAccountType falls back to the old file when the new one yields 0. setUidAndToken
 * keeps the uid/token JSON array in step between this store and the WFAccountSaveUtils copy, and
 * auth status alone is kept in WFSPUtil.
 */
package com.wf.sdk.utils.fileutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号存储在sp中
 */
public class WFASPUtil {
    private static final String TAG = WFASPUtil.class.getSimpleName();
    private static final String PREFERENCES_NAME_OLD = "sp_ckaccount"; // 旧版本SharePreferences默认存储文件名
    /**
     * Evaluated once when the class is initialised, so getSDKAppID must already return its final
     * value by the first use of this class; for example an ID of 1001 gives the file name
     * sp_account1001.
     */
    private static final String PREFERENCES_NAME = "sp_account" + WFSDK.getInstance().getSDKAppID(); // SharePreferences新版本默认存储文件名
    public static final String WFAccount_User_Name_Key = "account_user_name";
    public static final String WFAccount_User_Password_Key = "account_user_password";
    public static final String WFAccount_User_Email_Key = "account_user_email";


    public static final String TERMS_VERSION = "terms_version"; // 条款版本
    public static final String WFAccount_User_List_Key = "account_user_list";
    public static final String WFAccount_User_Token_Key = "account_user_token";
    public static final String WFAccount_user_auth_control = "user_auth_control";
    public static final String WFAccount_user_auth_status = "user_auth_status";

    public static final String WFAccount_TYPE = "account_Type";
    public static final String ISREDROCK = "isRedRock";//是否是红石渠道
    public static final String UID_Token = "uid_token";


    public static final String WFAccount_Login_Uid = "account_login_uid";
    public static final String WFAccount_Login_Token = "account_login_token";

    public static final String WFAccount_User_Phone_Key = "account_user_phone";

    public static final String WFAccount_User_USER_ID = "USER_ID";

    public static final String WFAccount_IS_SWITCH = "is_switch";

    /**
     * Shared by the synchronized setters, each of which replaces it with a fresh editor and
     * commits before returning.
     */
    private static SharedPreferences.Editor mEditor;


    /**
     * Merges uid and token into two separately stored copies of the JSON array, one from this
     * SharedPreferences file and one from WFAccountSaveUtils. Each copy is merged on its own, so
     * their lengths can differ, which is why both are logged. If either stored text is not a JSON
     * array, a JSONException is thrown before anything is written.
     */
    public static void setUidAndToken(Context context, String uid, String token) throws JSONException {
        if (context == null) {
            return;
        }
        // getString may first move this key out of the old SharedPreferences file.
        String spString = getString(context, UID_Token, "");
        String sdString = WFAccountSaveUtils.getString(context, UID_Token, "", false);
        JSONArray spJsonArray = setUid_Token(uid, token, spString);
        JSONArray sdJsonArray = setUid_Token(uid, token, sdString);
        WFLogUtil.iT(TAG, "spJsonArray length:" + spJsonArray.length());
        WFLogUtil.iT(TAG, "sdJsonArray length:" + sdJsonArray.length());

        // Both writes happen only after both merges have succeeded.
        setString(context, UID_Token, spJsonArray.toString());
        WFAccountSaveUtils.setString(context, UID_Token, sdJsonArray.toString());
    }

    /**
     * Returns the array to store. Empty input gives a one-element array. If the quoted uid text is
     * not found in the raw string, a new uid/token object is appended to the parsed array.
     * Otherwise the matching entry is updated in place.
     */
    private static JSONArray setUid_Token(String uid, String token, String string) throws JSONException {
        JSONArray jsonArray;
        if (TextUtils.isEmpty(string)) {
            jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("token", token);
            jsonArray.put(object);
        } else {
            // A raw substring test on the serialized text; for uid 42 it looks for "uid":"42",
            // with JSONObject.quote adding the quotes and escapes. It matches text produced by
            // JSONArray.toString, which puts no space after the colon.
            if (!string.contains("\"uid\":" + JSONObject.quote(uid))) {
                jsonArray = new JSONArray(string);
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("token", token);
                jsonArray.put(object);
            } else {
                jsonArray = new JSONArray(string);
                WFLogUtil.iT(TAG, "jsonArray1 length:" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws JSONException if an element has no uid or token key, which
                    // aborts setUidAndToken.
                    if (uid.equals(object.getString("uid"))) {
                        if (!token.equals(object.getString("token"))) {
                            // When the token changed, the matching slot receives the last element
                            // and the updated object goes to the last slot, so the most recently
                            // changed uid ends up last. For example, [a, b, c] with a new token
                            // for a becomes [c, b, a'].
                            jsonArray.put(i, jsonArray.getJSONObject(jsonArray.length() - 1));
                            object.put("uid", uid);
                            object.put("token", token);
                            jsonArray.put(jsonArray.length() - 1, object);
                        }

                    }
                }
            }

        }
        return jsonArray;
    }


    /**
     * 直接自定义key存储String值
     */
    public static synchronized void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit();
        if (value == null) {
            mEditor.putString(key, "");
        } else {
            mEditor.putString(key, value);
        }
        mEditor.commit();
    }

    /**
     * 自定义key取String值
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        // A non-empty value under the key in the old file is copied into the new file, overwriting
        // what is there, and then removed from the old one, so later reads find it only in the new
        // file. An empty old value is left alone.
        SharedPreferences oldsharedPreferences = context.getSharedPreferences(PREFERENCES_NAME_OLD, Activity.MODE_PRIVATE);

        if (!TextUtils.isEmpty(oldsharedPreferences.getString(key, ""))) {
            setString(context, key, oldsharedPreferences.getString(key, defaultValue));
            removeOld(context, key);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 取默认取sp数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    private static String getStringForDefSp(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Unlike getString, reads only the new file and never migrates from the old one.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 删除某个key
     */
    public static boolean remove(Context context, String key) {
        if (context == null) {
            return false;
        }

        // Only the new file is touched, so a value still held in the old file would be migrated
        // back on the next getString for the same key.
        return context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * 删除旧版本sp中的key
     */
    public static boolean removeOld(Context context, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFERENCES_NAME_OLD, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static String getUsername(Context context) {
        return getString(context, WFAccount_User_Name_Key, "");
    }

    public static void setUsername(Context context, String name) {
        setString(context, WFAccount_User_Name_Key, name);
    }

    public static String getEmail(Context context) {
        return getString(context, WFAccount_User_Email_Key, "");
    }

    public static void setEmail(Context context, String email) {
        setString(context, WFAccount_User_Email_Key, email);
    }


    public static String getToken(Context context) {
        // Token reads skip migration, so a token left only in the old file reads as empty.
        return getStringForDefSp(context, WFAccount_User_Token_Key, "");
    }

    public static void setToken(Context context, String token) {
        setString(context, WFAccount_User_Token_Key, token);
    }

    public static String getPassword(Context context) {
        return getString(context, WFAccount_User_Password_Key, "");
    }

    public static void setPassword(Context context, String pwd) {
        setString(context, WFAccount_User_Password_Key, pwd);
    }

    public static String getUserAuthControl(Context context) {
        // Defaults to "0" when unset, unlike the empty-string defaults of the other string
        // getters.
        return getString(context, WFAccount_user_auth_control, "0");
    }

    public static void setUserAuthControl(Context context, String control) {
        setString(context, WFAccount_user_auth_control, control);
    }

    public static String getUserAuthStatus(Context context) {
        // Auth status lives in the WFSPUtil store rather than in this class's files, so remove
        // here does not reach it.
        return WFSPUtil.getString(context, WFAccount_user_auth_status, "0");
    }

    public static void setUserAuthStatus(Context context, String status) {
        WFSPUtil.setString(context, WFAccount_user_auth_status, status);
    }

    public static void setLoginUid(Context context, String uid) {
        setString(context, WFAccount_Login_Uid, uid);
    }

    public static String getLoginUid(Context context) {
        return getString(context, WFAccount_Login_Uid, "");
    }

    public static void setLoginToken(Context context, String token) {
        setString(context, WFAccount_Login_Token, token);
    }

    /**
     * A stored 0 and a missing key look the same in the new file. For example, if the new file
     * lacks the key and the old file holds 2, the method returns 2, but that value is not copied
     * into the new file.
     */
    public static int getAccountType(Context context) {
        int accountType = getInt(context, WFAccount_TYPE, 0);
        WFLogUtil.iT(TAG, "getAccountType =" + accountType);
        if (accountType == 0) {//若新版本sp文件获取类型是0，有可能是因为是升级，而获取不到类型；从旧版本sp中获取accountType
            int oldAccountType = getIntOldSp(context, WFAccount_TYPE, 0);
            return oldAccountType;
        } else {
            accountType = getInt(context, WFAccount_TYPE, 0);
            return accountType;
        }

    }

    public static void setAccountType(Context context, int accountType) {
        setInt(context, WFAccount_TYPE, accountType);
    }


    public static String getLoginToken(Context context) {
        return getString(context, WFAccount_Login_Token, "");
    }


    /**
     * 保存boolean值
     *
     * @param context
     * @param key
     * @param value
     */
    public static synchronized void setBoolean(Context context, String key, Boolean value) {
        if (context == null) {
            return;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * 获取boolean值
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {

        if (context == null) {
            return defaultValue;
        }

        // Boolean reads use only the new file, with no old-file fallback.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存同意的条例版本号
     *
     * @param termsVersion
     */
    public static void setTermsVersion(Context context, int termsVersion) {
        // Int reads never migrate, so callers compare getTermsVersionForOldSp and clear it with
        // removeOldTermsVersion themselves.
        setInt(context, TERMS_VERSION, termsVersion);
    }

    /**
     * 获取保存的条款版本号
     *
     * @return
     */
    public static int getTermsVersion(Context context) {
        return getInt(context, TERMS_VERSION, 0);
    }

    /**
     * 从旧sp中取条款版本号
     *
     * @param context
     * @return
     */
    public static int getTermsVersionForOldSp(Context context) {
        return getIntOldSp(context, TERMS_VERSION, 0);
    }

    /**
     * 删除旧版中的条款版本号
     *
     * @param context
     */
    public static boolean removeOldTermsVersion(Context context) {
        return removeOld(context, TERMS_VERSION);
    }


    public static String getPhone(Context context) {
        return getString(context, WFAccount_User_Phone_Key, "");
    }

    public static void setPhone(Context context, String phone) {
        setString(context, WFAccount_User_Phone_Key, phone);
    }


    public static synchronized void setInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * 从sp中取int型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        // Returns the default for a missing key, which for account type and terms version is 0.
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 从旧sp中取int型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntOldSp(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME_OLD, Activity.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

}
