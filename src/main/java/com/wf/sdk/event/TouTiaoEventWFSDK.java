/*
 * Reports registrations and purchases to the AppLog SDK and filters purchases by the
 * openPostCondition setting. init() reads the app name, channel and condition from the SDK
 * parameters. Only when the channel is non-empty does it initialise AppLog, store the
 * first-activation day and time, and hook activity resume and pause. Every reporting method checks
 * the same channel, so nothing is sent before init() or when the channel is empty. paySucess()
 * picks its rule from the condition, checks the first-activation data directly or through TTUtil,
 * and reports through paySucForTT() or pay1SucForTT().
 */
package com.wf.sdk.event;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Toutiao统计SDK
 */
public class TouTiaoEventWFSDK extends WFAppEventsAdapter {
    private static final String TAG = TouTiaoEventWFSDK.class.getSimpleName();
    /**
     * These are the accepted values of openPostCondition; any other value, or none, makes every
     * successful purchase get reported in full.
     */
    private static final String FirstDay = "FirstDay";
    private static final String SevenDay = "SevenDay";
    private static final String FirstDayAnd6 = "FirstDayAnd6";
    private static final String GreaterThan6 = "GreaterThan6";
    private static final String SevenToThirty = "SevenToThirty";
    private static final String InThirtyDay = "InThirtyDay";

    /**
     * Preference keys for the first-activation day (yyyyMMdd) and the first-activation time in
     * milliseconds; the time key is public because TTUtil reads it.
     */
    private static final String TTFirstActive = "TTFirstActive";
    public static final String TTFirstActiveTime = "TTFirstActiveTime";
    private int TouTiaoAppId;
    private String TouTiaoAppName = "";
    private String TouTiaoChannel = "";
    /**
     * Purchase filter read in init(); it also decides whether saveStartTime() stores anything.
     */
    private String openPostCondition;
    private Activity context;

    public TouTiaoEventWFSDK(Activity context) {
        this.context = context;
    }

