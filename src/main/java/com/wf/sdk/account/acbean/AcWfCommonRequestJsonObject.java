/*
 * Builds the shared JSON request body for account calls, with an optional "deviceInfo" object and
 * an optional "bizData" object.
 */
package com.wf.sdk.account.acbean;

import com.wf.sdk.obj.BizData;
import com.wf.sdk.obj.DeviceInfo;
import com.wf.sdk.plug.WFAppEvents;

import org.json.JSONException;
import org.json.JSONObject;

public class AcWfCommonRequestJsonObject extends JSONObject {

    public AcWfCommonRequestJsonObject() {
        // The default constructor asks for both sections.
        this(true, true);
    }

    public AcWfCommonRequestJsonObject(boolean isShowDeviceInfo, boolean isShowBizData) {
        try {
            if (isShowDeviceInfo) {
                put("deviceInfo", new DeviceInfo().toJson());
            }

            // "bizData" is left out whenever the track id is null, even when the caller asked for
            // it.
            if (isShowBizData && WFAppEvents.getInstance().getTrackId() != null) {
                put("bizData", new BizData().toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
