/*
 * Voice plugin contract. isSupportMethod lets callers ask by name whether a method is supported.
 * initWithParams supplies app, role and server IDs together with the event listener.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFVoiceInfo;

/**
 * 语音插件（插件类型9）
 */
public interface WFIVioce {
    boolean isSupportMethod(String method);

    void initWithParams(String appId, String roleId, String serverId, WFIVoiceListener listener);

    void startRecording();

    void stopRecord();

    void cancelRecord();

    void play(WFVoiceInfo info);

    void stopPlay();
}
