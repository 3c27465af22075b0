/*
 * Reward video variant of the rotation base. It stores rotation state under the "_rv" key and
 * builds each platform adapter on demand. The bean's name selects a class name from
 * WFADConstants.adPlatFormMap, and loadAcdObj builds and caches that class. adListener is then
 * attached so the adapter's callbacks drive the base class's retry and rotation logic.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.utils.WFLogUtil;

public class WFRewardACDVideoAllSDK extends WFBaseAcdAllSDK {

    public WFRewardACDVideoAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        videoShowedData = "videoShowedData_rv";
    }

    @Override
    public WFACdAdapter initAcd(WFACDBean acdBean, String placeId) {
        WFLogUtil.iT(TAG, "initAcd Name=" + acdBean.getName());
        // A missing appId returns null, which loadAdDelayed reports as a load failure, so the
        // rotation moves on to the next platform.
        if (TextUtils.isEmpty(acdBean.getAppId())) {
            WFLogUtil.iT(TAG, acdBean.getName() + " appid 为空，请检查配置");
            return null;
        }
        WFACdAdapter acdObj = null;
        // A name that is absent from the map leaves acdObj null, with the same failure path.
        String className = WFADConstants.adPlatFormMap.get(acdBean.getName());
        if (!TextUtils.isEmpty(className))
            acdObj = loadAcdObj(acdBean, className, placeId);
        else
            WFLogUtil.iT(TAG, acdBean.getName() + " 对应的实现map没有配置，请检查adPlatFormMap 列表");
        if (acdObj != null)
            acdObj.setAcdListener(adListener);
        return acdObj;
    }
}
