/*
 * Single callback that delivers the user's real-name authentication status as an int.
 */
package com.wf.sdk.itfaces;

/**
 * 实名认证结果回调，由游戏设置
 */
public interface WFRealNameAuthCallBack {
    void autoResult(int userAuthStatus);
}
