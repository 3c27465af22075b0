/*
 * Gates Android logging behind one flag. DEBUG is computed once at class load from
 * WFFileUtils.isFileExitInSdCard("abc"), and because it is public and non-final it can be
 * reassigned at runtime. iT logs at info level under the fixed tag "test", with the subtag
 * prefixed to the message.
 */
package com.wf.sdk.utils;

import android.util.Log;

import com.wf.sdk.utils.fileutil.WFFileUtils;

public class WFLogUtil {

    public static boolean DEBUG = WFFileUtils.isFileExitInSdCard("abc");

    public static void i(String subtag, String message) {
        if (DEBUG) {
            Log.i(subtag, message);
        }
    }

    public static void d(String subtag, String message) {
        if (DEBUG) {
            Log.d(subtag, message);
        }
    }

    public static void v(String subtag, String message) {
        if (DEBUG) {
            Log.v(subtag, message);
        }
    }

    public static void e(String subtag, String message) {
        if (DEBUG) {
            Log.e(subtag, message);
        }
    }

    public static void w(String subtag, String message) {
        if (DEBUG) {
            Log.w(subtag, message);
        }
    }

    /**
     * Takes any object; concatenation prints a null message as "null" instead of throwing.
     */
    public static void iT(String subtag, Object message) {
        if (DEBUG){
            Log.i("test",subtag + "==============="+message);
        }
    }

}
