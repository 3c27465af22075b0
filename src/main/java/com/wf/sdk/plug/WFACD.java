/*
 * Loads and shows video ads through one shared instance. load stores the requested type bitmask,
 * activity and place-id lists, then reads the ad config either from a bundled asset or from a
 * server request that retries on failure. initConfigData turns that config into a reward and/or
 * common video ad object. showVideo and isADReady dispatch by type to whichever object was built,
 * and isADReady also requires the place id to appear in loadSussesMap. A listener must be set
 * before load, or load stops early.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.WFCommonACDVedioAllSDK;
import com.wf.sdk.acd.WFRewardACDVideoAllSDK;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ACD广告统一接口
 */
public class WFACD {

    /**
     * The values are separate bits, so load's type can combine them: type 3 (1|2) builds both the
     * common and reward objects, while initConfigData acts only on bits 1 and 2.
     */
    public static class ACDType {

        /**
         * 通用广告
         */
        public static final int COMMON_VEDIO = 1;
        /**
         * 激励广告
         */
        public static final int REWARD_VEDIO = 2;

        /**
         * 插屏广告
         */
        public static final int INTERSTIAL = 4;
    }
    private static final String TAG = WFACD.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static WFACD instance;

    private WFACD() {

    }

    public static WFACD getInstance() {
        if (instance == null) {
            instance = new WFACD();
        }
        return instance;

    }

    /**
     * Set by initConfigData and left null until a config arrives, so showVideo and isADReady only
     * log or return false before then.
     */
    private WFRewardACDVideoAllSDK rewardVedioAcd;
    private WFCommonACDVedioAllSDK commonVedioAcd;
    /**
     * Bitmask stored by load and read later by initConfigData, which may run after a network round
     * trip.
     */
    private int type;
    private Activity activity;
    private List<String> commonVideoList;
    private List<String> rewardVideoList;

    /**
     * Only logs; the ad objects are built by load.
     */
    public void init(Activity activity) {
        WFLogUtil.iT(TAG, "acd init");

    }

    /**
     * Bound to the main looper, so the first server fetch and each delayed retry start on the main
     * thread.
     */
    Handler handlerGetAcdConfig = new Handler(Looper.getMainLooper());

    /**
     * Incremented on each failed fetch and not reset in this class, so the three-request limit
     * spans the instance's lifetime.
     */
    private int acdRequestTime;

    private void getServerData(final Context context) {
        WFLogUtil.iT(TAG, "开始网络配置广告数据：");

        // The request runs in doInBackground and the JSON result is handled in onPostExecute.
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(context) {


            @Override
            protected JSONObject doInBackground(Void... voids) {
                WFRequestBean requestBean = new WFRequestBean();
                // Parameter "a" carries the SDK app id.
                requestBean.addParam("a", WFSDK.getInstance().getSDKAppID());
                // 分包ID
                requestBean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
                // 渠道ID
                requestBean.addParam("c", WFSDK.getInstance().getCurrChannel());
                // 版本号
                requestBean.addParam("e", WFDeviceInfo.getVersion_code());
                requestBean.setUrl(WFUrl.URL_AD_CONFIG);
                return WFHttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
            }

            @Override
            protected void onPostExecute(JSONObject object) {
                super.onPostExecute(object);
                WFLogUtil.iT(TAG, "result=" + object);

                if (object != null) {
                    // A missing resultCode defaults to -1 and is treated as a failure. Only 0 with
                    // a "result" array builds ads, 102 stops without retrying, and any other code
                    // retries.
                    int resultCode = object.optInt("resultCode", -1);
                    if (resultCode == 0) {
                        JSONArray jsonArray = object.optJSONArray("result");
                        if (jsonArray != null) {
                            initConfigData(jsonArray);
                        }

                    } else if (resultCode == 102) {
                        WFLogUtil.iT(TAG, "后台无广告配置，停止请求");
                    } else {
                        // Retries use the activity stored by load, not the context this task
                        // received.
                        reGetServerData(activity);


                    }
                } else {
                    // A null result, such as a failed request, also goes through the retry path.
                    reGetServerData(activity);


                }


            }
        }.execute();

    }

