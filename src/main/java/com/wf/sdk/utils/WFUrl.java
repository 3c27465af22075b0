/*
 * Builds the SDK's server URLs from two bases: the Event_URL config for uploads and WFSDK's
 * getOLHost for everything else. The static fields are computed once, in source order, when the
 * class is first initialized. WFSDK must therefore have its config loaded before any WFUrl member
 * is touched, and later config changes do not reach these fields. The methods append a channel,
 * user or order id to the same stored host.
 */
package com.wf.sdk.utils;

import android.text.TextUtils;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;

public class WFUrl {

    private static final String TAG = WFConstants.class.getSimpleName();

    /**
     * Sent as the "v" query parameter on both upload URLs, for example "/api/z/a?v=1".
     */
    private static final String payCallBackDefaultVersion = "1";



    /**
     * 数据上报接口
     */
    public static String URL_EVENT_UPLOAD = getEvent_Url() + "/api/z/a?v=" + payCallBackDefaultVersion;
    /**
     * 崩溃上报接口
     */
    public static String URL_CRASH_UPLOAD = getEvent_Url() + "/api/z/e?v=" + payCallBackDefaultVersion;

    /**
     * 游戏服务地址
     */
    public static final String URL_HOST = WFSDK.getInstance().getOLHost();
    /**
     * 协议开关接口
     */
    public static String URL_AGREEMENT = URL_HOST + "/online/init/initProcessConfig";
    /**
     * 获取活动列表接口
     */
    public static String URL_GET_ACTIVITY = URL_HOST +  "/z/13";
    /**
     * 版本更新接口
     */
    public static String URL_UPDATE = URL_HOST + "/login/init/updateMsg";
    /**
     * 广告配置接口
     */
    public static String URL_AD_CONFIG = URL_HOST + "/z/16";
    /**
     * 防沉迷上传接口
     */
    public static String URL_ANTI_ADDICTION_UPLOAD = URL_HOST + "/z/11a";
    /**
     * 提交额外数据接口
     */
    public static String URL_SUBMIT_EXTRA_DATA = URL_HOST + "/z/0";
    /**
     * 账号登陆
     */
    private static final String BASE_ACCOUNT_LOGIN_URL = URL_HOST + "/z/c/";
    /**
     * Resolves to the host followed by "/z/c/1". The quick-register and one-step-register URLs
     * below end in "16" and "17".
     */
    public static String URL_ACCOUNT_LOGIN =  BASE_ACCOUNT_LOGIN_URL + "1";
    /**
     * 快速注册接口
     */
    public static final String URL_GET_QUICK_REGISTER_INFO = BASE_ACCOUNT_LOGIN_URL + "16";
    /**
     * 一键注册
     */
    public static final String URL_ONE_REGISTER = BASE_ACCOUNT_LOGIN_URL + "17";
    /**
     * 获取支付方式列表接口
     */
    public static String URL_GET_PAY_LIST = URL_HOST + "/z/14";

    /**
     * Reads the config on each call, unlike the upload fields, which were built from it only once.
     */
    public static String getEvent_Url(){
        return WFSDK.getInstance().getStringConfig("Event_URL");
    }

    /**
     * 支付地址
     *
     * @return
     */
    public static String getOnlinePayOrderUrl(String channel) {
        // For channel "abc" the result is the host followed by "/z/2/abc/".
        String url = URL_HOST + "/z/2/" + channel + "/";
        WFLogUtil.iT(TAG, "网游下单地址： " + url);
        return url;
    }

    public static String getOnlineChannelCallbackUrl(String channel, String uid) {

        // TextUtils.isEmpty is true for both null and "". In that case "1" fills the user segment,
        // so channel "abc" gives the host followed by "/z/3/abc/1/".
        if (!TextUtils.isEmpty(uid)) {
            return URL_HOST + "/z/3/" + channel + "/" + uid + "/";
        }
        return URL_HOST + "/z/3/" + channel + "/1/";
    }

    /**
     * 登录验证
     *
     * @return
     */
    public static String getOnlineLoginUrl(String channel) {
        String url = URL_HOST + "/z/1/" + channel + "/";
        WFLogUtil.iT(TAG, "登录验证地址： " + url);
        return url;
    }

    /**
     * 订单查询
     *
     * @return
     */
    public static String getQueryOrderUrl(String orderId) {
        String url = URL_HOST + "/z/5/" + orderId + "/";
        WFLogUtil.iT(TAG, "订单查询地址:" + url);
        return url;
    }
}
