/*
 * Same status callback as WFRealNameAuthCallBack, with the user's age added.
 */
package com.wf.sdk.itfaces;

/**
 * 实名认证结果回调（带年龄），由游戏设置
 */
public interface WFRealNameCallback {
    void onFinish(int userAuthStatus, int age);
}