    @Override
    public void init() {
        TouTiaoAppName = WFSDK.getInstance().getSDKParams().getString("TouTiaoAppName");
        TouTiaoChannel = WFSDK.getInstance().getSDKParams().getString("TouTiaoChannel");
        openPostCondition = WFSDK.getInstance().getSDKParams().getString("openPostCondition");
        WFLogUtil.iT(TAG, "今日头条统计初始化" + "TouTiaoAppName:" + TouTiaoAppName + "; TouTiaoAppId:" + TouTiaoAppId + "; TouTiaoChannel:" + TouTiaoChannel);
        if (isTouTiaoChannelNotEmpty()) {
            TouTiaoAppId = WFSDK.getInstance().getSDKParams().getInt("TouTiaoAppId");
            WFLogUtil.iT(TAG, "TouTiaoAppId:" + TouTiaoAppId);
            InitConfig config = new InitConfig("" + TouTiaoAppId, TouTiaoChannel);
            config.setAppName(TouTiaoAppName);
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    WFLogUtil.iT(TAG, "log=" + s);
                }
            });
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(context, config);

            // Must come after openPostCondition is read above, because saveStartTime() stores
            // nothing while it is empty.
            saveStartTime();

            // Lifecycle forwarding is registered only on this branch, so with an empty channel
            // AppLog never receives resume or pause.
            WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
            AppLog.onResume(context);
        } else {
            WFLogUtil.iT(TAG, "TouTiaoChannel参数为空，不初始化:");
        }

    }

    private void saveStartTime() {
        WFLogUtil.iT(TAG, "saveStartTime openPostCondition:" + openPostCondition);
        // Each value is written only if absent, so later launches keep the first ones and the day
        // windows keep counting from the first activation.
        if (!TextUtils.isEmpty(openPostCondition)) {
            if (TextUtils.isEmpty(WFSPUtil.getString(context, TTFirstActive, null))) {
                WFSPUtil.setString(context, TTFirstActive, getTodayKey());
            }

            long ttFirstActiveTime = WFSPUtil.getLong(context, TTFirstActiveTime, 0);
            if (ttFirstActiveTime <= 0) {
                WFLogUtil.iT(TAG, "设置初次时间");
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                WFSPUtil.setLong(context, TTFirstActiveTime, timeInMillis);
            }
        }
    }

    /**
     * True only on the local calendar day stored as first activation; with no stored day the
     * stored key is null and the result is false.
     */
    private boolean checkTodayFirstActive() {
        String todayKey = getTodayKey();
        String todayFirstActiveKey = WFSPUtil.getString(context, TTFirstActive, null);
        return todayKey.equals(todayFirstActiveKey);
    }

    /**
     * Day key in the device's local time zone, built with a fresh formatter on every call; equal
     * strings mean the same local day.
     */
    private String getTodayKey() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * 监听游戏界面，目前只进行Activity的Resume和onPause的监听
     */
    private WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onResume() {
            if (isTouTiaoChannelNotEmpty()) {
                WFLogUtil.iT(TAG, "onResume");
                AppLog.onResume(TouTiaoEventWFSDK.this.context);
            }
        }

        @Override
        public void onPause() {
            if (isTouTiaoChannelNotEmpty()) {
                WFLogUtil.iT(TAG, "onPause");
                AppLog.onPause(TouTiaoEventWFSDK.this.context);
            }
        }
    };

    @Override
    public void login(String openId) {
        // Login is only logged; nothing is sent to AppLog for it.
        if (isTouTiaoChannelNotEmpty()) {
            WFLogUtil.iT(TAG, "今日头条统计登录 accountId " + openId);
        }
    }

    @Override
    public void register(String openId) {
        if (isTouTiaoChannelNotEmpty()) {
            WFLogUtil.iT(TAG, "今日头条统计注册 accountId " + openId);
            GameReportHelper.onEventRegister("mobile", true);
        }
    }

    @Override
    public void paySucess(WFPayParams params) {
        if (isTouTiaoChannelNotEmpty()) {
            WFLogUtil.iT(TAG, "今日头条统计支付成功 openPostCondition:" + openPostCondition);
            // Reported only on the same local day as the first activation; later days are skipped.
            if (FirstDay.equals(openPostCondition)) {
                if (checkTodayFirstActive()) {
                    WFLogUtil.iT(TAG, FirstDay+"--打啦");
                    paySucForTT(params);
                } else {
                    WFLogUtil.iT(TAG, FirstDay+"--不啦");
                }

            } else if (SevenDay.equals(openPostCondition)) {
                // True until midnight at the start of the seventh day after first activation.
                boolean checkin7Day = TTUtil.checkinDayByCount(context, 7);
                if (checkin7Day) {
                    WFLogUtil.iT(TAG, SevenDay+"--打啦");
                    paySucForTT(params);
                } else {
                    WFLogUtil.iT(TAG, SevenDay+"--不啦");
                }

            } else if (FirstDayAnd6.equals(openPostCondition)) {
                if(checkTodayFirstActive()){
                    // The price must be above 600, so a price of exactly 600 is not reported.
                    if (params.getCpPrice() > 600) {
                        WFLogUtil.iT(TAG, FirstDayAnd6+"--打啦");
                        paySucForTT(params);
                    } else {
                        WFLogUtil.iT(TAG, FirstDayAnd6+"--不啦,价格："+ params.getCpPrice());
                    }
                } else {
                    WFLogUtil.iT(TAG, FirstDayAnd6+"--不啦");
                }

            } else if (GreaterThan6.equals(openPostCondition)) {
                if (params.getCpPrice() > 600) {
                    WFLogUtil.iT(TAG, GreaterThan6+"--打啦");
                    paySucForTT(params);
                } else {
                    WFLogUtil.iT(TAG, GreaterThan6+"--不啦");
                }

            } else if (SevenToThirty.equals(openPostCondition)) {
                // Type 1 (first 7 days) reports the real amount, type 2 (days 7 to 30) reports an
                // amount of 1, and type 0 reports nothing.
                int type = TTUtil.checkSevenToThirtyDay(context);
                WFLogUtil.iT(TAG, "type="+type);
                if (type == 0){
                    WFLogUtil.iT(TAG, SevenToThirty+"--不啦");
                } else if(type == 1){
                    WFLogUtil.iT(TAG, SevenToThirty+"--打啦");
                    paySucForTT(params);
                } else {
                    WFLogUtil.iT(TAG, SevenToThirty+"--打1yuan啦");
                    pay1SucForTT(params);
                }

            } else if(InThirtyDay.equals(openPostCondition)){
                boolean checkin30Day = TTUtil.checkThirtyDay(context);
                if (checkin30Day) {
                    WFLogUtil.iT(TAG, InThirtyDay+"--打啦");
                    paySucForTT(params);
                } else {
                    WFLogUtil.iT(TAG, InThirtyDay+"--不啦");
                }
            } else {

                // Reached for an empty or unknown condition; the purchase is always reported.
                paySucForTT(params);
            }
        }
    }

    private void paySucForTT(WFPayParams params) {
        // The amount is the price divided by 100, so a price of 600 is reported as 6; the quantity
        // of 1 and the payment and currency strings are fixed.
        GameReportHelper.onEventPurchase("gif", params.getCpProductName(), params.getWfProductId(),
                1, "wechat",
                "¥", true, params.getCpPrice() / 100);
    }

    /**
     * Same event as paySucForTT(), but the amount is fixed at 1 whatever the price.
     */
    private void pay1SucForTT(WFPayParams params) {
        GameReportHelper.onEventPurchase("gif", params.getCpProductName(), params.getWfProductId(),
                1, "wechat",
                "¥", true,1);
    }


    /**
     * Gates every AppLog call in this class; the channel is set only by init().
     */
    private boolean isTouTiaoChannelNotEmpty() {
        return !TextUtils.isEmpty(TouTiaoChannel);
    }
}
