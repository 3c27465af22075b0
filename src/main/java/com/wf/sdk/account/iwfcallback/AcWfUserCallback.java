package com.wf.sdk.account.iwfcallback;

/**
 * Function: 与登录注册相关的回调接口。
 */

public interface AcWfUserCallback {

    /**
     * 用户登陆注册结果统一回调。
     * @param callbackBean
     */
    void onFinish(AcWfUserResult callbackBean);
}
