/*
 * Thin wrapper over one private SharedPreferences file, chosen by name at construction.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences 读写
 */
public class WFPreferencesHelper {
    private final SharedPreferences mPreferences;

    public WFPreferencesHelper(Context context, String prefsName) {
        mPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // commit writes to disk synchronously and its result is ignored. A null value removes the
        // key, as the Editor contract states.
        mPreferences.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
