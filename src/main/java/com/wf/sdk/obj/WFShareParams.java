package com.wf.sdk.obj;

/**
 * 分享参数，由分享插件读取
 */
public class WFShareParams {
}
