/*
 * Acts as the single entry point between the game and the plugins: a lazily created singleton
 * holds the loaded SDK parameters, the current Activity and lists of listeners. Application
 * lifecycle calls load plugin info and build application listeners from meta-data. initSDK then
 * runs a chain in which each step starts the next from its completion callback: user agreement,
 * optional runtime permissions, OAID, then plugin init. Result methods such as onLoginResult and
 * onPayResult fan out to every registered WFISDKListener, and Activity lifecycle methods fan out
 * to registered WFIActivityCallback objects; releaseSDK resets both init flags and empties those
 * two lists.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.dbevent.WFUploadEventRunnable;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.plug.WFVoice;
import com.wf.sdk.plug.WfAppProtect;
import com.wf.sdk.utils.UserAgreementUtil;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFH5InitUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPermissionUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFApiClientUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部接口：所有外部接口在这里中转，不得直接调用插件方法
 */
public class WFSDK {

    private static WFSDK instance;
    private static String TAG = WFSDK.class.getSimpleName();
    /**
     * Set by the first onInitResult so later results do not re-run inGames; cleared by releaseSDK.
     */
    boolean isInit = false;
    /**
     * Loaded from WFPluginFactory in initData, or lazily in getSDKParams; the config getters read
     * it and fall back to defaults while it is null.
     */
    private WFSDKParams developInfo;
    /**
     * Activity set by initSDK or h5InitSDK; the init chain, initTask and the host/URL getters read
     * it, so they depend on one of those calls having run.
     */
    private Activity context;
    private Bundle metaData; // 在Manifest.xml下的给+application标签下的自定义属性
    private Application application;
    private WFInitResult initResult;
    /**
     * Guards initSDK so the init chain starts once per release cycle; reset by releaseSDK.
     */
    private boolean cpInit;
    WFUploadEventRunnable uploadEventRunable;
    private Handler handler;
    /**
     * Bound to the main looper when the singleton is built; runOnMainThread posts through it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());//runOnMainThread

    /**
     * sdk侦听，用于分发onLogin ，onPay，onResult等事件
     */
    private List<WFISDKListener> listeners = new ArrayList<>();
    /**
     * sdk 需要activity回调参数的activity回调：用于分发activity其他onPause, onResume 等事件，插件内部在activity生命周期触发
     */
    private List<WFIActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * 支付列表页的activity回调
     */
    private List<WFIActivityCallback> payListActivityCallbacks;
    /**
     * application回调：用于分发application的生命周期事件
     */
    private List<WFIApplicationListener> applicationListeners = new ArrayList<>(2);

    private WFSDK() {
    }

    /**
     * Creates the single instance on first use and returns that same object on every later call.
     */
    public static WFSDK getInstance() {
        if (instance == null) {
            instance = new WFSDK();
        }
        return instance;
    }


    //get  data===============================================================

    /**
     * 获取sdk配置信息
     */
    public WFSDKParams getSDKParams() {
        // Loads the parameters on first use if initData has not already done so; if the factory
        // returns null, an empty WFSDKParams is stored, so this method never returns null.
        if (developInfo == null) {
            developInfo = WFPluginFactory.getInstance().getSDKParams(context);

            if (developInfo == null) {
                developInfo = new WFSDKParams();
            }
        }
        return developInfo;
    }

    public int getCurrChannel() {
        return getIntConfig("SDK_CHANNELID");
    }

    /**
     * Returns defaultValue when the parameters are not loaded yet or lack the key, e.g.
     * getSubSDKAppId yields 1 when SDK_SUB_APPID is absent.
     */
    private int getIntConfig(String key, int defaultValue) {
        int value = defaultValue;
        if (developInfo != null && developInfo.contains(key)) {
            value = developInfo.getInt(key);
        }
        return value;
    }

    /**
     * Yields an empty string, not null, when the parameters are missing, lack the key, or hold
     * null for it.
     */
    public String getStringConfig(String key) {
        String value = "";
        if (developInfo != null && developInfo.contains(key)) {
            if (developInfo.getString(key) != null) {
                value = developInfo.getString(key);
            }
        }
        return value;
    }

