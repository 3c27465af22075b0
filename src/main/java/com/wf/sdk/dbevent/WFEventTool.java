/*
 * Records a tracking event. setOlEvent takes a payload JSON built by the caller and pairs it with
 * a fresh base bean carrying the session id, the next value of WFApplication.sid_index and the
 * wall-clock time. It stores the pair through the WFEventDaoDbImpl singleton. The payload goes
 * into event_data as its toString text, while the base fields go to their own columns rather than
 * into the JSON. The class also declares short string keys grouped by prefix, two readable track
 * keys, and the integer codes in EventType.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFEventBean;

import org.json.JSONObject;

/**
 * Every key string declared here is distinct, which matters because putting the same key twice
 * into a JSONObject replaces the earlier value.
 */
public class WFEventTool {

    //a类型主要为SDK常量
    public static final String EVENT_WF_SID = "a1";
    public static final String EVENT_WF_SID_INDEX = "a2";
    public static final String TYPE = "a3";
    public static final String EVENT_WF_SDK_APP_ID = "a4";
    public static final String EVENT_WF_SDK_SUB_APP_ID = "a5";
    public static final String EVENT_WF_CHANNEL_ID = "a6";
    public static final String EVENT_WF_SUB_CHANNEL_ID = "a7";
    public static final String EVENT_WF_NET_TYPE = "a8";
    public static final String EVENT_WF_OCCUR_TIME = "a9";
    public static final String EVENT_WF_VERSION_NAME = "a10";
    public static final String EVENT_WF_VERSION_CODE = "a11";
    //b类型主要为手机相关常量
    public static final String EVENT_WF_PHONE_MODEL = "b1";
    public static final String EVENT_WF_OS_VERSION = "b2";
    public static final String EVENT_WF_LANG = "b3";
    public static final String EVENT_WF_IMEI = "b4";
    public static final String EVENT_WF_PAY_CODE = "b8";
    public static final String EVENT_WF_ANDROID_ID = "b6";
    public static final String EVENT_DEVICE_TYPE = "b11";
    public static final String EVENT_DEVICE_ID = "b12";
    public static final String EVENT_OAID = "b13";
    public static final String EVENT_REAL_IMEI = "b14";



    //c类型主要为用户账户相关信息
    public static final String EVENT_WF_CP_ROLEID = "c8";
    public static final String EVENT_WF_CP_SERVERID = "c9";
    public static final String EVENT_WF_OS_VERSION_NAME = "c10";
    public static final String EVENT_WF_CP_ROLE_LEVEL = "c11";
    public static final String EVENT_WF_USER_ID = "c12";
    public static final String EVENT_WF_CP_ZONEID = "c13";
    public static final String EVENT_WF_CP_ZONE_NAME = "c14";
    public static final String EVENT_WF_CP_SERVER_NAME = "c15";
    public static final String EVENT_WF_CP_ROLE_NAME = "c16";
    public static final String EVENT_WF_CP_ROLE_CREATIME = "c17";
    public static final String EVENT_WF_CP_ROLE_VIP = "c18";
    public static final String EVENT_WF_CP_ROLE_BALANCE = "c19";
    public static final String EVENT_WF_CP_ROLE_POWER = "c20";
    public static final String EVENT_WF_CP_ROLE_GUILDID = "c21";
    public static final String EVENT_WF_CP_ROLE_GUILD_NAME = "c22";
    public static final String EVENT_WF_CP_ROLE_PROFESSIONID = "c23";
    public static final String EVENT_WF_CP_ROLE_PROFESSION_NAME = "c24";
    public static final String EVENT_WF_CP_ROLE_GENDER = "c25";
    public static final String EVENT_WF_CP_ROLE_FRIEND_NUM = "c26";
    public static final String EVENT_WF_CP_ROLE_EXT = "c27";



    //d类型主要为统计信息
    public static final String EVENT_WF_PAY_SDK = "d1";
    public static final String EVENT_WF_ERR_MSG = "d2";
    public static final String EVENT_WF_CPU_INFO = "d3";
    public static final String EVENT_WF_SDK_VERSION = "d4";
    public static final String EVENT_WF_SDK_VERSION_ACCOUNT = "d5";
    public static final String EVENT_WF_SDK_VERSION_PAY = "d6";
    public static final String EVENT_WF_FIRST_STARTUP_TIME = "d7";
    public static final String EVENT_WF_RUNTIME_MILLISECONDS = "d8";
    public static final String EVENT_WF_LAST_STATE = "d10";
    public static final String EVENT_WF_MEM_INFO = "d11";

