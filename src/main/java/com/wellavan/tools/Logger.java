/*
 * Writes to the Android log under one fixed tag: plain messages at error level, or an object's
 * public instance fields, one per line, at info level.
 */
package com.wellavan.tools;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Logger {
    private static final String TAG = "wellavan";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs each public field of obj under the title.
     */
    public static void Print(Object obj, String title) {
        StringBuilder sb = new StringBuilder(title).append(':');
        for (Field field : obj.getClass().getFields()) {
            // Static fields are skipped because they belong to the class, not to obj.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                sb.append("\n  ").append(field.getName()).append(" = ").append(field.get(obj));
            } catch (IllegalAccessException e) {
                sb.append("\n  ").append(field.getName()).append(" ?");
            }
        }
        Log.i(TAG, sb.toString());
    }
}
