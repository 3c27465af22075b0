/*
 * Holds only a private log tag and defines no behavior.
 */
package com.wf.sdk.pay.wfutils;

public class NetUtils {

    private static final String TAG = NetUtils.class.getSimpleName();

}
