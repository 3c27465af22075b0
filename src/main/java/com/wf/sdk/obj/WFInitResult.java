package com.wf.sdk.obj;

/**
 * 初始化结果，回调给游戏
 */
public class WFInitResult {
}