    public int getIntConfig(String key) {
        return getIntConfig(key, 0);
    }

    /**
     * A SDK_APPID_To_CP entry takes precedence over SDK_APPID; with no parameters loaded the
     * result is 0.
     */
    public int getSDKAppID() {
        int appId = 0;
        if (null != developInfo) {
            //总是优先使用 CP传过来的APPID
            if (developInfo.contains("SDK_APPID_To_CP")) {
                appId = developInfo.getInt("SDK_APPID_To_CP");
            } else {
                appId = getSefSDKAppID();
            }
        }
        return appId;
    }

    /**
     * 获取自己 后台填写的应用 appid，若要获取初始化时CP传入的参数 ，请用getSDKAppID
     */
    public int getSefSDKAppID() {
        return getIntConfig("SDK_APPID");
    }


    public String getAndroidId() {
        return WFDeviceInfo.getAndroid_id();
    }


    public String getImei(Context context) {
        return WFDeviceInfo.getRealIMEI(context);
    }

    public String getOaid(Context context) {
        return WFCacheUtil.getOAIDToServer(context);
    }



    /**
     * 子渠道ID，固定返回1
     */
    public int getSubChannelID() {
        return 1;
    }

    public int getSubSDKAppId() {
        return getIntConfig("SDK_SUB_APPID", 1);
    }

