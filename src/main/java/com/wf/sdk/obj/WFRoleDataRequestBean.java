package com.wf.sdk.obj;

/**
 * 角色数据请求（额外数据、防沉迷上报），带默认的v、deviceInfo、bizData
 */
public class WFRoleDataRequestBean extends WFRequestBean {
}
