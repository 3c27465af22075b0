/*
 * Login methods with explicit codes 1 to 5 in index; use index rather than ordinal, which runs 0
 * to 4.
 */
package com.wf.sdk.account.constants;

public enum LoginType {

    /**
     * 游戏帐号登录
     */
    GAME(1),

    /**
     * 微信登录
     */
    WX(2),

    /**
     * FB登录
     */
    FB(3),

    /**
     * 手机快捷登录
     */
    PHONE(4)
    ,TB(5);


    public int index;

    LoginType(int index) {
        this.index = index;

    }
}
