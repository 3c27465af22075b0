/*
 * Looks up Android resource IDs by name and type with Resources.getIdentifier, searching the given
 * context's package. Each public pair differs only in where the Context comes from: either the
 * caller passes it in, or it is taken from WFSDK.getInstance().getApplication(). A missing
 * resource, a null name or a null context all give 0, which callers must check before using the
 * ID.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;

/**
 * 按名字取资源 id，找不到时返回 0
 */
public class WFUniR {

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * If this returns null, every no-context overload yields 0 through the null check in getId.
     */
    private static Context getContext() {
        return WFSDK.getInstance().getApplication();
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getViewID(String name) {
        return getId(getContext(), name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStringId(String name) {
        return getId(getContext(), name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getLayoutId(String name) {
        return getId(getContext(), name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDrawableId(String name) {
        return getId(getContext(), name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getStyleId(String name) {
        return getId(getContext(), name, "style");
    }
}
