/*
 * Gives every WFIAppEvents method an empty body. A subclass overrides only the events it reports,
 * and the rest are ignored without error.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 适配器 默认实现：统计子插件只重写需要的事件
 */
public class WFAppEventsAdapter implements WFIAppEvents {

    @Override
    public void init() {
    }

    @Override
    public void login(String openId) {
    }

    @Override
    public void register(String openId) {
    }

    /**
     * payStart, payFail and paySucess all receive WFPayParams, so one order can be followed
     * through its stages.
     */
    @Override
    public void payStart(WFPayParams params) {
    }

    @Override
    public void payFail(WFPayParams params) {
    }

    @Override
    public void paySucess(WFPayParams params) {
    }

    @Override
    public void setEvent(String eventName) {
    }

    @Override
    public void setEvent(WFUserRoleInfo data) {
    }

    @Override
    public void toOLStore() {
    }
}
