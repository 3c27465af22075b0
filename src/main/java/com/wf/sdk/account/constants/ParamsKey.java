/*
 * Key names for reading init settings. The first keys are lower camel case, while "UserCenterUrl",
 * "AccountURlVersion" and "OpenTBLogin" start with a capital and do not spell their AcWfInitParam
 * fields the same way, so lookups must use these exact strings.
 */
package com.wf.sdk.account.constants;

public class ParamsKey {
    public static final String OPEN_SERVICE = "openService";
    /**
     * 是否显示悬浮按钮
     */
    public static final String OPEN_FLOAT_VIEW = "openFloatView";
    public static final String FLOAT_VIEW_LOCATION = "floatViewLocation";

    /**
     * 密码显示安全键盘
     */
    public static final String SECURE_KEYBOARD = "secureKeyboard";

    /**
     * 是否开启用户中心
     */
    public static final String OPEN_USER_CENTER = "openUserCenter";

    /**
     * 用户中心接口地址
     */
    public static final String USER_CENTER_URL = "UserCenterUrl";

    /**
     * 账号中心接口地址版本号
     */
    public static final String ACCOUNT_URL_VERSION = "AccountURlVersion";

    /**
     * 是否开启淘宝登录
     */
    public static final String OPEN_TB_LOGIN  ="OpenTBLogin";

    /**
     * 账号中心显示控制
     */
    public static final String SHOW_ACCOUNT_CENTER = "showAccountCenter";
}
