/*
 * Plain holder for one ad slot's state. toJson turns it into JSON for storage, and toString shows
 * it for logs. The bean does no counting itself; callers set index, time, loadFailCount and the
 * loaded flag.
 */
package com.wf.sdk.acd.acdbean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位当天的轮播状态：平台下标、已播次数、连续加载失败次数、平台名、是否已加载
 */
public class WFACDSaveDataBean {
    private String placeId;
    private String adName;
    private int index;
    private int time;
    private int loadFailCount;
    private boolean isloadSuccess;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLoadFailCount() {
        return loadFailCount;
    }

    public void setLoadFailCount(int loadFailCount) {
        this.loadFailCount = loadFailCount;
    }

    public boolean isIsloadSuccess() {
        return isloadSuccess;
    }

    public void setIsloadSuccess(boolean isloadSuccess) {
        this.isloadSuccess = isloadSuccess;
    }

    /**
     * 保存到当天数据里的内容（不含 placeId，它是外层的 key）
     */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("index", index);
        o.put("time", time);
        o.put("loadFailCount", loadFailCount);
        // A null adName is stored as an empty string, because JSONObject.put with null would
        // remove the key instead. The ints and the boolean go in as their JSON types.
        o.put("adName", adName == null ? "" : adName);
        o.put("isloadSuccess", isloadSuccess);
        return o;
    }

    @Override
    public String toString() {
        // Unlike toJson, this includes placeId and prints a null adName as null.
        return "WFACDSaveDataBean{placeId=" + placeId + ", adName=" + adName + ", index=" + index + ", time=" + time
                + ", loadFailCount=" + loadFailCount + ", isloadSuccess=" + isloadSuccess + "}";
    }
}
