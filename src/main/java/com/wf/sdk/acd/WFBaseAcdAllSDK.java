/*
 * Rotates rewarded or plain video ads for each place id across the ad platforms configured for it,
 * and keeps the rotation state in shared preferences. initConfigData stores the server JSON, then
 * initAD groups the beans by place and preloads each place. preloadAcd picks the platform at the
 * saved index, reuses or builds its adapter through the subclass's initAcd, and loadAdDelayed
 * starts the load two seconds later. Platform callbacks arrive at adListener: a failure moves the
 * index to the next platform and retries, and a close triggers a new preload. showVideo plays the
 * current platform and advances the index once that platform's play quota is used up.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public abstract class WFBaseAcdAllSDK extends WFACdAdapter {
    protected final String TAG = getClass().getSimpleName();
    /**
     * This preference holds the last configuration JSON string so that a changed server
     * configuration can be detected.
     */
    protected String configDataKey = "configDataKey"; //广告配置数据保存的Key
    /**
     * This preference key holds the per-place rotation state. Subclasses reassign it in initData
     * so that different ad kinds keep separate state.
     */
    protected String videoShowedData = "videoShowedData"; //广告展示数据保存的Key

    /**
     * Maps place id to a map of platform name to adapter. An adapter is built once per place and
     * platform, then reused by later preloads, isReady and showVideo.
     */
    HashMap<String, HashMap<String, WFACdAdapter>> mapAcdAdapter = new HashMap<>();

    /**
     * onLoadFail retries while loadFailCount + 1 < 5. Failures 1 to 4 therefore each move to the
     * next platform, and the 5th is reported to the app listener.
     */
    int loadFailMaxTime = 5;

    /**
     * Main-looper handler used to post app callbacks to the UI thread and to delay loads.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Activity mContext;
    /**
     * Maps place id to its ordered platform beans. initAD replaces it, and the saved index points
     * into these lists.
     */
    Map<String, List<WFACDBean>> map = new HashMap<>();
    JSONArray jsonData;
    /**
     * The ad type passed back in every app callback and used as the key in WFACD's loadSussesMap.
     */
    int type;
    List<String> adPlacesIdList;
    /**
     * Given to each platform adapter so that its load, show and close events drive the rotation
     * below.
     */
    public WFACdSDKListener adListener = new WFACdSDKListener() {
        @Override
        public void onLoadSuccess(int type, String placeId) {
            // Marks the saved state loaded, which showVideo checks, and clears the failure count
            // so a later failure chain starts from zero.
            WFACDSaveDataBean adData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            adData.setIsloadSuccess(true);
            adData.setLoadFailCount(0);
            WFLogUtil.iT(TAG, "预加载成功,adShowData:" + adData + "," + "placeId：" + placeId);
            WFACDUtil.setADShowData(mContext, videoShowedData, adData);
            onAcdLoadSuccess(placeId);
        }

        @Override
        public void onLoadFail(int type, String placeId, String errMsg) {
            if (TextUtils.isEmpty(errMsg))
                errMsg = "平台异常信息为空";
            WFACDSaveDataBean adData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            adData.setIsloadSuccess(false);
            int loadFailCount = adData.getLoadFailCount();
            WFLogUtil.iT(TAG, "预加载失败  placeId:" + placeId + ",name:" + adData.getAdName());
            // Example: saved count 3 means 3 + 1 < 5, so the count becomes 4 and the next platform
            // is tried. At saved count 4, the failure goes to the else branch.
            if (loadFailCount + 1 < loadFailMaxTime) { //预加载失败次数小于上限，继续下一个预加载广告
                loadFailCount++;
                WFLogUtil.iT(TAG, "预加载失败 placeId:" + placeId + ",onLoadFail:loadFailCount++=" + loadFailCount);
                adData.setLoadFailCount(loadFailCount);
                // Resets the play count so the newly selected platform starts its play quota
                // fresh.
                adData.setTime(0);
                List<WFACDBean> acdBeans = map.get(placeId);
                // Without a bean list for this place there is nothing to rotate to, so the failure
                // is reported at once.
                if (acdBeans == null) {
                    onAcdLoadFail(placeId, errMsg);
                    return;
                }
                // The index wraps around. With 3 platforms, index 2 becomes 3 and then 0.
                int index = adData.getIndex();
                index++;
                if (index >= acdBeans.size())
                    index = 0;

                adData.setIndex(index);
                adData.setAdName(acdBeans.get(adData.getIndex()).getName());

                WFACDUtil.setADShowData(mContext, videoShowedData, adData);

                // The retry goes through preloadAcd, so each attempt is again delayed two seconds
                // by loadAdDelayed.
                preloadAcd(acdBeans, placeId);

            } else {
                // The count is reset after reporting, so a later preload of this place gets the
                // full number of retries again. The index stays where the rotation stopped.
                onAcdLoadFail(placeId, errMsg);
                adData.setLoadFailCount(0);
                WFACDUtil.setADShowData(mContext, videoShowedData, adData);
            }

        }

        @Override
        public void onCloseAd(int type, String placeId) {
            WFLogUtil.iT(TAG, "onCloseAd; ,placeId:" + placeId);
            WFBaseAcdAllSDK.this.onAcdClose(placeId);
            // Reloads the place after a close. If showVideo advanced the index, this loads the
            // next platform.
            preloadAcd(map.get(placeId), placeId);
        }

        @Override
        public void onShowAd(int type, String placeId) {
            WFBaseAcdAllSDK.this.onAcdStartPlay(placeId);

        }

        @Override
        public void onCompleteAd(int type, String placeId) {
            WFLogUtil.iT(TAG, "onCompleteAd; ,placeId:" + placeId);
            WFBaseAcdAllSDK.this.onAcdComplete(placeId);

        }

        @Override
        public void onSkippedVideo(int type, String placeId) {
            WFLogUtil.iT(TAG, "onSkippedVideo; ,placeId:" + placeId);
            WFBaseAcdAllSDK.this.onAcdSkippedVideo(placeId);
        }
    };

    /**
     * Called from the base constructor, before the subclass's own field initializers and
     * constructor body run, so it should only set base fields such as videoShowedData.
     */
    protected abstract void initData();

    /**
     * Place ids that have loaded and not yet been shown. The same set object is stored in WFACD's
     * loadSussesMap under the type string, so changes here are visible there.
     */
    private Set<String> placeIdSet = new HashSet<>();

    public WFBaseAcdAllSDK(Activity context) {
        this.mContext = context;
        initData();
    }

    /**
     * Entry point for a new configuration. If the JSON string differs from the stored one, both
     * keys are cleared so that saved indexes cannot point into a changed list.
     */
    public void initConfigData(JSONArray jsonArray, int type, List<String> adPlacesIdList) {
        this.jsonData = jsonArray;
        this.type = type;
        this.adPlacesIdList = adPlacesIdList;
        String localConfigData = WFSPUtil.getString(mContext, configDataKey, null);
        if (!jsonArray.toString().equals(localConfigData)) {  //后台更新了广告配置信息
            WFLogUtil.iT(TAG, "服务器更新了广告配置数据");
            WFSPUtil.remove(mContext, configDataKey);
            WFSPUtil.remove(mContext, videoShowedData);
            WFSPUtil.setString(mContext, configDataKey, jsonArray.toString());
        } else {
            WFLogUtil.iT(TAG, "本地数据与服务器相等，");
        }
        initAD(jsonArray, type, adPlacesIdList);
    }

    /**
     * A place with no configured beans gets an immediate load failure. Each other place starts its
     * own preload.
     */
    public void initAD(JSONArray array, int type, List<String> placesIds) {
        map = WFACDUtil.getADData(array, type, placesIds);
        for (int i = 0; i < placesIds.size(); i++) {
            List<WFACDBean> adBeans = map.get(placesIds.get(i));
            if (adBeans == null || adBeans.size() <= 0) {
                WFLogUtil.iT(TAG, "该位置没有配置广告：PlacesId：" + placesIds.get(i));
                onAcdLoadFail(placesIds.get(i), "该位置没有配置广告");
                continue;
            }
            preloadAcd(adBeans, placesIds.get(i));
        }

    }

    /**
     * Only the scheduling is synchronized; the body runs later on the UI thread. A null context
     * reports a failure with an empty message, which onAcdLoadFail replaces with default text.
     */
    public synchronized void preloadAcd(final List<WFACDBean> list, final String placeId) {
        if (mContext != null)
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list == null || list.size() == 0) {
                        WFLogUtil.iT(TAG, "list 广告配置长度为0");
                        return;
                    }

                    WFACDSaveDataBean adData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
                    int index = adData.getIndex();
                    // Guards against a saved index beyond the current list. For example, saved
                    // index 3 with 2 beans resets to 0, and that reset is saved.
                    if (index >= list.size()) {
                        index = 0;
                        adData.setIndex(0);
                        WFACDUtil.setADShowData(mContext, videoShowedData, adData);
                    }

                    WFLogUtil.iT(TAG, "开始预加载 type:" + type + ",placeId:" + placeId + ",Name:" + list.get(index).getName() + ",Priority:" + list.get(index).getPriority()
                            + ",index:" + index + ",normal:" + list.get(index).getNormalVideoPlaceId() + ",rewardId:" + list.get(index).getRewardedVideoPlaceId());
                    WFACdAdapter acdObj;
                    HashMap<String, WFACdAdapter> cacheObj = mapAcdAdapter.get(placeId);
                    // Reuses the adapter already built for this place and platform; otherwise the
                    // subclass builds one.
                    if (cacheObj != null && cacheObj.containsKey(list.get(index).getName())) {
                        acdObj = cacheObj.get(list.get(index).getName());
                    } else {
                        acdObj = initAcd(list.get(index), placeId);
                    }
                    adData.setAdName(list.get(index).getName());
                    // The load flag stays false until onLoadSuccess sets it; showVideo uses it to
                    // decide which platform to play.
                    adData.setIsloadSuccess(false);
                    WFACDUtil.setADShowData(mContext, videoShowedData, adData);
                    loadAdDelayed(acdObj, placeId);
                }
            });
        else {
            WFLogUtil.iT(TAG, "context 对象为空");
            WFBaseAcdAllSDK.this.onAcdLoadFail(placeId, "");
        }

    }

    public abstract WFACdAdapter initAcd(WFACDBean acdBean, String placeId);


    /**
     * A null adapter is reported through adListener.onLoadFail, so it counts as a load failure and
     * moves the rotation to the next platform.
     */
    public void loadAdDelayed(final WFACdAdapter initACdAdapter, final String placeId) {
        WFLogUtil.iT(TAG, "预加载对象initACdAdapter type：" + type + ",placeId:" + placeId);
        if (initACdAdapter == null) {
            WFLogUtil.iT(TAG, "预加载对象initACdAdapter 为空，请检查代码----------------------------------------");
            adListener.onLoadFail(type, placeId, "initACdAdapter is null ");
            return;
        }
        if (handler == null)
            handler = new Handler(mContext.getMainLooper());
        // The load starts 2000 ms after the call and passes 0, 0 with the place id to the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initACdAdapter.loadAd(0, 0, placeId);
            }
        }, 2000);
    }

    @Override
    public boolean isReady(String placeId) {
        // Readiness comes from the platform at the saved rotation index, the one last loaded.
        boolean isReady = false;
        List<WFACDBean> list = map.get(placeId);
        if (list == null || list.size() < 1) {
            WFLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
            return false;
        }
        WFACDBean acdBean = list.get(WFACDUtil.getADShowData(mContext, videoShowedData, placeId).getIndex());
        // An adapter exists only after a preload built it for this place and platform name.
        if (acdBean != null && mapAcdAdapter.containsKey(placeId)) {
            WFACdAdapter adCommon = mapAcdAdapter.get(placeId).get(acdBean.getName());
            if (adCommon != null)
                isReady = adCommon.isReady(placeId);
        }
        return isReady;
    }

    @Override
    public void showVideo(String placeId) {
        List<WFACDBean> list = map.get(placeId);
        if (list == null || list.size() < 1) {
            WFLogUtil.iT(TAG, "此广告位预加载异常，请检查配置placeId：" + placeId);
            return;
        }
        // Readiness is checked through WFACD rather than this object's own isReady.
        if (!WFACD.getInstance().isADReady(mContext, type, placeId)) {
            WFLogUtil.iT(TAG, "isADReady 为false ，无法播放placeId：" + placeId);
            return;
        }
        WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
        WFLogUtil.iT(TAG, "播放:" + adShowData);
        // The place is no longer counted as loaded once a show is attempted.
        placeIdSet.remove(placeId);
        if (adShowData.isIsloadSuccess()) {
            int index = adShowData.getIndex();
            int time = adShowData.getTime();
            WFACDBean acdBean = map.get(placeId).get(index);
            WFLogUtil.iT(TAG, "播放 obj:" + acdBean);
            if (acdBean != null) {
                time++;
                WFACdAdapter adCommon = mapAcdAdapter.get(placeId).get(acdBean.getName());
                if (adCommon == null) {
                    WFLogUtil.iT(TAG, "播放对象为空异常");
                    return;
                }
                adCommon.showVideo(placeId);
            }
            // Example: the bean's time is 2. The first show takes time from 0 to 1 and keeps the
            // index. The second show reaches 2, so the index advances and time resets to 0.
            if (time >= acdBean.getTime()) {
                index++;
                if (index >= map.get(placeId).size())
                    index = 0;
                WFLogUtil.iT(TAG, "index:" + index);
                adShowData.setIndex(index);
                adShowData.setTime(0);
            } else {
                adShowData.setTime(time);
            }
            adShowData.setAdName(map.get(placeId).get(index).getName());
            // The load flag is cleared after a show, so a show before the next successful load
            // takes the fallback branch below.
            adShowData.setIsloadSuccess(false);
            WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
        } else {
            // If the current platform has not loaded, the first configured platform's adapter is
            // played instead.
            WFLogUtil.iT(TAG, "缓存未加载成功，默认播放第一个");
            WFACDBean acdBean = map.get(placeId).get(0);
            if (acdBean != null) {
                WFACdAdapter adCommon = mapAcdAdapter.get(placeId).get(acdBean.getName());
                if (adCommon == null) {
                    WFLogUtil.iT(TAG, "播放对象为空异常");
                    return;
                }
                adCommon.showVideo(placeId);
            } else {
                WFLogUtil.iT(TAG, "播放参数配置对象为空异常");
            }
        }
    }

    /**
     * Builds an adapter of the named class through WFACDUtil.loadObjectWithParam, passing the
     * activity and the bean. The first adapter cached per place and name is kept; a later one is
     * returned but not stored.
     */
    public WFACdAdapter loadAcdObj(WFACDBean acdBean, String className, String placeId) {
        if (TextUtils.isEmpty(className)) {
            WFLogUtil.iT(TAG, "要加载的类名为空，请检查配置和代码");
            return null;
        }
        WFACdAdapter acdObj = (WFACdAdapter) WFACDUtil.loadObjectWithParam(className, mContext, acdBean);
        HashMap<String, WFACdAdapter> cacheObj = mapAcdAdapter.get(placeId);
        if (cacheObj == null)
            cacheObj = new HashMap<>();
        if (acdObj != null && !cacheObj.containsKey(acdBean.getName())) {
            cacheObj.put(acdBean.getName(), acdObj);
            WFLogUtil.iT(TAG, "loadAcdObj type:" + type + ",placeId:" + placeId + "," + "acdBean.getName():" + acdBean.getName() + ",acdObj:" + acdObj);
            mapAcdAdapter.put(placeId, cacheObj);

        }
        return acdObj;

    }

    /**
     * Registers placeIdSet under the type string only the first time, then records the place. The
     * app listener is called directly, not posted through the handler.
     */
    @Override
    protected void onAcdLoadSuccess(String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            if (!WFACD.getInstance().loadSussesMap.containsKey("" + type)) {
                WFACD.getInstance().loadSussesMap.put("" + type, placeIdSet);
            }
            placeIdSet.add(placeId);
            WFACD.getInstance().getaCdSDKListener().onLoadSuccess(type, placeId);
        }

    }

    @Override
    protected void onAcdLoadFail(final String placeId, final String errMeg) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = "加载错误信息为空";
                    if (!TextUtils.isEmpty(errMeg))
                        msg = errMeg;
                    WFACD.getInstance().getaCdSDKListener().onLoadFail(type, placeId, msg);
                }
            });
        }
    }

    @Override
    protected void onAcdClose(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onCloseAd(type, placeId);
                }
            });
        }
    }

    @Override
    protected void onAcdStartPlay(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onShowAd(type, placeId);
                }
            });
        }
    }


    @Override
    protected void onAcdComplete(String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            WFACD.getInstance().getaCdSDKListener().onCompleteAd(type, placeId);
        }
    }

    @Override
    protected void onAcdSkippedVideo(final String placeId) {
        if (WFACD.getInstance().getaCdSDKListener() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onSkippedVideo(type, placeId);
                }
            });
        }

    }

}
