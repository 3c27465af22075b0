/*
 * Reports the phone binding outcome as a single success flag.
 */
package com.wf.sdk.itfaces;

public interface WFBindPhoneListener {
    void onBindResult(boolean isSuccess);
}
