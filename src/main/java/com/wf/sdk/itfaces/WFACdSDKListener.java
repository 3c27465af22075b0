/*
 * Six ad events reported to the game, each carrying the type and slot key; only onLoadFail adds an
 * error message.
 */
package com.wf.sdk.itfaces;

/**
 * 广告回调给游戏：type 1 普通视频，2 激励视频；key 为广告位
 */
public interface WFACdSDKListener {
    void onLoadSuccess(int type, String key);

    void onLoadFail(int type, String key, String errMsg);

    void onShowAd(int type, String key);

    void onCloseAd(int type, String key);

    void onCompleteAd(int type, String key);

    void onSkippedVideo(int type, String key);
}