    /**
     * 添加侦听回调的侦听器，每次回来都会调用其侦听对应回调
     *
     * @param listener
     */
    public void setSDKListener(WFISDKListener listener) {
        // Ignores null and already registered listeners, so registering the same listener twice
        // still gives it one callback per event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 添加activity回调的侦听器，每次回来都会调用其侦听对应回调
     *
     * @param callback
     */
    public void setActivityCallback(WFIActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getOLHost() {
        // A META-INF config value overrides the OL_HOST SDK parameter; if neither has one, the
        // result is an empty string.
        String OLHost = WFSDKTools.get_META_INF_Configs(context, "OL_HOST");
        if (OLHost != null) {
            return OLHost;
        }
        return getStringConfig("OL_HOST");
    }

    public String getUserCenterUrl() {
        String UserCenterUrl = WFSDKTools.get_META_INF_Configs(context, "UserCenterUrl");
        if (UserCenterUrl != null) {
            return UserCenterUrl;
        }
        return getStringConfig("UserCenterUrl");
    }

    /**
     * cp和sdk调试标识
     *
     * @return true开启调试log， false关闭调试Log
     */
    public boolean isCPDebug() {
        // Only the value 1 turns debug on; every other value returns false.
        int isCPDebug = WFSDKParams.isCPDebug();
        if (isCPDebug == 1) {
            return true;
        } else {
            return false;
        }
    }

    //事件分发类
    public void onAppCreate(Application application) {
        // Android calls attachBaseContext before onCreate, so by now onAppAttachBaseContext has
        // rebuilt applicationListeners and this loop reaches the listeners created from meta-data.
        this.application = application;
        WFLogUtil.iT(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
        WFCommonUtil.dealAndroidPWarning();//处理9.0 warnning
        WFCommonUtil.initOAID(application);
        WFCrash.getInstance().init();
        for (WFIApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    /**
     * 事件分发
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        this.application = application;
        WFLogUtil.iT(TAG, "onAppAttachBaseContext.application():" + application);

        WFCommonUtil.initMutiDex(application);
        // initData clears applicationListeners before initApplicationListeners refills them, so
        // this order keeps the list from collecting duplicates when attach runs again.
        initData(application, context);
        initApplicationListeners(context);
    }

    /**
     * 初始化applicationListeners
     */
    private void initApplicationListeners(Context context) {
        WFLogUtil.iT(TAG,"初始化ApplicationListeners:");
        metaData = WFPluginFactory.getInstance().getMetaData(context);

        if (metaData != null && metaData.size() > 0) {
            for (String key : metaData.keySet()) {
                WFLogUtil.iT(TAG, "Application key:" + key);
                // Each meta-data key containing _WFApplication names a listener whose string value
                // is passed to newApplicationInstance; null results are skipped.
                if (key.contains("_WFApplication")) {
                    WFIApplicationListener applicationInstance = WFSDKTools.newApplicationInstance((String) metaData.get(key));
                    if (applicationInstance != null) {
                        applicationListeners.add(applicationInstance);
                    }
                }
            }
        }

        // Listeners receive attachBaseContext only after all of them have been created.
        for (WFIApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(context);
        }
    }

    /**
     * 第一启动与第一次初始化插件
     */
    private void initData(Application application, Context context) {
        long currTime = System.currentTimeMillis();
        // A negative value means nothing is stored (the default is -1), so the first-start time is
        // written once and kept on later launches.
        if (WFSPUtil.getLong(application, "userFirstStartTime", -1) < 0) {
            //获取不到首次创建app的时间纪录
            WFSPUtil.setLong(application, "userFirstStartTime", currTime);
        }
        WFLogUtil.iT(TAG, "当前启动时间:" + currTime);

        //设置 用户当前启动 app的时间
        WFSPUtil.setLong(context, "currentStartTime", currTime);

        applicationListeners.clear();//先清掉
        WFPluginFactory.getInstance().loadPluginInfo(context);
        // Replaces developInfo after loadPluginInfo, so later config reads see the freshly loaded
        // plugin parameters.
        developInfo = WFPluginFactory.getInstance().getSDKParams(context);
        WFLogUtil.iT(TAG, "developInfo:" + developInfo.toString());
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (WFIApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void initSDK(Activity activity) {
        context = activity;
        WFLogUtil.iT(TAG, "initSDK");
        // Later calls only update context until releaseSDK clears cpInit; after onDestroy or
        // release a new init cycle can start.
        if (!cpInit) {
            cpInit = true;
            initSelfSDK(activity);
        } else {
            WFLogUtil.iT(TAG, "cp 已经初始化过了");
        }
    }


    /**
     * 实际开始执行初始化方法
     */
    private void initSelfSDK(final Activity context) {
        WFLogUtil.iT(TAG,"initSelfSDK");

        // With a user plugin, init goes through the agreement check, then protection init and
        // permissions; without one, inGames runs at once with an empty WFInitResult and isInit
        // stays false.
        if(WFPluginFactory.getInstance().isSupportPlugin(WFConstants.PLUGIN_TYPE_USER)) {
            //先检查用户协议后初始化防沉迷
            UserAgreementUtil.getInstance().checkUserAgreement(context, new WFICommonResultCallBack() {
                @Override
                public void onResult() {
                    WfAppProtect.getInstance().init();
                    initRequestPermission();
                }
            });
        }else{
            WFLogUtil.i(TAG,"这是白包");
            //直接调用 inGames
            inGames(new WFInitResult());
        }

    }

    /**
     * 申请权限
     */
    private void initRequestPermission() {
        WFLogUtil.iT(TAG, "initRequestPermission");
        // A null context reports code 2 to listeners and stops the chain, so initOaid and the
        // plugin init never run.
        if (context == null) {
            WFLogUtil.iT(TAG, "context 对象为空，请重启应用");
            onResult(2, "context 对象为空，请重启应用");
            return;
        }
        // Permissions are requested only when OpenPermission is 1 and both the device and the
        // target SDK are at least 23, the level where Android runtime permissions begin; otherwise
        // the chain goes straight to initOaid.
        boolean isOpenPermission = (getIntConfig("OpenPermission") == 1);
        if (isOpenPermission && WFDeviceUtil.getAndroidSDKVersion() >= 23 && WFDeviceUtil.getTargetSdkVersion(context) >= 23) {
            WFPermissionUtil.getInstance().initPermission(context, new WFICommonResultCallBack() {
                @Override
                public void onResult() {
                    initOaid();
                }
            });
        } else {
            initOaid();
        }
    }

    /**
     * 初始化 OAID
     */
    private void initOaid() {
        WFLogUtil.iT(TAG, "onInitRequestPermissionResult");
        // initPluginSdk runs from the OAID callback, so plugin init waits until that call reports
        // back.
        WFDeviceUtil.initOaid(context, new WFICommonResultCallBack() {
            @Override
            public void onResult() {
                initPluginSdk();
            }
        });
    }

    /**
     * 初始化plugin sdk
     */
    private void initPluginSdk() {
        WFLogUtil.iT(TAG, "initPluginSdk");
        // User and pay plugins are initialised on every run, voice only when the factory reports
        // that plugin; gameLastAction is set after the plugin init calls.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //初始化user
                WFUser.getInstance().init();
                //初始化pay
                WFPay.getInstance().init();
                //语音初始化
                if (WFPluginFactory.getInstance().isSupportPlugin(WFConstants.PLUGIN_TYPE_VOICE)) {
                    WFLogUtil.iT(TAG, " PLUGIN_TYPE_VOICE init");
                    WFVoice.getInstance().init();
                }

                WFGameState.gameLastAction = 1;
            }
        });
    }

    /**
     * 初始化回调
     *
     * @param result
     */
    public void onInitResult(WFInitResult result) {
        // The result is stored on every call, but only the first call after a release triggers
        // inGames, because isInit is set before inGames runs.
        initResult = result;
        WFLogUtil.iT(TAG, "onInitResult listeners.size()=" + listeners.size());
        if (!isInit) {
            isInit = true; //保证initSDK成功后才会修改初始化状态
            inGames(result);
        }
    }

    /**
     * 初始化后执行逻辑
     *
     * @param initResult
     */
    private void inGames(final WFInitResult initResult) {
        WFLogUtil.iT(TAG,"inGames:");
        // Steps run on the main thread in order: crash device info, app events, the init event,
        // the extra data submit, the upload task, then the CP callback, which waits for
        // checkUpdate to report back when neetUpdateApp is 1; the activities list request starts
        // right after and does not wait for the update check.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFCrash.getInstance().initCrashDeviceInfo();
                WFAppEvents.getInstance().init();

                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_INIT);

                WFSubmitExtraDataUtil.submitExtraData(null, 0);
                initTask();
                if (getIntConfig("neetUpdateApp") == 1) {
                    WFApiClientUtil.checkUpdate(context, new WFICommonResultCallBack() {
                        @Override
                        public void onResult() {
                            WFSDK.this.initCallToCp();
                        }
                    });
                } else {
                    WFSDK.this.initCallToCp();
                }
                if (getIntConfig("isActivities") == 1) {
                    WFApiClientUtil.initActivitiesList(context, false, "");
                }
            }
        });
    }

