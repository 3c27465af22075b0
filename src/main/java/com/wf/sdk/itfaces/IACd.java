/*
 * Calls an ad platform adapter answers: load by type, index and place, fill a banner container,
 * load directly, or show a video.
 */
package com.wf.sdk.itfaces;

import android.view.ViewGroup;

/**
 * 广告平台适配器
 */
public interface IACd {
    void loadAd(int adType, int index, String place);

    void loadAdBanner(ViewGroup viewGroup);

    void loadAcdDirectly();

    void showVideo(String place);
}
