/*
 * Base adapter for the IACd interface whose load, banner, direct-load and show methods do nothing,
 * leaving them for subclasses. loadAd records the ad type, and the protected onAcd methods that
 * subclasses call forward each event with that type and a place to the listener set through
 * setAcdListener.
 */
package com.wf.sdk.adaimpl;

import android.view.ViewGroup;

import com.wf.sdk.itfaces.IACd;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.utils.WFLogUtil;

public class WFACdAdapter implements IACd {
    private static final String TAG = WFACdAdapter.class.getSimpleName();
    private WFACdSDKListener acdListener;
    /**
     * Last type passed to loadAd; 0 until loadAd has run.
     */
    private int adType;
    public WFACdAdapter () {
        WFLogUtil.iT(TAG, "Adapter 构造方法初始化");
    }

    public WFACdSDKListener getAcdListener() {
        return acdListener;
    }

    public void setAcdListener(WFACdSDKListener acdListener) {
        this.acdListener = acdListener;
    }

    @Override
    public void loadAd(int adType, int index, String place) {
        // index and place are not stored here.
        this.adType=adType;
    }
    @Override
    public void loadAdBanner(ViewGroup acdBanner) {
    }

    @Override
    public void loadAcdDirectly() {
    }

    protected void onAcdLoadSuccess(String place) {
        // Without a listener the event is dropped; the other callbacks follow the same null check.
        if(acdListener!=null){
            acdListener.onLoadSuccess(adType, place);
        }
    }

    protected void onAcdLoadFail(String place,String fail) {
        if(acdListener!=null){
            acdListener.onLoadFail(adType, place,fail);
        }
    }

    protected void onAcdStartPlay(String place) {
        if(acdListener!=null){
            acdListener.onShowAd(adType, place);
        }
    }

    protected void onAcdClose(String place) {
        if(acdListener!=null){
            acdListener.onCloseAd(adType, place);
        }
    }

    protected void onAcdComplete(String place) {
        if(acdListener!=null){
            acdListener.onCompleteAd(adType, place);
        }
    }

    @Override
    public void showVideo(String place) {
    }

    protected void onAcdSkippedVideo(String place) {
        if(acdListener!=null){
            acdListener.onSkippedVideo(adType, place);
        }
    }

    /**
     * Reports ready for any name, whether or not anything was loaded.
     */
    public boolean isReady(String adsName) {
        return true;
    }
}
