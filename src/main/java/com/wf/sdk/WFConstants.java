/*
 * Holds shared constants: config and URL key strings, integer pay type codes and plugin type
 * codes. Nothing here holds state, and callers compare against these values or look entries up by
 * them.
 */
package com.wf.sdk;

public class WFConstants {
       /**
        * 硬编码配置中的默认值
        */
       public static final int CONFIG_DEFAULT_INT_VALUE_ZERO = 0;
       public static final int CONFIG_DEFAULT_INT_VALUE_ONE = 1;

       /**
        * Values are the key strings; renaming a constant changes nothing, but changing its string
        * changes which entry is read.
        */
       public static final String SDK_APP_ID = "SDK_APPID";// 平台上的appId
       public static final String SDK_APPID_TO_CP = "SDK_APPID_To_CP";// CP游戏id
       public static final String SDK_CHANNEL_ID = "SDK_CHANNELID";// 渠道id
       public static final String SDK_SUB_APP_ID = "SDK_SUB_APPID";// 子游戏id

       /**
        * Several strings differ in spelling from their constant names, e.g. NEED_PUDATE_APP is
        * neetUpdateApp and SUPPORT_AD is supportAcd; matching depends on the string, not the name.
        */
       public final static String IS_CP_DEBUG ="isCpDebug";
       public final static String IS_ACTIVITIES ="isActivities";
       public final static String NEED_PUDATE_APP ="neetUpdateApp";
       public final static String SUPPORT_SHARE ="supportShare";
       public final static String SUPPORT_AD ="supportAcd";
       public final static String SUPPORT_QQ ="supportQQ";
       public final static String LOAD_LOCAL_AD_CONFIG ="LoadLocalAcdConfig";

       /**
        * Keys for popup, agreement and permission texts; sdkAgreement belongs to
        * URL_TYPE_THIRD_SHARE_PERSONAL_INFORMATION_LIST.
        */
       public static final String URL_TYPE_INIT_POPUP="initPopupsContent";
       public static final String URL_TYPE_UPDATE_POPUP="updatePopupsContent";
       public static final String URL_TYPE_USER_AGREEMENT="userAgreement";
       public static final String URL_TYPE_PRIVACY_AGREEMENT="privacyAgreement";
       public static final String CONTENT_TYPE_DEVICE_AUTHORITY="deviceAuthorityContent";
       public static final String CONTENT_TYPE_STORAGE_AUTHORITY="storageAuthorityContent";
       public static final String URL_TYPE_THIRD_SHARE_PERSONAL_INFORMATION_LIST="sdkAgreement";
       public static final String OPEN_CRASH ="openCrash";

       //PAYTYPE
       public static final int PAYTYPE_WX = 121;
       /**
        * Not recorded by AlipayZhaoShangH5SDK, whose overloads all record PAYTYPE_ALIPAY_H5 (200).
        */
       public static final int PAYTYPE_ALIPAY = 122;
       public static final int PAYTYPE_MIDAS = 123;
       public static final int PAYTYPE_YINLIAN = 124;
       public static final int PAYTYPE_WFT_PAY = 125;
       public static final int PAYTYPE_IAPPAY = 126;
       public static final int PAYTYPE_EASY_PAY = 127;
       public static final int PAYTYPE_ZX_WFT_PAY = 128;
       public static final int PAYTYPE_EASYPAY_ALIPAY = 129;
       public static final int PAYTYPE_EASYPAY_WEIXIN = 130;
       public static final int PAYTYPE_HAILAN_H5 = 131;
       public static final int PAYTYPE_MYCARD = 132;
       public static final int PAYTYPE_YouLuo_WX_H5 = 133;
       public static final int PAYTYPE_YouLuo_Alipay_H5 = 134;
       public static final int PAYTYPE_XianZai_H5 = 135;
       public static final int PAYTYPE_CHANNEL = 141;//通道内置支付

       public final static String USER_CENTER_URL="UserCenterUrl";
       public final static String IS_TEST = "IS_TEST";
       public static final String OPEN_PERMISSION="OpenPermission";
       public static final String OL_HOST = "OL_HOST";
       public static final String EVENT_URL = "Event_URL";
       /**
        * Unlike the keys around them, these two hold one-letter values.
        */
       public static final String  LOGIN_TYPE_W = "w";
       public static final String  LOGIN_TYPE_C = "c";
       public static final String  TEST_METHOD = "TestMethod";


       // ==================== 插件类型 ====================
       public final static int PLUGIN_TYPE_USER = 1;
       /**
        * Plugin types run from 1 for user, declared just above, through 10 with no gaps or
        * repeats.
        */
       public final static int PLUGIN_TYPE_PAY = 2;

       public final static int PLUGIN_TYPE_PUSH = 3;
       public final static int PLUGIN_TYPE_SHARE = 4;
       public final static int PLUGIN_TYPE_UPDATE = 5;
       public final static int PLUGIN_TYPE_AD = 6;
       public final static int PLUGIN_TYPE_STAT = 7;
       public final static int PLUGIN_TYPE_CRASH = 8;
       public final static int PLUGIN_TYPE_VOICE = 9;
       public final static int PLUGIN_TYPE_PROTECT = 10;

}
