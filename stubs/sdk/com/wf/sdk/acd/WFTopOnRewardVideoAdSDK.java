/*
 * Stand-in for an ad platform: the reward-video adapter that WFADConstants names for the config
 * name "topon", together with that platform's ad SDK, neither of which can be had here. Not the
 * real platform: an ad loads at once; a shown ad starts playing at once and, after VIDEO_MS of
 * play, completes and closes. Events go through WFACdAdapter's onAcd* hooks.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;

import java.util.HashSet;
import java.util.Set;

public class WFTopOnRewardVideoAdSDK extends WFACdAdapter {
    static final long VIDEO_MS = 1000;
    private final Handler handler;
    /** Places with a loaded ad not yet shown. */
    private final Set<String> loaded = new HashSet<>();

    public WFTopOnRewardVideoAdSDK(Activity activity, WFACDBean bean) {
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void loadAd(int adType, int index, String place) {
        super.loadAd(adType, index, place);
        loaded.add(place);
        onAcdLoadSuccess(place);
    }

    @Override
    public boolean isReady(String place) {
        return loaded.contains(place);
    }

    @Override
    public void showVideo(final String place) {
        if (!loaded.remove(place)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAcdStartPlay(place);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAcdComplete(place);
                onAcdClose(place);
            }
        }, VIDEO_MS);
    }
}
