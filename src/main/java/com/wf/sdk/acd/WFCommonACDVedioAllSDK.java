/*
 * Plain video variant of the rotation base: it stores rotation state under its own "_cv"
 * preference key.
 */
package com.wf.sdk.acd;

import android.app.Activity;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;

public class WFCommonACDVedioAllSDK extends WFBaseAcdAllSDK {
    public WFCommonACDVedioAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // The "_cv" suffix keeps this state apart from the reward video's "_rv" data.
        videoShowedData = "videoShowedData_cv";
    }

    @Override
    public WFACdAdapter initAcd(WFACDBean acdBean, String placeId) {
        return null;
    }
}