    /**
     * inGames does not set the initResult field, so on the path that calls inGames directly the
     * field is still null here and an empty WFInitResult is substituted before any listener sees
     * it.
     */
    public void initCallToCp() {
        WFLogUtil.iT(TAG, "SDK初始化完成,回调给cp： listeners.size()=" + listeners.size());
        for (WFISDKListener listener : listeners) {
            //容错处理
            if (initResult == null) {
                initResult = new WFInitResult();
            }
            WFLogUtil.iT(TAG, "listener=" + listener);
            listener.onInitResult(initResult);
        }
    }

    private void initTask() {
        // Requires context to be set; each call builds a new handler on the Activity's main looper
        // and posts a fresh upload runnable.
        handler = new Handler(context.getMainLooper());
        uploadEventRunable = new WFUploadEventRunnable(handler, context);
        handler.post(uploadEventRunable);
    }

    /**
     * SDK退出
     * @param listener
     */
    public void exitGame(WFExitIAPListener listener){
        WFUser.getInstance().exit(listener);
    }


    /**
     * Posts the action even when already on the main thread, so it runs later rather than inline.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (context != null) {
            context.runOnUiThread(action);
        }
    }

    public Activity getContext() {
        return context;
    }

    //SDK_TO_CP

    public void onResult(int code, String msg) {
        // Code 11 clears pending pay params and code 5 reports msg with 208. Both happen before
        // listeners see the result.
        if (code == 11) {
            WFPay.getInstance().setPayParams(null);
        }
        if(code== 5){
            WFSubmitExtraDataUtil.submitOrSaveData(null
                    ,208
                    , null, null, msg, null);
        }

        for (WFISDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(WFLoginResult loginResult) {
        //游戏登陆 数据上报
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SDK_LOGIN_SUC);
        for (WFISDKListener listener : listeners) {
            listener.onLoginResult(loginResult);
        }
    }

    public void onLogout() {
        for (WFISDKListener listener : listeners) {
            WFLogUtil.iT(TAG, "onLogout");
            listener.onLogout();
        }
        // Listeners are notified first; only afterwards does the anti-addiction task stop and the
        // stored extra data get cleared.
        WFAntiAddictionUtil.getInstance().stopTask();
        WFUser.getInstance().setExtraData(null);
    }

    public void onPayResult(WFPayResult payResult) {
        // Pending pay params are cleared before listeners run, so a listener that starts a new
        // payment from its callback keeps its new params.
        WFPay.getInstance().setPayParams(null);

        WFLogUtil.iT(TAG + " onPayResult listeners'size == ", listeners.size());
        for (WFISDKListener listener : listeners) {
            listener.onPayResult(payResult);
        }
    }

    /*=======================================================================================================================*/

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WFLogUtil.iT(TAG + " onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                WFLogUtil.iT(TAG, "callback onActivityResult == " + "callbackClass:" + callback.getClass() + "; requestCode:" + requestCode +  ";resultCode:"+ resultCode +  ";data" + data);
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                WFLogUtil.iT(TAG, "onBackPressed callback == " + callback);
                if (callback != null) {
                    callback.onBackPressed();
                }
            }
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        WFLogUtil.iT(TAG, "onResume activityCallbacks size == " + activityCallbacks.size());
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Dispatches onDestroy, then releaseSDK empties activityCallbacks and listeners, so both must
     * be registered again before the next initSDK.
     */
    public void onDestroy() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
        releaseSDK();
    }

    /**
     * Runs the same steps as onDestroy, with an extra log line.
     */
    public void release() {
        WFLogUtil.iT(TAG, "release call");
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
        releaseSDK();
    }

    /**
     * Clears both init flags so initSDK and onInitResult can run again; applicationListeners and
     * payListActivityCallbacks are left as they are.
     */
    private void releaseSDK() {
        isInit = false;
        cpInit = false;
        if (activityCallbacks != null) {
            activityCallbacks.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (WFIActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * 分发支付列表页的onResume
     */
    public void payListResume() {
        // The list is created only by setPayListActivityCallbacks, so this dispatch and
        // payListStop do nothing before the first registration.
        if (payListActivityCallbacks != null) {
            for (WFIActivityCallback activityCallback : payListActivityCallbacks) {
                activityCallback.onResume();
            }
        }
    }

    /**
     * 分发支付列表页的onStop
     */
    public void payListStop() {
        if (payListActivityCallbacks != null) {
            for (WFIActivityCallback activityCallback : payListActivityCallbacks) {
                activityCallback.onStop();
            }
        }
    }

    public void setPayListActivityCallbacks(WFIActivityCallback payListActivityCallback) {
        if (payListActivityCallbacks == null) {
            payListActivityCallbacks = new ArrayList<>(5);
        }
        if (!payListActivityCallbacks.contains(payListActivityCallback) && payListActivityCallback != null) {
            payListActivityCallbacks.add(payListActivityCallback);
        }
    }

    /**
     * h5初始化
     * @param mainActivity
     */
    public void h5InitSDK(Activity mainActivity){
        // Skips initSDK's agreement, permission, OAID and user/pay init, sets context and the game
        // state directly, and calls initCallToCp once WFH5InitUtil reports back; cpInit and isInit
        // are not changed.
        context = mainActivity;
        WFGameState.gameLastAction = 1;

        if (WFPluginFactory.getInstance().isSupportPlugin(WFConstants.PLUGIN_TYPE_VOICE)) {
            WFLogUtil.iT(TAG, " PLUGIN_TYPE_VOICE init");
            WFVoice.getInstance().init();
        }
        WFAppEvents.getInstance().init();

        //先检查权限，是否为最新用户协议等
        WFH5InitUtil.getInstance().initPersion(context, new WFICommonResultCallBack() {
            @Override
            public void onResult() {
                WFSDK.this.initCallToCp();
            }
        });

    }
}
