/*
 * Static helpers that load ad configuration and track per-day ad state. Configuration is a JSON
 * array read from META-INF or, failing that, from assets. getADData turns it into priority-sorted
 * bean lists keyed by place-info suffix, and loadObjectWithParam builds an adapter object for a
 * bean through reflection. setADShowData and getADShowData keep one JSON object per caller key in
 * WFSPUtil, shaped as {todayKey: {placeId: record}}. Reading with no entry for today deletes the
 * whole key, which drops records from earlier days.
 */
package com.wf.sdk.acd.acdutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdbean.WFSortByPriority;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFACDUtil {
    private static final String TAG = WFACDUtil.class.getSimpleName();

    // 获取总代理的配置或者默认Asset文件的个人中心的json数组
    public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context, String fileName) {
        // 先读metaInfo的配置，再读assets配置文件
        String metaInfoCfg = WFSDKTools.get_META_INF_Configs(context, fileName);
        // Only a null META-INF result triggers the assets read; a non-null but invalid value is
        // not retried from assets.
        if (metaInfoCfg == null) {
            WFLogUtil.iT(TAG, "read Asset/" + fileName);
            metaInfoCfg = WFSDKTools.getAssetConfigs(context, fileName);
        }
        if (metaInfoCfg != null) {
            try {
                JSONArray jsonData = new JSONArray(metaInfoCfg);
                WFLogUtil.iT(TAG, "return getGamePersonal data from Asset or metaInfo");
                return jsonData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT(TAG, "return getGamePersonal null ,,,,");
        return null;
    }

    /**
     * Needs a public constructor taking exactly (Activity, WFACDBean); any of the caught failures,
     * including a missing class or an exception thrown inside the constructor, ends in a null
     * return instead of propagating.
     */
    public static Object loadObjectWithParam(String cls, Activity act, WFACDBean bean) {
        WFLogUtil.iT(TAG, "PluginFactory-loadObject:" + cls);
        Class<?> clz;
        try {
            clz = Class.forName(cls);
            Constructor<?> constructor = clz.getConstructor(new Class<?>[] { Activity.class,
                    WFACDBean.class });
            return constructor.newInstance(act, bean);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            WFLogUtil.iT(TAG, "找不到类:" + cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats the current time in the default time zone as eight digits, year then month then day,
     * so a record's bucket changes at local midnight.
     */
    public static String getTodayKey() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static void setADShowData(Context context, String key, WFACDSaveDataBean wfacdSaveDataBean) {
        WFLogUtil.iT(TAG, "setADShowData()  key:" + key + ",wfacdSaveDataBean:" + wfacdSaveDataBean);
        // An empty or absent stored value starts a fresh object.
        String str = WFSPUtil.getString(context, key, "");
        JSONObject adShowDataObj = null;
        if (TextUtils.isEmpty(str)) {
            adShowDataObj = new JSONObject();
        } else {
            try {
                adShowDataObj = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject todayData;
            // Reuses today's bucket when present so records for other place ids today stay intact.
            if (adShowDataObj.optJSONObject(getTodayKey()) == null) {
                todayData = new JSONObject();
            } else {
                todayData = adShowDataObj.optJSONObject(getTodayKey());
            }
            String placeId = wfacdSaveDataBean.getPlaceId();
            // With an empty place id nothing is written; only the stored value is logged.
            if (!TextUtils.isEmpty(placeId)) {
                // Replaces any earlier record for the same place id today; other days' buckets in
                // the object are kept until getADShowData clears them.
                todayData.put(placeId, wfacdSaveDataBean.toJson());
                adShowDataObj.put(getTodayKey(), todayData);
                WFSPUtil.setString(context, key, adShowDataObj.toString());
            }
            WFLogUtil.iT(TAG, "key:" + key + "," + WFSPUtil.getString(context, key, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过key获取广告的状态
     * 
     * @param context
     * @param key
     * @param placeId
     * @return 当天该广告位的状态
     */
    public static WFACDSaveDataBean getADShowData(Context context, String key, String placeId) {
        WFLogUtil.iT(TAG, "getADShowData()  key:" + key + ",placeId:" + placeId);
        // The returned bean always carries the requested place id, with default field values when
        // no record exists.
        WFACDSaveDataBean wfacdSaveDataBean = new WFACDSaveDataBean();
        wfacdSaveDataBean.setPlaceId(placeId);
        String str = WFSPUtil.getString(context, key, "");
        if (TextUtils.isEmpty(str)) {
            return wfacdSaveDataBean;
        }
        try {
            JSONObject adShowDataObj = new JSONObject(str);
            JSONObject todayData = adShowDataObj.optJSONObject(getTodayKey());
            if (todayData != null) {
                JSONObject placeObj = todayData.optJSONObject(placeId);
                // Missing fields fall back to opt defaults: 0 for numbers, empty string for adName
                // and false for isloadSuccess.
                if (placeObj != null) {
                    wfacdSaveDataBean.setIndex(placeObj.optInt("index"));
                    wfacdSaveDataBean.setTime(placeObj.optInt("time"));
                    wfacdSaveDataBean.setLoadFailCount(placeObj.optInt("loadFailCount"));
                    wfacdSaveDataBean.setAdName(placeObj.optString("adName"));
                    wfacdSaveDataBean.setIsloadSuccess(placeObj.optBoolean("isloadSuccess"));
                }
            } else {
                WFLogUtil.iT(TAG, "没有当天的数据，将以前的播放记录清除");
                // Removing the key drops every place's records, not only this one, so the next
                // setADShowData starts from an empty object.
                WFSPUtil.remove(context, key);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return wfacdSaveDataBean;
    }

    /**
     * Builds one list per entry of placeInfoKeys, mapping that suffix to beans from every config
     * entry that defines the matching place id. For example, with adType COMMON_VEDIO and suffix
     * "2", an entry is used only if its "normalVideoPlaceId2" field is non-empty; any other adType
     * looks up "rewardedVideoPlaceId2" instead.
     */
    public static Map<String, List<WFACDBean>> getADData(JSONArray adsconfigJsonArr, int adType,
            List<String> placeInfoKeys) {
        Map<String, List<WFACDBean>> dataMap = new HashMap<String, List<WFACDBean>>();
        for (int i = 0; i < placeInfoKeys.size(); i++) {
            List<WFACDBean> dataList = new ArrayList<WFACDBean>();
            for (int j = 0; j < adsconfigJsonArr.length(); j++) {
                try {
                    JSONObject mainJson = adsconfigJsonArr.getJSONObject(j);
                    String placeId;
                    String placeKey;
                    // adType 为 1 时是普通视频
                    if (adType == WFACD.ACDType.COMMON_VEDIO) {
                        placeKey = "normalVideoPlaceId" + placeInfoKeys.get(i);
                        placeId = mainJson.optString(placeKey);
                    } else {
                        placeKey = "rewardedVideoPlaceId" + placeInfoKeys.get(i);
                        placeId = mainJson.optString(placeKey);
                    }
                    // Entries lacking the place key, or with it empty, are skipped with a log
                    // line.
                    if (!TextUtils.isEmpty(placeId)) {
                        WFACDBean bean = new WFACDBean();
                        if (adType == WFACD.ACDType.COMMON_VEDIO) {
                            bean.setNormalVideoPlaceId(placeId);
                        } else {
                            bean.setRewardedVideoPlaceId(placeId);
                        }
                        bean.setAppId(mainJson.optString("appId"));
                        bean.setAppKey(mainJson.optString("appKey"));
                        bean.setName(mainJson.optString("name"));
                        bean.setPriority(mainJson.optInt("priority"));
                        bean.setTime(mainJson.optInt("time"));
                        dataList.add(bean);
                    } else {
                        WFLogUtil.iT(TAG, "广告位key =" + placeKey + "不存在，请检查后台配置");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 根据优先级进行排序
            Collections.sort(dataList, new WFSortByPriority());
            dataMap.put(placeInfoKeys.get(i), dataList);
        }
        return dataMap;
    }
}
