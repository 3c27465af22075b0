/*
 * Keeps the Context given to Init and reads the application's manifest meta-data with it. Init
 * must run before GetMetaData, which otherwise dereferences a null context.
 */
package com.wellavan.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlatformUtil {
    private static Context context;

    public static void Init(Context ctx) {
        context = ctx;
    }

    /**
     * The application's meta-data value as text, "" when it is missing.
     */
    public static String GetMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf keeps non-text values readable, e.g. an integer meta-data value 5
                // gives "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("GetMetaData " + key + ": " + e);
        }
        return "";
    }
}
