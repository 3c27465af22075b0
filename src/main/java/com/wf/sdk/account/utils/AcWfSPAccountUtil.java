/*
 * Deprecated reader for the private "sp_ckaccount" SharedPreferences file. It also defines key
 * names used by other storage helpers. The getters return "" or "0" when a key is absent. `remove`
 * commits synchronously and returns whether the write succeeded.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wf.sdk.utils.fileutil.WFSPUtil;

/**
 * 账号存储工具
 */
@Deprecated
public class AcWfSPAccountUtil {
    public static final String BASEKEY = "c";

    private static final String PREFERENCES_NAME = "sp_ckaccount";
    private static SharedPreferences.Editor mEditor;
    /**
     * The "ckaccount_" keys are read from this file. `WFAccount_User_List_Key` is the key
     * `AccountDao` reads and writes through `WFASPUtil` instead.
     */
    public static final String Account_User_Name_Key = "ckaccount_user_name";
    public static final String Account_User_Password_Key = "ckaccount_user_password";
    public static final String Account_User_List_Key = "ckaccount_user_list";

    public static final String WFAccount_User_Name_Key = "account_user_name";
    public static final String WFAccount_User_Email_Key = "account_user_email";
    public static final String WFAccount_User_Token_Key = "account_user_token";
    public static final String WFAccount_User_Password_Key = "account_user_password";
    public static final String WFAccount_User_List_Key = "account_user_list";
    public static final String WFAccount_IS_SWITCH = "is_switch";
    public static final String WFAccount_USER_ID = "USER_ID";
    public static final String WFAccount_user_auth_status = "user_auth_status";
    public static final String WFAccount_user_auth_control = "user_auth_control";

    /**
     * 缺省的String取值
     */
    public static String getString(Context context, String key, String defaultValue) {
        // Mode 0 is `Context.MODE_PRIVATE`; every read in this class except `getUserAuthStatus`
        // goes to the same file.
        return context.getSharedPreferences(PREFERENCES_NAME, 0).getString(key, defaultValue);
    }

    /**
     * 缺省的boolean取值
     */
    @Deprecated
    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return context.getSharedPreferences(PREFERENCES_NAME, 0).getBoolean(key, defaultValue);
    }

    public static boolean remove(Context context, String key){
        // `commit` writes before returning and reports success as its boolean.
        return context.getSharedPreferences(PREFERENCES_NAME, 0).edit().remove(key).commit();
    }

    public static String getUsername(Context context) {
        // `getUsername` and `getPassword` use the "ckaccount_" keys, while `getEmail` and
        // `getToken` use the "account_" keys, all from "sp_ckaccount".
        return getString(context, Account_User_Name_Key, "");
    }

    public static String getEmail(Context context) {
        return getString(context, WFAccount_User_Email_Key, "");
    }

    public static String getToken(Context context) {
        return getString(context, WFAccount_User_Token_Key, "");
    }

    public static String getPassword(Context context) {
        return getString(context, Account_User_Password_Key, "");
    }

    /**
     * 是否需要实名认证，默认为"0"
     */
    @Deprecated
    public static String getUserAuthControl(Context context) {
        return getString(context, WFAccount_user_auth_control, "0");
    }

    /**
     * 用户实名认证状态，默认为"0"
     */
    @Deprecated
    public static String getUserAuthStatus(Context context) {
        // Reads through `WFSPUtil`, not from "sp_ckaccount", so this status comes from a different
        // store than `getUserAuthControl`.
        return WFSPUtil.getString(context, WFAccount_user_auth_status, "0");
    }

}
