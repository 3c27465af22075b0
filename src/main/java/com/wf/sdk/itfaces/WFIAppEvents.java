/*
 * Analytics events a plugin receives: init, login and register, three payment stages, two setEvent
 * overloads, and toOLStore. WFAppEventsAdapter supplies empty defaults.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 统计插件（插件类型7及其子插件）
 */
public interface WFIAppEvents {
    void init();

    void login(String openId);

    void register(String openId);

    void payStart(WFPayParams params);

    void payFail(WFPayParams params);

    void paySucess(WFPayParams params);

    void setEvent(String eventName);

    void setEvent(WFUserRoleInfo data);

    void toOLStore();
}
