package com.wf.sdk.obj;

/**
 * 语音信息，由语音插件读取
 */
public class WFVoiceInfo {
}