    /**
     * Trace: the first failure makes the count 1 and the second makes it 2, and each schedules a
     * retry after 5000 ms. The third failure makes it 3 and stops, so there are three requests in
     * total. The log inside run prints count+1, so it shows 2 and then 3.
     */
    private void reGetServerData(Context context) {
        // 广告数据请求失败，5秒后重新请求，一共请求3次
        acdRequestTime++;
        if (acdRequestTime < 3) {
            handlerGetAcdConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WFLogUtil.iT(TAG, "第 =" + (acdRequestTime + 1) + "次请求广告配置");
                    getServerData(activity);
                }
            }, 1000 * 5);
        } else {
            WFLogUtil.iT(TAG, "广告配置请求达3次，不再请求");
        }
    }

    /**
     * All four fields are overwritten before the guard, so an early return still replaces earlier
     * state. Loading needs setaCdSDKListener to have been called and a non-null activity.
     */
    public void load(final Activity activity, int type, List<String> commonVideoList, List<String> rewardVideoList) {
        this.type = type;
        this.activity = activity;
        this.commonVideoList = commonVideoList;
        this.rewardVideoList = rewardVideoList;
        if (aCdSDKListener == null || activity == null) {
            WFLogUtil.iT(TAG, "没有设置acd回调，不加载");
            return;
        }
        WFLogUtil.iT(TAG, "load type:" + type + "commonVideoList:" + commonVideoList + "RewardVideoList:" + rewardVideoList);

		/* 读取本地或请求服务端广告参数，根据返回值进行初始化sdk */

        if (WFSDK.getInstance().getIntConfig("LoadLocalAcdConfig") == 1) {

            // Used only when the "LoadLocalAcdConfig" setting is 1; any other value fetches the
            // config from the server.
            JSONArray jsonData = WFACDUtil.getDefaultMetaInfoOrAssetsJsonArray(activity, "androidad.json");
            WFLogUtil.iT(TAG, "load jsonData:" + jsonData);
            initConfigData(jsonData);
        } else {
            // Posted to the main-looper handler, so the async task is started from the main
            // thread.
            handlerGetAcdConfig.post(new Runnable() {
                @Override
                public void run() {
                    getServerData(activity);
                }
            });
        }

    }

    /**
     * Each call creates new ad objects and replaces earlier ones. An object is built only if its
     * type bit is set and its list is non-empty: type 2 with an empty reward list builds nothing.
     */
    private void initConfigData(JSONArray jsonData) {
        if (jsonData == null) {
            WFLogUtil.iT(TAG, "acd 配置数据为空，请检查代码");
            return;
        }
        if ((type & ACDType.REWARD_VEDIO) > 0) {
            if (rewardVideoList != null && rewardVideoList.size() > 0) {
                rewardVedioAcd = new WFRewardACDVideoAllSDK(activity);
                rewardVedioAcd.initConfigData(jsonData, ACDType.REWARD_VEDIO, rewardVideoList);
            }
        }
        if ((type & ACDType.COMMON_VEDIO) > 0) {
            if (commonVideoList != null && commonVideoList.size() > 0) {
                commonVedioAcd = new WFCommonACDVedioAllSDK(activity);
                commonVedioAcd.initConfigData(jsonData, ACDType.COMMON_VEDIO, commonVideoList);
            }
        }
    }


    /**
     * Runs on the given activity's UI thread. type must be exactly 1 or 2, not a combined mask,
     * and any other value does nothing.
     */
    public void showVideo(Activity activity, final int type, final String placeId) {
        WFLogUtil.iT(TAG, "showVideo called;  type:" + type + ",placeId:" + placeId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case ACDType.COMMON_VEDIO:
                        if (commonVedioAcd != null) {
                            WFLogUtil.iT(TAG, "commonVedioAcd.showVideo()");
                            commonVedioAcd.showVideo(placeId);
                        } else {
                            WFLogUtil.iT(TAG, "commonVedioAcd is null , check the code");
                        }
                        break;
                    case ACDType.REWARD_VEDIO:
                        if (rewardVedioAcd != null) {
                            WFLogUtil.iT(TAG, "rewardVedioAcd.showVideo()");
                            rewardVedioAcd.showVideo(placeId);
                        } else {
                            WFLogUtil.iT(TAG, "rewardVedioAcd is null , check the code");
                        }
                        break;
                }

            }
        });
    }


    /**
     * Keyed by the type number as a string (for example "2"), with the set of place ids as the
     * value; this class only reads it.
     */
    public HashMap<String, Set<String>> loadSussesMap = new HashMap<String, Set<String>>();

    /**
     * 广告是否准备就绪
     */
    public boolean isADReady(Activity activity, int type, String placeId) {
        WFLogUtil.iT(TAG, "isADReady type:" + type + ", placeId:" + placeId + ",loadSussesMap: " + loadSussesMap);
        // Returns true only when the type's key holds the place id, an ad object for that type
        // exists, and its isReady agrees; every other case falls through to false.
        if (loadSussesMap.containsKey(type + "")) {
            Set<String> list = loadSussesMap.get(type + "");
            if (list != null && list.contains(placeId)) {
                switch (type) {
                    case ACDType.COMMON_VEDIO:
                        if (commonVedioAcd != null) {
                            return commonVedioAcd.isReady(placeId);
                        }
                        break;
                    case ACDType.REWARD_VEDIO:
                        if (rewardVedioAcd != null) {
                            return rewardVedioAcd.isReady(placeId);
                        }
                        break;
                }
            } else {
                WFLogUtil.iT(TAG, "没有加载成功回调");
            }
        }

        return false;
    }

    /**
     * Checked by load; without it, no config is read and no ad objects are built.
     */
    private WFACdSDKListener aCdSDKListener;

    public WFACdSDKListener getaCdSDKListener() {
        return aCdSDKListener;
    }

    public void setaCdSDKListener(WFACdSDKListener aCdSDKListener) {
        this.aCdSDKListener = aCdSDKListener;
    }
}
