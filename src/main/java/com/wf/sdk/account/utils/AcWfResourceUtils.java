/*
 * Looks up resource ids by name: most go through WFUniR, while anim ids go directly through
 * Resources.getIdentifier.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.utils.WFUniR;

/**
 * 按名字取账号模块的资源 id，找不到时返回 0（同 WFUniR）
 */
public class AcWfResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return WFUniR.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return WFUniR.getViewID(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return WFUniR.getDrawableId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return WFUniR.getStringId(context, name);
    }

    public static int getAnimId(Context context, String name) {
        // Resolved in the package of the given context, so that package's resources must contain
        // the anim.
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
