/*
 * Routes account, role-event and UI calls from the game to a user plugin that init() loads once
 * through WFPluginFactory. When no plugin is loaded, or when WFSDKParams.isCPDebug() is 1, it
 * simulates the behaviour instead. init() must run first, because nearly every method checks the
 * userPlugin field it sets. Most UI-facing calls are posted through WFSDK.runOnMainThread, while
 * bindPhone, jumpToGameCenter and deliverySuccess call the plugin on the caller's thread. setEvent
 * and the deprecated submitExtraData keep the latest role data in extraData and forward it to the
 * plugin, WFAppEvents and WFSubmitExtraDataUtil; listener fields hold callbacks that are fired
 * through onBindPhoneListenerCallback and onGameCenterCallback.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.GameCenterCallback;
import com.wf.sdk.itfaces.WFBindPhoneListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.itfaces.WFRealNameCallback;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.TeSPUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFApiClientUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.TeLoginDialog;
import com.wf.sdk.view.TeRegisterDialog;
import com.wf.sdk.view.WFOperatingDialog;
import com.wf.sdk.view.WebViewDialog;

public class WFUser {
    private static final String TAG = WFUser.class.getSimpleName();
    public static final String USER_FIRST_START_TIME = "userFirstStartTime";
    /**
     * Set when the class is first loaded, i.e. on first use of WFUser, not when init() runs.
     */
    public static long startTime = System.currentTimeMillis();

    private static WFUser instance;
    /**
     * Null until init(), and it stays null if the factory returns no plugin; almost every method
     * treats null as "no channel plugin" and falls back or returns early.
     */
    private WFIUser userPlugin;

    /**
     * Latest role snapshot, set by setEvent, submitExtraData or setExtraData; it keeps an earlier
     * value when a later call passes null or a role without an id.
     */
    private WFUserRoleInfo extraData;

    /**
     * The real-name callbacks are only stored and returned here; nothing in this class invokes
     * them.
     */
    private WFRealNameAuthCallBack realNameAuthCallBack;
    private WFRealNameCallback realNameCallBack;
    private WFBindPhoneListener bindPhoneListener;// 绑定手机号监听

    private GameCenterCallback mGameCenterCallback;//游戏中心回调

    private WFUser() {

    }

    public void init() {
        userPlugin = (WFIUser) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_USER);
        WFLogUtil.iT(TAG, "userPlugin:" + userPlugin);
        // In debug mode init reports success at once, whatever the plugin. With no plugin it
        // reports a simulated success and shows a toast. With a plugin, no init result is reported
        // from here.
        if (1 == WFSDKParams.isCPDebug()) {
            WFSDK.getInstance().onInitResult(new WFInitResult());
            WFLogUtil.iT(TAG, "测试环境：" + userPlugin);
        } else if (null == userPlugin) {
            WFSDK.getInstance().onInitResult(new WFInitResult());
            Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static WFUser getInstance() {
        if (null == instance) {
            instance = new WFUser();
        }
        return instance;
    }

    public void login() {
        WFLogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
        // A repeated tap inside the double-click window is dropped before anything is posted, so
        // only the first login request is handled.
        if (WFCommonUtil.isDoubleClick()) {
            WFLogUtil.iT(TAG, "isDoubleClick=true");
            return;
        }
        // Posted to the main thread because Android dialogs and the plugin's login UI must be
        // shown from the UI thread.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (1 == WFSDKParams.isCPDebug()) {
                    // Debug mode uses the local test dialogs and never reaches the plugin: the
                    // register dialog when no username is stored, otherwise the login dialog.
                    if (TextUtils.isEmpty(TeSPUtil.getUsername(WFSDK.getInstance().getContext()))) {
                        new TeRegisterDialog(WFSDK.getInstance().getContext()).show();
                    } else {
                        new TeLoginDialog(WFSDK.getInstance().getContext()).show();
                    }
                    return;
                }
                if (null == userPlugin) {
                    loginResultWhenPluginIsNull();
                } else {
                    // The call-login event and the "login" game state are recorded before control
                    // passes to the plugin.
                    WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_GAME_ACLL_LOGIN);
                    WFGameState.gameLastState = "login";
                    userPlugin.login();
                }

            }
        });
    }

    /**
     * Simulates a login: the device IMEI is stored under USER_ID, where getUserId reads it back,
     * and is passed as the first and third WFLoginResult arguments along with the current channel
     * and the self SDK app id as strings.
     */
    private void loginResultWhenPluginIsNull() {
        WFSPUtil.setString(WFSDK.getInstance().getContext(), "USER_ID", WFDeviceInfo.getImei());
        WFLoginResult result = new WFLoginResult(WFDeviceInfo.getImei(), "" + WFSDK.getInstance().getCurrChannel(), WFDeviceInfo.getImei(), "" + WFSDK.getInstance().getSefSDKAppID());
        WFSDK.getInstance().onLoginResult(result);
        Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,登录成功", Toast.LENGTH_SHORT).show();
    }

    public boolean isSupportLogout() {
        // Debug mode always answers true; with no plugin the answer is false; otherwise the plugin
        // decides.
        if (1 == WFSDKParams.isCPDebug()) {
            WFLogUtil.iT(TAG, "测试环境isSupportLogout");
            return true;
        }
        if (null == userPlugin) {
            return false;
        }
        return userPlugin.isSupportLogout();
    }

    public void logout() {
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFLogUtil.iT(TAG, "logout called ");
                // Without a real plugin (debug mode or none loaded), logout completes at once
                // through WFSDK.onLogout.
                if (1 == WFSDKParams.isCPDebug()) {
                    WFLogUtil.iT(TAG, "测试环境logout called ");
                    WFSDK.getInstance().onLogout();
                    return;
                }
                if (null == userPlugin) {
                    WFSDK.getInstance().onLogout();
                } else {
                    userPlugin.logout();
                }

            }
        });
    }


    /**
     * 和WFUser.submitExtraData(WFUserRoleInfo extraData)功能类似，按type统计事件
     *
     * @param type      事件类型
     * @param eventName 事件名
     */
    public void setEvent(final int type, final String eventName, final WFUserRoleInfo extraData) {
        WFLogUtil.iT(TAG, "setEvent called ; type=" + type + " ;eventName= " + eventName);
        // In debug mode the role data is stored even when the plugin is missing, so getExtraData
        // still sees it.
        if (1 == WFSDKParams.isCPDebug() && null != extraData && null != extraData.getRoleID()) {

            this.extraData = extraData;
        }
        // Without a plugin nothing else happens: no statistics, no WFAppEvents entry and no debug
        // toast.
        if (null == userPlugin) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // callType is first set to the raw type and then dealDefaultType may overwrite it,
                // so the plugin and WFAppEvents receive the remapped value; for example, type 101
                // reaches the plugin with callType 3.
                if (null != extraData && null != extraData.getRoleID()) {
                    extraData.setCallType(type);
                    WFUser.this.extraData = extraData;
                    dealDefaultType(type);

                    //支持事件,保存本次事件
                    WFAppEvents.getInstance().setEvent(extraData);

                    // 渠道插件提交游戏数据
                    userPlugin.submitExtraData(extraData);
                }


                // Types 20 to 99 are offset by the self SDK app id times 100 (type 25 with app id
                // 7 becomes 725) and are dropped when the id is Integer.MIN_VALUE. Other
                // non-negative types, such as 315, are submitted unchanged, and negative types are
                // not submitted.
                if (type > 19 && type < 100) {
                    if (WFSDK.getInstance().getSefSDKAppID() != Integer.MIN_VALUE) {
                        // 当前是系统插入接口，需要对提交的type进行游戏ID偏移
                        WFSubmitExtraDataUtil.submitOrSaveData(null, type + (WFSDK.getInstance().getSefSDKAppID() * 100), null, null, null, null);
                    }
                } else if (type >= 0) {
                    WFSubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null);
                }

                if (!TextUtils.isEmpty(eventName)) {
                    //公用页面可用该方法通过，事件名字触发事件
                    WFAppEvents.getInstance().setEvent(eventName);
                }
                // Runs even when this call's extraData was null, so the toast shows whatever role
                // data was stored before.
                tipEventDebugMode(type, eventName);
            }
        });
    }

    /**
     * Maps a setEvent type to the callType codes that the deprecated submitExtraData branches on.
     * 315 gives 0, 101 gives 3, 1001 gives 2 and 1101 gives 1, with the matching submitExtraData
     * levels 2, 1, 10 and 11. For 312 and any other type, callType stays equal to the type. It
     * reads this.extraData, which the caller has just set to a non-null value.
     */
    private void dealDefaultType(int type) {
        if (type == 315) {
            WFLogUtil.iT(TAG, "type = 315; extraData=" + extraData.toString());
        }
        // Only type 315 also moves the game state to "play", starts anti-addiction tracking and
        // runs an in-game update check.
        if (type == 315) {
            WFSubmitExtraDataUtil.submitExtraData(extraData, 2);
            WFGameState.gameLastState = "play";
            extraData.setCallType(0);
            WFAntiAddictionUtil.getInstance().init(WFSDK.getInstance().getContext());
            WFUpdateAppUtil.checkInGameUpdate(WFSDK.getInstance().getContext());
        } else if (type == 101) {
            WFGameState.gameLastState = "play";
            WFSubmitExtraDataUtil.submitExtraData(extraData, 1);
            extraData.setCallType(3);
        } else if (type == 1001) {  //创角
            WFSubmitExtraDataUtil.submitExtraData(extraData, 10);
            extraData.setCallType(2);
        } else if (type == 1101) {
            WFSubmitExtraDataUtil.submitExtraData(extraData, 11);
            extraData.setCallType(1);

        } else if (type == 312) {
            extraData.setCallType(312);
        }
    }


    private void tipEventDebugMode(int type, String eventName) {
        // Acts only when the TestMethod config is 1; the role fields default to null or 0 when no
        // role data has been stored.
        if (WFSDK.getInstance().getIntConfig("TestMethod") == 1) {
            String roleId = null;
            long roleCTime = 0;
            int serverID = 0;
            String roleName = null;
            if (null != extraData) {
                roleId = extraData.getRoleID();
                serverID = extraData.getServerID();
                roleName = extraData.getRoleName();
                roleCTime = extraData.getRoleCTime();
            }
            Toast.makeText(WFSDK.getInstance().getContext(), "type = " + type + " ;  eventName = " + eventName + "; roleId=" + roleId + "; roleName=" + roleName + "; serverId=" + serverID + "; createTime=" + roleCTime, Toast.LENGTH_SHORT).show();
        }
    }


    //CP必须使用setEvent 废弃该方法
    @Deprecated
    public void submitExtraData(final WFUserRoleInfo extraData) {

        WFLogUtil.iT(TAG, "submitExtraData called");
        if (null == userPlugin) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike setEvent, the plugin receives extraData before any check, even when it is
                // null, and callType is used exactly as the caller set it.
                userPlugin.submitExtraData(extraData);
                if (null != extraData) {
                    WFUser.this.extraData = extraData;

                    WFLogUtil.iT(TAG, "CallType=" + extraData.getCallType() + "----RoleID=" + extraData.getRoleID() + "=RoleLevel" + extraData.getRoleLevel());
                    // callType 3, 2 and 1 each pair a submitExtraData level with an extra
                    // EventType submission; 0 instead sets the "play" state and starts
                    // anti-addiction. Any other value only reaches the plugin and WFAppEvents.
                    if (extraData.getCallType() == 0) {
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 2);
                        WFGameState.gameLastState = "play";
                        WFAntiAddictionUtil.getInstance().init(WFSDK.getInstance().getContext());

                    } else if (extraData.getCallType() == 3) {
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CREATE_ROLE_SUC);
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 1);
                    } else if (extraData.getCallType() == 2) {
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_FINISH_GREENHAND);

                        WFSubmitExtraDataUtil.submitExtraData(extraData, 10);
                    } else if (extraData.getCallType() == 1) {
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 11);
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_ROLE_UPGRADE);
                    }

                    //支持事件,保存本次事件
                    WFAppEvents.getInstance().setEvent(extraData);
                } else {
                    WFLogUtil.iT(TAG, "extraData is null");
                }
            }
        });

    }

    public void exit(final WFExitIAPListener exitIAPListener) {
        WFLogUtil.iT(TAG, "exit called ");
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no plugin, exit falls back to the listener's showExit, so exitIAPListener
                // must be non-null on that path.
                if (null == userPlugin) {
                    showTip();
                    exitIAPListener.showExit();
                } else {
                    userPlugin.exit(exitIAPListener);
                }

            }
        });
    }

    private void showTip() {
        Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出", Toast.LENGTH_SHORT).show();
    }

    public WFUserRoleInfo getExtraData() {
        return extraData;
    }

    public void setExtraData(WFUserRoleInfo extraData) {
        this.extraData = extraData;
    }


    /**
     * 是否支持渠道个人中心接口
     *
     * @return true 代表渠道支持个人中心接口，否则不支持
     */
    public boolean isSupportAccountCenter() {
        WFLogUtil.iT(TAG, "isSupportAccountCenter called ");
        if (null == userPlugin) {
            return false;
        }
        return userPlugin.isSupportAccountCenter();
    }

    /**
     * 显示渠道个人中心
     *
     * @return 插件存在时返回true，否则返回false
     */
    public boolean showAccountCenter() {
        WFLogUtil.iT(TAG, "showAccountCenter called ");

        if (null == userPlugin) {
            return false;
        }
        // The result is true as soon as the call is posted, not once the account center is
        // actually shown.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showAccountCenter();
            }
        });
        return true;
    }

    public static String getUserId() {
        // Returns "unknow" until a USER_ID value has been stored, for example by the simulated
        // login.
        return WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID", "unknow");
    }

    /**
     * 是否支持显示实名认证
     */
    public boolean supportRealNameAuth() {
        WFLogUtil.iT(TAG, "supportRealNameAuth called");
        if (null == userPlugin) {
            return false;
        }
        return userPlugin.supportRealNameAuth();
    }

    public WFRealNameAuthCallBack getRealNameAuthCallBack() {
        return realNameAuthCallBack;
    }

    public void setRealNameAuthCallBack(WFRealNameAuthCallBack callBack) {
        realNameAuthCallBack = callBack;
    }

    public WFRealNameCallback getRealNameCallback() {
        return realNameCallBack;
    }

    public void setRealNameCallBack(WFRealNameCallback callBack) {
        realNameCallBack = callBack;
    }

    /**
     * 是否支持跳转论坛
     */
    public int supportForum() {
        WFLogUtil.iT(TAG, "supportForum called ");
        // 0 when there is no plugin; otherwise the plugin's integer is passed through unchanged.
        if (null == userPlugin) {
            return 0;
        }
        return userPlugin.supportForum();
    }

    /**
     * 跳转论坛
     */
    public void junmpToForum() {
        WFLogUtil.iT(TAG, "junmpToForum called ");
        if (null == userPlugin) {
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.junmpToForum();
            }
        });
    }

    /**
     * 显示实名认证界面
     *
     * @param activity 实名认证实现依赖的activity
     */
    public void realNameAuth(final Activity activity) {
        WFLogUtil.iT(TAG, "realNameAuth called ");

        if (null == userPlugin) {
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.realNameAuth(activity);
            }
        });
    }

    /**
     * 跳转到个人中心指定页面
     *
     * @param route 个人中心页面路由
     */
    public void showAccountCenterByRoute(final Activity context, final String route) {
        WFLogUtil.iT(TAG, "showAccountCenterByRoute");
        if (null == userPlugin) {
            return;
        }

        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showAccountCenterByRoute(context, route);
            }
        });

    }

    /**
     * Same plugin guard and main-thread posting as realNameAuth; all arguments are passed through
     * unchanged.
     */
    public void realNameAuthWithoutTipDialog(final Activity context, final int user_auth_control, final String tipContent, final BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        WFLogUtil.iT(TAG, "realNameAuth called ");

        if (null == userPlugin) {
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.realNameAuthWithoutTipDialog(context, user_auth_control, tipContent, bindIdCardDialogCloseListener);
            }
        });
    }

    /**
     * Does not check userPlugin. When nothing is stored under the activity id, the activity list
     * is fetched through initActivitiesList with the flag true and the same arguments; otherwise
     * the operating dialog opens directly.
     */
    public void operatingActivities(final String id, final String roleId, final String serverId, final String fromArea) {

        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String ids = WFSPUtil.getString(WFSDK.getInstance().getContext(), id, "");
                if (TextUtils.isEmpty(ids)) {
                    WFLogUtil.iT(TAG, "没有这个活动id：" + id);
                    WFApiClientUtil.initActivitiesList(WFSDK.getInstance().getContext(), true, id, roleId, serverId, fromArea);
                } else {
                    new WFOperatingDialog(WFSDK.getInstance().getContext(), id, roleId, serverId, fromArea).show();
                }
            }
        });
    }

    public void showWV(final Activity activity, final String url) {
        WFLogUtil.iT(TAG, "showWV url:" + url);
        // The WebView dialog does not use the plugin itself, but it is refused when init() loaded
        // none.
        if (null == userPlugin) {
            WFLogUtil.iT(TAG, "初始化失败，请重启游戏。");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new WebViewDialog(activity, url).show();
            }
        });

    }

    public void showAgreement(final Activity activity, final String key) {
        // optString yields an empty string for an unknown key, so the WebView is then opened with
        // an empty url.
        showWV(activity, WFCacheUtil.getAgreementUrlObject().optString(key));
    }


    /**
     * 是否需要申请权限
     */
    public boolean needRequestPermission() {
        WFLogUtil.iT(TAG, "needRequestPermission:" + userPlugin);
        if (null == userPlugin) {
            WFLogUtil.iT(TAG, "userPlugin 为null");
            return false;
        }
        return userPlugin.needRequestPermission();
    }


    /**
     * 插件支持时返回1，否则读取配置项supportAcd
     */
    public int supportAcd() {
        WFLogUtil.iT(TAG, "supportAcd called ");
        if (null == userPlugin) {
            return 0;
        }
        // If the plugin returns true, the result is 1; if it returns false, the supportAcd config
        // value is used, for example 1 when that config is 1.
        return userPlugin.supportAcd() ? 1 : WFSDK.getInstance().getIntConfig("supportAcd");
    }


    /**
     * 是否支持QQ接口
     */
    public int supportQQ() {
        WFLogUtil.iT(TAG, "supportQQ called ");
        if (null == userPlugin) {
            return 0;
        }
        // The plugin only gates the answer; the value itself comes from the supportQQ config.
        return WFSDK.getInstance().getIntConfig("supportQQ");
    }

    public int supportBindPhone() {
        WFLogUtil.iT(TAG, "supportBindPhone called ");
        if (null == userPlugin) {
            return 0;
        }
        return userPlugin.supportBindPhone() ? 1 : 0;
    }

    public void setBindPhoneListener(WFBindPhoneListener bindPhoneListener) {
        WFLogUtil.iT(TAG, "setBindPhoneListener called ");
        this.bindPhoneListener = bindPhoneListener;
    }

    /**
     * Passes a bind result to the listener set through setBindPhoneListener; without one, the
     * result is only logged.
     */
    public void onBindPhoneListenerCallback(boolean isSuccess) {
        if (null != bindPhoneListener)
            bindPhoneListener.onBindResult(isSuccess);
        else
            WFLogUtil.iT(TAG, "bindPhoneListener 为空 ");
    }

    public void bindPhone(Activity activity) {
        WFLogUtil.iT(TAG, "bindPhone called ");
        if (null == userPlugin) {
            return;
        }
        // Called directly on the caller's thread, unlike the posted UI calls above.
        userPlugin.bindPhone(activity);
    }

    public int supportGameCenter() {
        WFLogUtil.iT(TAG, "supportGameCenter");
        if (null == userPlugin) {
            return 0;
        }
        return userPlugin.supportGameCenter();
    }

    public void jumpToGameCenter(Activity activity) {
        WFLogUtil.iT(TAG, "jumpToGameCenter");
        if (null == userPlugin) {
            return;
        }
        // Runs on the caller's thread, without main-thread posting.
        userPlugin.jumpToGameCenter(activity);
    }

    public void setGameCenterCallback(GameCenterCallback callback) {
        this.mGameCenterCallback = callback;
    }

    public void onGameCenterCallback(boolean isQuit) {
        // The result is silently dropped when no callback has been registered through
        // setGameCenterCallback.
        if (null != mGameCenterCallback)
            mGameCenterCallback.onFinish(isQuit);
    }

    public void deliverySuccess(int costPrice) {
        WFLogUtil.iT(TAG, "deliverySuccess");
        if (null == userPlugin) {
            return;
        }
        // Forwarded on the caller's thread; without a plugin the price is discarded.
        userPlugin.deliverySuccess(costPrice);
    }
}
