/*
 * Game-side listener that the SDK calls back: typed results for init, login and pay, a no-argument
 * logout, and a generic code-plus-message channel.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

/**
 * SDK回调给游戏的侦听：初始化、登录、登出、支付结果，其余结果按code回调（2 无context，5 登录失败，11 支付失败）
 */
public interface WFISDKListener {
    void onInitResult(WFInitResult result);

    void onLoginResult(WFLoginResult result);

    void onLogout();

    void onPayResult(WFPayResult result);

    void onResult(int code, String msg);
}
