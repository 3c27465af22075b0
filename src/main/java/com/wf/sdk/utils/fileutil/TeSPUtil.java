/*
 * Stores and reads a test account's user name, password and token as strings in one private
 * SharedPreferences file. The named getters and setters all go through the generic setString,
 * getString and remove methods. Each write opens a fresh editor and commits synchronously, and
 * getters return an empty string for a missing key.
 */
package com.wf.sdk.utils.fileutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/*
 * 存储的用户名密码文件
 */
public class TeSPUtil {

    private static final String PREFERENCES_NAME = "sp_test_account"; // SharePreferences默认存储文件名
    public static final String Account_User_Name_Key = "test_account_user_name";
    public static final String Account_User_Password_Key = "test_account_user_password";
    public static final String Account_Password_Key = "test_account_password_list";
    public static final String Account_User_Token_Key = "test_account_user_token";
    /**
     * Reassigned on every setString call, so it only ever holds the editor of the most recent
     * write.
     */
    private static SharedPreferences.Editor mEditor;

    /**
     * 直接自定义key存储String值
     */
    public static void setString(Context context, String key, String value) {
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit();
        // A null value is stored as an empty string, so a later getString returns "" rather than
        // the caller's default for that key.
        if (value == null) {
            mEditor.putString(key, "");
        } else {
            mEditor.putString(key, value);
        }
        // commit writes synchronously and blocks until the file is saved; its boolean result is
        // ignored here.
        mEditor.commit();
    }

    /**
     * 自定义key取String值
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 删除某个key
     */
    public static boolean remove(Context context, String key) {
        // Returns the commit result, so false means the removal was not persisted.
        return context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static String getUsername(Context context) {
        return getString(context, Account_User_Name_Key, "");
    }

    public static void setUsername(Context context, String name) {
        setString(context, Account_User_Name_Key, name);
    }

    public static String getPassword(Context context) {
        return getString(context, Account_User_Password_Key, "");
    }

    public static void setPassword(Context context, String password) {
        setString(context, Account_User_Password_Key, password);
    }

    public static String getToken(Context context) {
        return getString(context, Account_User_Token_Key, "");
    }

    public static void setToken(Context context, String token) {
        setString(context, Account_User_Token_Key, token);
    }

}
