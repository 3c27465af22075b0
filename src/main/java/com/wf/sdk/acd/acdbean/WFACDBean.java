/*
 * Holds one ad network's configuration entry: display name, app id and key, a normal-video or
 * rewarded-video place id, a wait time and a priority. WFACDUtil.getADData fills it from a JSON
 * config entry and sets only the place id that matches the ad type. compareTo and WFSortByPriority
 * order beans by priority, lower value first.
 */
package com.wf.sdk.acd.acdbean;

public class WFACDBean implements Comparable<WFACDBean> {
    private String name;// 商业名
    private String appId;// 商业id
    private String appKey;
    private String normalVideoPlaceId;// 普通视频位id
    private String rewardedVideoPlaceId;// 激励视频存放位id
    /**
     * Read from the entry's "time" field; 0 when the field is absent.
     */
    private int time;// 等待时间
    /**
     * Sort key for compareTo and WFSortByPriority; a missing "priority" field gives 0.
     */
    private int priority;// 权

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getNormalVideoPlaceId() {
        return normalVideoPlaceId;
    }

    public void setNormalVideoPlaceId(String normalVideoPlaceId) {
        this.normalVideoPlaceId = normalVideoPlaceId;
    }

    public String getRewardedVideoPlaceId() {
        return rewardedVideoPlaceId;
    }

    public void setRewardedVideoPlaceId(String rewardedVideoPlaceId) {
        this.rewardedVideoPlaceId = rewardedVideoPlaceId;
    }

    @Override
    public String toString() {
        return "WFACDBean [time=" + time + ", name=" + name + ", appId=" + appId + ", appKey=" + appKey
                + ", normalVideoPlaceId=" + normalVideoPlaceId + ", rewardedVideoPlaceId="
                + rewardedVideoPlaceId + ", priority=" + priority + "]";
    }

    // comparable接口的要写一个compare方法
    // 这里是升序
    public int compareTo(WFACDBean bean) {
        // 就减大于小于调换位置就降序，相等无所谓
        return this.priority - bean.priority;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

}