    public static final String EVENT_WF_PAY_ORDER = "d13";
    public static final String EVENT_WF_PAY_AMOUNT = "d14";
    public static final String EVENT_WF_ERR_CODE = "d15";
    //e类型主要为错误信息
    public static final String EVENT_WF_LAST_ACTION = "e1";
    public static final String EVENT_WF_ERR_CLASS_NAME = "e2";
    public static final String EVENT_WF_ERR_LINE_NUMBER = "e3";
    public static final String EVENT_WF_ESCEPTION_CLASS_NAME = "e4";
    public static final String EVENT_WF_CONTENT = "e6";
    public static final String EVENT_WF_ERR_METHOD_NAME = "e7";
    public static final String EVENT_WF_TAGS = "e8";



    /**
     * The payload is written synchronously on the calling thread, which waits on the DAO lock and
     * the database work. If no database is available, the DAO drops the event with only a log
     * line, and nothing signals this to the caller.
     */
    public static void setOlEvent(JSONObject wfEventBean) {
        addEvent(getBaseEventBean(), wfEventBean);
    }


    private static void addEvent(WFEventBean wfEventBean, JSONObject json) {
        // The text is taken now, so later changes to the caller's JSONObject don't reach the
        // stored row.
        wfEventBean.event_data = json.toString();
        // The application from WFSDK only matters on the first call, when it creates the DAO and
        // helper singletons; later calls reuse them.
        WFEventDaoDbImpl.getInstance(WFSDK.getInstance().getApplication()).addEvent(wfEventBean);
    }

    /**
     * 生成带会话标识、序号和发生时间的事件
     */
    private static WFEventBean getBaseEventBean() {
        WFEventBean wfEventBean = new WFEventBean();
        // Read from the static field when the bean is made, so events logged while it holds one
        // value share that sid; delOldTimeEvent deletes by this value.
        wfEventBean.sid = WFApplication.sessionId;
       // getAndIncrement returns the current value and then adds one atomically: with the counter
       // at 5 this event gets 5 and the next gets 6, even across threads.
       wfEventBean.sid_index = WFApplication.sid_index.getAndIncrement();
        // Milliseconds since the epoch; the DAO compares this against its day-based cutoff when
        // counting or deleting old events.
        wfEventBean.occur_time = System.currentTimeMillis();
        return wfEventBean;
    }

    /**
     * Unlike the coded keys above, these two use readable names.
     */
    public static final String EVENT_TRACK_TYPE="trackType";
    public static final String EVENT_TRACK_ID="trackId";


    /**
     * An inner class holding only compile-time int constants, so its values are read as
     * WFEventTool.EventType.NAME without any instance.
     */
    public class EventType {
        public static final int TYPE_BEFOE_INIT = 0;
        public static final int TYPE_INIT = 1;
        public static final int TYPE_EXIT = 2;
        public static final int TYPE_PAY_START = 3;
        public static final int TYPE_PAY_SUCCESS = 4;
        public static final int TYPE_PAY_FAIL = 5;
        public static final int TYPE_WAF_INIT_SUC = 51;
        public static final int TYPE_WAF_INIT_FAIL = 52;
        public static final int TYPE_WAF_GET_TOKEN_SUC = 53;
        public static final int TYPE_WAF_GET_TOKEN_FAIL = 54;
        /**
         * Role creation breaks the start/success/fail pattern of 0, 2 and 4 endings used by the
         * register and login flows: its codes are 150, 101 and 154.
         */
        public static final int TYPE_CREATE_ROLE = 150;
        public static final int TYPE_CREATE_ROLE_SUC = 101;
        public static final int TYPE_CREATE_ROLE_FAIL = 154;

        public static final int TYPE_QUICK_REGISTER = 100;
        public static final int TYPE_QUICK_REGISTER_SUC = 102;
        public static final int TYPE_QUICK_REGISTER_FAIL = 104;

        public static final int TYPE_REGISTER = 110;
        public static final int TYPE_REGISTER_SUC = 112;
        public static final int TYPE_REGISTER_FAIL = 114;

        public static final int TYPE_WX_AUTH = 120;
        public static final int TYPE_WX_AUTH_SUC = 122;
        public static final int TYPE_WX_AUTH_FAIL = 124;
        /**
         * Cancel takes the 3 ending, between success 212 and fail 214.
         */
        public static final int TYPE_LOGIN = 210;
        public static final int TYPE_LOGIN_SUC = 212;
        public static final int TYPE_LOGIN_CANCEL = 213;
        public static final int TYPE_LOGIN_FAIL = 214;

        public static final int TYPE_WX_LOGIN = 220;
        public static final int TYPE_WX_LOGIN_SUC = 222;
        public static final int TYPE_WX_LOGIN_FAIL = 224;



        /**
         * Channel login has no fail code, and its cancel is 208 rather than the 3 ending used by
         * TYPE_LOGIN_CANCEL.
         */
        public static final int TYPE_CHANNEL_LOGIN = 200;
        public static final int TYPE_CHANNEL_LOGIN_SUC = 202;
        public static final int TYPE_CHANNEL_LOGIN_CANCEL = 208;

