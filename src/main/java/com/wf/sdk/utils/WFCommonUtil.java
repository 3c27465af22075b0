/*
 * Static helpers used across the SDK. They cover startup setup (OAID library entry, a hidden-API
 * warning flag set by reflection, MultiDex on older releases), a click debounce, and tip and
 * update dialogs. They also parse payment fields and bundled JSON config files and do small
 * conversions for money, Base64, URLs and process state. The methods do not call one another
 * except the two showTip overloads, and only isDoubleClick keeps state between calls.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.bun.miitmdid.core.JLibrary;
import com.wf.sdk.WFConstants;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.view.UpdateAppCheckDialog;
import com.wf.sdk.view.WFTipsDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCommonUtil {

    private static final String TAG = WFCommonUtil.class.getSimpleName();

    public static void initOAID(Application context) {
        // Runs only when the user plugin is supported and WFCacheUtil.oaidInit reports false;
        // exceptions from the library are printed and ignored.
        if (WFPluginFactory.getInstance().isSupportPlugin(WFConstants.PLUGIN_TYPE_USER) && !WFCacheUtil.oaidInit(context)) {
            WFLogUtil.iT(TAG, "oaid InitEntry");
            try {
                JLibrary.InitEntry(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dealAndroidPWarning() {
        // Applies from API 28 onward. Reflection reaches the current ActivityThread through its
        // static currentActivityThread method and sets its mHiddenApiWarningShown field to true.
        // Any reflection failure is printed, and the call returns normally.
        if (WFDeviceUtil.getAndroidSDKVersion() > 27) {
            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
                field.setAccessible(true);
                field.setBoolean(activityThread,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initMutiDex(Application context) {
        // Installs MultiDex only on API 21 and below; later releases skip it.
        if (Build.VERSION.SDK_INT <= 21) {
            try {
                MultiDex.install(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time of the last accepted click, shared by every caller of isDoubleClick.
     */
    private static long lastClickTime;

    /**
     * 连续点击太快
     */
    public static boolean isDoubleClick() {
        // Example: an accepted click at 10000 ms and the next at 10600 give a gap of 600, so it
        // counts as a double click and the stored time stays 10000. A click at 11200 gives 1200,
        // so it is accepted and becomes the new reference. A zero or negative gap, as after a
        // clock change, is also accepted.
        long CurrentTime = System.currentTimeMillis();
        long timeD = CurrentTime - lastClickTime;
        boolean isDoubleClick = 0 < timeD && timeD < 1000;
        if (!isDoubleClick) {
            lastClickTime = CurrentTime;
        }
        return isDoubleClick;
    }

    // 判断当前activity是否为横屏
    public static boolean isLandscape(Activity act) {
        // Configuration reports 1 for portrait and 2 for landscape; any other value, such as
        // undefined, is treated as landscape.
        int ori = act.getResources().getConfiguration().orientation;
        if (ori != 2 && ori != 1) {
            ori = 2;
        }

        return ori == 2;
    }

    /**
     * Delegates with true for the cancel-button flag.
     */
    public static WFTipsDialog showTip(Context context, String text, WFIDialogListener listener) {
        return showTip(context,text,listener,true);
    }

    public static WFTipsDialog showTip(Context context, String text, WFIDialogListener listener,boolean isShowCancelBtn) {
        // The dialog is shown first and then filled in; a null listener leaves the listener unset.
        WFTipsDialog tipsDialog = new WFTipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDialogTips(text);
        tipsDialog.setCancelBtVisible(isShowCancelBtn ? View.GONE : View.VISIBLE);
        if (listener != null) {
            tipsDialog.setListener(listener);
        }
        // Returned so callers can adjust it further, as UserAgreementUtil does with the button
        // text.
        return tipsDialog;
    }

    public static void UpdateAppCheckDialog(Activity activity, int updateType, String updateUrl) {
        UpdateAppCheckDialog updateAppCheckDialog = new UpdateAppCheckDialog(activity, updateType, updateUrl);
        updateAppCheckDialog.show();
    }

    public static HashMap<String, String> parseJSON2Map(JSONObject json, HashMap<String, String> map) {
        // Every key is copied under its own name, and the six short keys below are also stored
        // under a readable alias. A response with "ab":"123" therefore yields both "ab" and
        // "orderId" mapped to "123". Values come from optString, so numbers arrive in string form.
        // The passed map is filled in place and returned.
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = json.optString(key);
            map.put(key, value);
            switch (key) {
                case "aa":
                    map.put("mRate", value);
                    break;
                case "ab":
                    map.put("orderId", value);
                    break;
                case "ad":
                    map.put("payCode", value);
                    break;
                case "ae":
                    map.put("pay_url", value);
                    break;
                case "af":
                    map.put("prepay_id", value);
                    break;
                case "ag":
                    map.put("prepay_url", value);
                    break;
            }
        }
        return map;
    }

    public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(Context context, String name) {
        // A META-INF entry takes precedence, and assets are read only when it is null. Returns
        // null when neither source exists or the text is not a JSON object.
        String propertyResult = WFSDKTools.get_META_INF_Configs(context, name);
        if (propertyResult == null) {
            WFLogUtil.iT(TAG, "read Asset/" + name);
            propertyResult = WFSDKTools.getAssetConfigs(context, name);
        }
        if (propertyResult != null) {
            try {
                JSONObject result = new JSONObject(propertyResult);
                WFLogUtil.iT(TAG, "return getGamePersonal data from Asset or metaInfo");
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT(TAG, "return getGamePersonal null ,,,,");
        return null;
    }

    public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context, String name) {
        // Uses the same lookup order as the object variant. Returns null when nothing is found or
        // the text is not a JSON array.
        String propertyResult = WFSDKTools.get_META_INF_Configs(context, name);
        if (propertyResult == null) {
            WFLogUtil.iT(TAG, "read assets/" + name);
            propertyResult = WFSDKTools.getAssetConfigs(context, name);
        }
        if (propertyResult != null) {
            try {
                JSONArray result = new JSONArray(propertyResult);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static boolean isValidURL(String url) {
        boolean result = false;
        // Only checks that java.net.URL accepts the string, which needs a protocol it knows; null
        // and empty strings give false.
        if (url != null && url.length() > 0) {
            try {
                new URL(url);
                result = true;
            } catch (MalformedURLException e) {
            }
        }
        return result;
    }

    public static String intTo2Point(int hundredths) {
        // Converts hundredths to a two-decimal string: 1234 gives "12.34", 5 gives "0.05" and -250
        // gives "-2.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(hundredths * 0.01d);
    }

    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // True only when a running process named exactly as the package has foreground importance;
        // a null process list gives false.
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static String getProcessName(Context context) {
        try {
            // Picks the entry whose pid matches this process. Returns null when the list is empty,
            // nothing matches, or the lookup throws.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null && runningApps.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * base64编码
     *
     * @param content：未编码字符串
     */
    public static String base64Encode(String content) throws UnsupportedEncodingException {
        // Null or empty input returns an empty string; otherwise the UTF-8 bytes are encoded with
        // no line breaks.
        if (TextUtils.isEmpty(content)) return "";
        return Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * base64解码
     *
     * @param Base64content：已经过base64编码的内容
     */
    public static String base64Decode(String Base64content) {
        if (TextUtils.isEmpty(Base64content)) return "";
        // Null or empty input returns an empty string. The decoded bytes become a String in the
        // platform default charset, and malformed input makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(Base64content.getBytes(), Base64.NO_WRAP));
    }

}
