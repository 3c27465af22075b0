/*
 * Payment-module facade that forwards each lookup unchanged to the matching context-taking WFUniR
 * method, so WFUniR's null and not-found handling applies here. getId maps to WFUniR.getViewID,
 * the lookup of the "id" type.
 */
package com.wf.sdk.pay.wfutils;

import android.content.Context;

import com.wf.sdk.utils.WFUniR;

/**
 * 支付模块按名字取资源 id，找不到时返回 0
 */
public class WfResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return WFUniR.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return WFUniR.getViewID(context, name);
    }

    public static int getStringId(Context context, String name) {
        return WFUniR.getStringId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return WFUniR.getDrawableId(context, name);
    }
}
