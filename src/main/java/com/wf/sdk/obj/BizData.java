/*
 * Builds the attribution payload. The track id and the track type's type string are read once from
 * the WFAppEvents singleton at construction, with empty strings used when either is null. toJson
 * then copies both into a small map and wraps it as a JSONObject.
 */
package com.wf.sdk.obj;

import com.wf.sdk.plug.WFAppEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class BizData {

    private HashMap<String, String> mMap = new HashMap<String, String>(2);

    private final String mTrackId = WFAppEvents.getInstance().getTrackId() == null ? "" : WFAppEvents.getInstance().getTrackId();
    private final String mTrackType = WFAppEvents.getInstance().getTrackType() == null ? "" : WFAppEvents.getInstance().getTrackType().getType();

    public JSONObject toJson(){
        putNotNull("trackId",mTrackId);
        putNotNull("trackType",mTrackType);

        return new JSONObject(mMap);
    }

    private void putNotNull(String key, String value) {
        if (key != null && value != null) {
            mMap.put(key, value);
        }
    }
}