        public static final int TYPE_GAME_ACLL_LOGIN = 205;
        public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;


        public static final int TYPE_SELF_LOGIN_SHOW = 206;

        public static final int TYPE_PHONE_LOGIN_GET_CODE = 217;
        public static final int TYPE_PHONE_LOGIN_GET_CODE_SUCCESS = 218;
        public static final int TYPE_PHONE_LOGIN_CLICK = 219;



        public static final int TYPE_REAL_NAME_VIEW_SHOW = 255;
        public static final int TYPE_REAL_NAME_SUCCESS = 256;
        public static final int TYPE_REAL_NAME_FAIL = 257;
        public static final int TYPE_REAL_NAME_CONFIRM = 258;

        /**
         * Role login follows the same split as role creation: 250 start, 201 success, 254 fail.
         */
        public static final int TYPE_LOGIN_ROLE = 250;
        public static final int TYPE_LOGIN_ROLE_SUC = 201;
        public static final int TYPE_LOGIN_ROLE_FAIL = 254;
        /**
         * TYPE_SDK_REGISTER_SUC and TYPE_SDK_REGIST_SUC share 247, so a stored event can't tell
         * which name produced it; the two names are interchangeable.
         */
        public static final int TYPE_SDK_REGISTER_SUC = 247;
        public static final int TYPE_SDK_REGIST_SUC = 247;
        public static final int TYPE_SDK_LOGIN_SUC = 248;


        /**
         * Online payment outcomes run consecutively from 400 to 406, and the coupon codes continue
         * at 407 to 409.
         */
        public static final int TYPE_PAY_OL = 400;
        public static final int TYPE_PAY_OL_SDKSELF_PAY = 401;
        public static final int TYPE_PAY_OL_SUC = 402;
        public static final int TYPE_PAY_OL_CANCEL = 403;
        public static final int TYPE_PAY_OL_FAIL = 404;
        public static final int TYPE_PAY_OL_THIRD_CANCEL = 405;
        public static final int TYPE_PAY_OL_UNKNOW = 406;

        public static final int TYPE_SHOW_COUPON_RULES = 407;
        public static final int TYPE_SHOW_COUPON_LIST = 408;
        public static final int TYPE_SELECT_COUPON = 409;


        /**
         * Floating view and account-center codes use the separate 2001 to 2004 range.
         */
        public static final int TYPE_SHOW_FLOATVIEW = 2001;
        public static final int TYPE_CLICK_FLOATVIEW = 2002;
        public static final int TYPE_CLICK_USERCENTER= 2003;
        public static final int TYPE_CLICK_ACCOUNTCENTER= 2004;


        public static final int TYPE_ENTER_ZONE = 310;
        public static final int TYPE_ENTER_ZONE_SUC = 312;
        public static final int TYPE_ENTER_ZONE_FAIL = 314;
        public static final int TYPE_ROLE_UPGRADE = 1101;
        public static final int TYPE_FINISH_GREENHAND = 1001;
        public static final int TYPE_PLAY_ACD  = 540;

        public static final int TYPE_SHOW_TERMS_DIALOG  =  1120;
        public static final int TYPE_SHOW_TERMS_AGREE  =  1121;

        /**
         * Share codes are declared out of numeric order: the QQ zone codes 514 and 515 come after
         * the QQ codes 516 and 517, so check the values, not the order, when adding one.
         */
        public static final int TYPE_CANCEL_SHARE_DIALGO  =  501;
        public static final int TYPE_OPENG_SHARE_DIALGO  =  502;
        public static final int TYPE_SHARE_WX_ONE_FRIEND  =  510;
        public static final int TYPE_SHARE_WX_MOMENT  =  512;
        public static final int TYPE_SHARE_QQ  =  516;
        public static final int TYPE_SHARE_QQ_SUCCESS  =  517;
        public static final int TYPE_SHARE_QQ_ZONE  =  514;
        public static final int TYPE_SHARE_QQ_ZONE_SUCCESS  =  515;

        /**
         * Same n0, n2, n4 pattern as register and login, at 300, 302 and 304.
         */
        public static final int TYPE_GET_RONE = 300;
        public static final int TYPE_GET_RONE_SUC = 302;
        public static final int TYPE_GET_RONE_FAIL = 304;

        /**
         * Quick and phone login pair a start code with a success code one higher, at 1131/1132 and
         * 1134/1135; neither has a fail code.
         */
        public static final int TYPE_QUICK_LOGIN = 1131;
        public static final int TYPE_QUICK_LOGIN_SUCCESS = 1132;


        public static final int TYPE_PHONE_LOGIN = 1134;
        public static final int TYPE_PHONE_LOGIN_SUCCESS = 1135;


    }
}
