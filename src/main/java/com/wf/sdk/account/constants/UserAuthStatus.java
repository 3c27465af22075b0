/*
 * The int code lives in value; it equals the ordinal today, but value is the explicit one.
 */
package com.wf.sdk.account.constants;

/**
 * 0:未认证
 * 1:成年人
 * 2:未成年人
 */
public enum UserAuthStatus {

    NONE(0), ADULT(1), MINOR(2);


    public int value;

    UserAuthStatus(int value) {
        this.value = value;
    }
}
