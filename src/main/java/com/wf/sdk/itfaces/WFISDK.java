/*
 * Contract each channel SDK adapter implements: login, pay, exit with a listener, and role-data
 * submission.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 渠道sdk的基本接口
 */
public interface WFISDK {
    void login();

    void pay(WFPayParams params);

    void exit(WFExitIAPListener exitIAPListener);

    void submitExtraData(WFUserRoleInfo info);
}
