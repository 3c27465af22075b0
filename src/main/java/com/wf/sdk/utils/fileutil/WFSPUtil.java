/*
 * Saves and reads string, int, long and boolean values, and removes keys, in one private
 * SharedPreferences file that every caller shares. Each method checks the context first: with a
 * null context, a setter does nothing, a getter returns the caller's default and remove returns
 * false. Writes go through commit, so the value is on disk before the setter returns.
 */
package com.wf.sdk.utils.fileutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 通用 SharedPreferences 存储(单一文件)
 */
public class WFSPUtil {
    /**
     * Every key from every caller lands in this one file, so two features that use the same key
     * overwrite each other.
     */
    private static final String PREFERENCES_NAME = "sp_wfsdk"; // SharePreferences默认存储文件名

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit writes synchronously and returns whether the write worked; the setters drop that
        // result, so a failed write goes unreported.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // An absent key gives defaultValue. A key stored with another type, such as an int read
        // here, makes SharedPreferences throw ClassCastException.
        return getSp(context).getString(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSp(context).getInt(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getSp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSp(context).getLong(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getSp(context).getBoolean(key, defaultValue);
    }

    /**
     * 删除某个key
     */
    public static boolean remove(Context context, String key) {
        if (context == null) {
            return false;
        }
        return getSp(context).edit().remove(key).commit();
    }
}
