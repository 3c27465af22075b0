/*
 * Caches device and app details in static fields. Each value is fetched from WFDeviceUtil on its
 * first request and served from memory afterwards. Most getters pass
 * WFSDK.getInstance().getApplication() as the context, while getRealIMEI uses the caller's
 * context. String fields count as cached only once non-null, so a null lookup result is fetched
 * again on the next call.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;

public class WFDeviceInfo {

    private static final String TAG = WFDeviceInfo.class.getSimpleName();

    private static String android_id;
    private static String realImei;
    private static String imsi;
    private static String net_type;
    private static String version_name;
    /**
     * Zero marks "not fetched yet", so a lookup that returns 0 is repeated on every call.
     */
    private static int version_code = 0;
    private static String phone_model;
    private static String os_version;
    private static String os_version_name;
    private static String lang;
    private static String cpu_info;
    private static String sign_md5;
    private static String iccid;

    private static String imei;

    public static String getImei() {
        // Logs whether the value comes from a first lookup or from the cached field.
        if (android_id == null) {
            android_id = WFDeviceUtil.getIMEI(WFSDK.getInstance().getApplication());
            WFLogUtil.iT(TAG, "第一次取值 android_id :" + android_id);
        } else {
            WFLogUtil.iT(TAG, "android_id 已经取过值:" + android_id);
        }
        return android_id;
    }

    public static String getAndroid_id() {
        if (android_id == null) {
            android_id = WFDeviceUtil.getAndroidId(WFSDK.getInstance().getApplication());
            WFLogUtil.iT(TAG, "第一次取值 android_id :" + android_id);
        } else {
            WFLogUtil.iT(TAG, "android_id 已经取过值:" + android_id);
        }
        return android_id;
    }

    public static String getRealIMEI(Context context) {
        // Uses the context passed by the caller; once a non-null value is cached, later calls
        // return it whatever context they pass.
        if (realImei == null) {
            realImei = WFDeviceUtil.getRealIMEI(context);
            WFLogUtil.iT(TAG, "第一次取值 IMEI :" + realImei);
        } else {
            WFLogUtil.iT(TAG, "IMEI 已经取过值:" + realImei);
        }
        return realImei;
    }

    public static String getImsi() {
        if (imsi == null) {
            imsi = WFDeviceUtil.getIMSI(WFSDK.getInstance().getApplication());
        }
        return imsi;
    }


    public static String getNet_type() {
        if (net_type == null) {
            net_type = WFDeviceUtil.getNetType(WFSDK.getInstance().getApplication());
        }
        return net_type;
    }


    public static String getVersion_name() {
        if (version_name == null) {
            version_name = WFDeviceUtil.getVersionName(WFSDK.getInstance().getApplication());
        }
        return version_name;
    }

    public static int getVersion_code() {
        if (version_code == 0) {
            version_code = WFDeviceUtil.getVersionCode(WFSDK.getInstance().getApplication());
        }
        return version_code;
    }


    public static String getPhone_model() {
        if (phone_model == null) {
            // Model, OS level, OS name and CPU info are read without a context, unlike the other
            // getters.
            phone_model = WFDeviceUtil.getMobileModel();
        }
        return phone_model;
    }


    public static String getOs_version() {
        if (os_version == null) {
            os_version = WFDeviceUtil.getMobileOSLevel();
        }
        return os_version;
    }


    public static String getOs_version_name() {
        if (os_version_name == null) {
            os_version_name = WFDeviceUtil.getMobileOS();
        }
        return os_version_name;
    }


    public static String getLang() {
        if (lang == null) {
            lang = WFDeviceUtil.getlanCountry(WFSDK.getInstance().getApplication());
        }
        return lang;
    }

    public static String getCpu_info() {
        if (cpu_info == null) {
            cpu_info = WFDeviceUtil.getCpuInfo();
        }
        return cpu_info;
    }

    public static String getSign_md5() {
        if (sign_md5 == null) {
            sign_md5 = WFDeviceUtil.getSignMd5(WFSDK.getInstance().getApplication());
        }
        return sign_md5;
    }

}
