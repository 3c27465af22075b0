/*
 * Holds string constants for user-center click events. The top-level constants are field names for
 * an event record. The nested EventName, Page and Element classes hold the Chinese text values for
 * event names, pages and page elements. All members are compile-time constants, so they are used
 * through the class names without creating any instance.
 */
package com.wf.sdk.obj;

public class WFUserCenerEventBean {
    public static final String EVENT = "event";
    public static final String EVENT_TYPE = "event_type";	//事件类型
    public static final String CHANNEL_ID = "channel_id";
    public static final String PROJECT = "project";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ROLE_ID = "role_id";
    public static final String SERVER_ID = "server_id";
    public static final String APP_ID = "app_id";
    public static final String APP_CHILD_ID = "app_child_id";
    public static final String DEVICE_IMEI = "device_imei";
    public static final String DEVICE_ID = "device_id";
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String DEVICE_BRAND = "device_brand";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_VERSION = "device_version";
    public static final String DEVICE_OA = "device_oa";
    public static final String DISTINCT_ID = "distinct_id";
    public static final String CREATE_TIME = "create_time";
    public static final String CREATE_DATE = "create_date";
    public static final String PAGE = "page";
    public static final String SCREEN = "screen";
    public static final String ELEMENT = "element";
    public static final String ELEMENT_NO = "element_no";

    /**
     * The nested classes are non-static, yet a constant can be read as
     * WFUserCenerEventBean.EventName.CLICK_PAY, because inner classes may declare static
     * compile-time constants.
     */
    public class EventName {

        //事件名称
        public static final String CLICK_FLOAT_ACCOUNT = "账号管理按钮";
        public static final String CLICK_FLOAT_USERCENTER = "用户中心按钮";

        public static final String CLICK_AVACOUPON = "选择优惠劵";
        public static final String CLICK_COUPON_RULES = "优惠规则";
        /**
         * Same text as CLICK_AVACOUPON, so a receiver comparing values sees these two events as
         * one.
         */
        public static final String CLICK_SELECT_COUPON = "选择优惠劵";
        public static final String CLICK_PAY = "确认支付";
    }

    /**
     * Page values name screens: the floating ball, the usable-coupon list and the top-up page.
     */
    public class Page{
        public static final String FLOAT_PAGE = "悬浮球";
        public static final String COUPON_PAGE = "可使用优惠劵";
        public static final String PAY_PAGE = "充值页面";
    }

    /**
     * Element values mostly repeat the EventName texts. ELEMENT_AVACOUPON differs from
     * CLICK_AVACOUPON and reads "any coupon".
     */
    public class Element{
        public static final String ELEMENT_FLOAT_ACCOUNT = "账号管理按钮";
        public static final String ELEMENT_FLOAT_USERCENTER = "用户中心按钮";
        public static final String ELEMENT_AVACOUPON = "任意优惠劵";
        public static final String ELEMENT_COUPON_RULES = "优惠规则";
        public static final String ELEMENT_SELECT_COUPON = "选择优惠劵";
        public static final String ELEMENT_PAY = "确认支付";
    }

}
