/*
 * Stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in): its login callback.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
