/*
 * Maps each ad channel kind to a short code string, which getType returns unchanged.
 */
package com.wf.sdk.constants;

/**
 * @Description 广告渠道类型
 */

public enum TrackType {
    HUAWEI("HW"),
    TT("TT"),
    GDT("GDT"),
    KS("KS");
   private final String mType;
    TrackType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
