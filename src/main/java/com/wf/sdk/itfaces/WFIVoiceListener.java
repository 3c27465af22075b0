package com.wf.sdk.itfaces;

/**
 * 语音插件的回调，由插件定义其事件
 */
public interface WFIVoiceListener {
}
