/*
 * Builds and sends the account requests for sign-up, login, verification codes, password changes,
 * email and phone binding, real-name checks and activity lookups, and maps server status codes to
 * localized messages. Most public methods fill an AcWfCommonRequestJsonObject with a "user" block
 * holding APP_ID under "h" and a "version" block from getVersionData. Depending on the call they
 * add "verify", "session", "time" or "role" blocks, then hand the object and Callback to
 * postString. postString Base64-encodes the JSON text and posts it through OkHttpUtils, adding a
 * wToken signature when WfAppProtect supports the URL. hasActivities instead posts signed form
 * parameters, and getErrorMsg with getString turns an int code into a string resource.
 */
package com.wf.sdk.account.net;

import android.content.Context;
import android.content.res.Resources;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfCommonRequestJsonObject;
import com.wf.sdk.account.constants.AccountUrl;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.account.net.okhttp.callback.Callback;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.plug.WfAppProtect;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFMD5;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so every method is static and the class-level constants are shared by
 * all requests.
 */
public class AcWfApiClient {
    private static final String TAG = AcWfApiClient.class.getSimpleName();
    /**
     * These static finals are read once, when the class is first initialized. InitParamManager
     * must already hold its values at that point, because later changes are never seen.
     */
    private static final String versionName = InitParamManager.getInstance().accountURlVersion();        // sdk版本信息
    private static final String APP_ID = InitParamManager.getInstance().getAppId();        // 游戏AppID
    private static final String SUB_APP_ID = InitParamManager.getInstance().getSubAppId();        // 分包ID
    private static final String CHANNEL = InitParamManager.getInstance().getChannel();      // 网服渠道ID
    /**
     * IMEI is taken from the activity held by AccountWfCenter during class initialization, so that
     * activity has to be set before any method here is first called.
     */
    private static final String IMEI = AcWfAppUtil.getIMEI(AccountWfCenter.getInstance().getActivity());

    /**
     * Each constant's index is written as the "f" field of the user block, for example OneRegister
     * sends 5 and ModifyPassword sends 2.
     */
    private enum Operate {
        Register(1),
        ModifyPassword(2),
        BindEmail(3),
        UnBindEmail(4),
        OneRegister(5);
        private int index;

        Operate(int index) {
            this.index = index;
        }
    }

    /**
     * The index goes into the verify block's "b" field next to the code in "a", so Phone sends 1,
     * Email 2 and Image 3.
     */
    private enum VerifyType {
        Phone(1),
        Email(2),
        Image(3);
        private int index;

        VerifyType(int index) {
            this.index = index;
        }
    }

    /**
     * Sends only the operation index 5 and the app id, with no user name or password, which makes
     * it the lightest of the user-block requests.
     */
    public static void getQuickRegisterInfo(Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("f", Operate.OneRegister.index);
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_GET_QUICK_REGISTER_INFO, p, cb);
    }


    /**
     * Shares the "f" value 5 with getQuickRegisterInfo but also carries the chosen user name under
     * "a" and password under "b".
     */
    public static void oneQuickRegister(String userName, String password, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);      // 用户名
            user.put("b", password);      // 密码
            user.put("f", Operate.OneRegister.index);
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_ONE_REGISTER, p, cb);
    }

    /**
     * Plain credential login, with a user block holding "a", "b" and "h" and no "f" operation
     * field.
     */
    public static void login(String userName, String password, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);      // 用户名
            user.put("b", password);      // 密码
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_LOGIN, p, cb);
    }

    /**
     * The phone number goes into "e" rather than the "a" user-name slot. The parameter named
     * password is the SMS code and travels in verify "a", with VerifyType.Phone (1) in "b".
     */
    public static void LoginByPhone(String userName, String password, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("e", userName);      // 用户名
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", password);      // 验证码
            verify.put("b", VerifyType.Phone.index);
            p.put("user", user);
            p.put("version", version);
            p.put("verify", verify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_LOGIN_BY_PHONE, p, cb);
    }

    /**
     * 校验游戏方生成的token
     *
     * @param gameToken
     * @param cb
     */
    public static void LoginByToken(String userName, String gameToken, Callback cb) {
        // The game-issued token is sent in the session block under "d", while the session-based
        // calls further down use "a" for their session value.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);      // 用户名
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            //session
            JSONObject session = new JSONObject();
            session.put("d", gameToken);
            p.put("user", user);
            p.put("version", version);
            p.put("session", session);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_LOGIN_BY_TOKEN, p, cb);
    }

    /**
     * Sends the mobile number under "a" together with a formatted local time, and posts to the
     * image-verification-code URL.
     */
    public static void getVerificationCode(String mobile, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", mobile);      // 用户名
            user.put("h", APP_ID);
            //time
            JSONObject time = new JSONObject();

            String pattern = "yyyy-MM-dd HH:mm:ss";
            // SimpleDateFormat uses the device's default time zone, so the time string is local
            // wall-clock time at second precision. A new formatter is built per call because
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

            time.put("time", format.format(new Date())); // 图片验时候用的时间

            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("time", time);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_IMAGE_VERIFICATION_CODE, p, cb);
    }

    /**
     * 图形验证码校验
     *
     * @param userName
     * @param imageCode
     * @param cb
     */
    public static void checkImageCode(String userName, String imageCode, Callback cb) {
        // Sends the user name with the typed image code, with verify "b" set to VerifyType.Image
        // (3).
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);      // 用户名
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);      // 验证码
            verify.put("b", VerifyType.Image.index);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_CHECK_IMAGE_CODE, p, cb);
    }


    /**
     * 第三方登陆绑定账号信息查询
     *
     * @param userName
     * @param imageCode
     * @param cb
     */
    public static void getBindInformation(String userName, String imageCode, Callback cb) {
        // Builds the same user and verify blocks as checkImageCode, with Image type 3. Only the
        // target URL differs.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);      // 用户名
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", imageCode);      // 验证码
            verify.put("b", VerifyType.Image.index);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_GET_BIND_INFORMATION, p, cb);
    }


    /**
     * The code type is sent as the string "2", not as the int from VerifyType. The address goes
     * under "d" and the user name slot "a" is left out.
     */
    public static void sendEmail(String email, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("c", "2");    //验证码类型，1：为手机验证码，2：为邮箱验证码
            user.put("d", email);      // 邮箱
            user.put("h", APP_ID);

            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_SEND_EMAIL_PHONE_CODE, p, cb);
    }

    /**
     * Posts to the same URL as sendEmail. It differs only in the string "1" for "c" and in
     * carrying the number under "e" instead of "d".
     */
    public static void sendPhone(String phone, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("c", "1");    //验证码类型，1：为手机验证码，2：为邮箱验证码
            user.put("e", phone);      // 手机号
            user.put("h", APP_ID);

            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_SEND_EMAIL_PHONE_CODE, p, cb);

    }

    /**
     * 邮箱修改密码接口
     *
     * @param userName   用户名
     * @param email      邮箱
     * @param verifyCode 验证码
     * @param password   修改后密码
     * @param cb         回调
     */
    public static void modifyPasswordByEmail(String userName, String email, String verifyCode, String password, Callback cb) {
        // Combines user name, new password, email and operation 2 (ModifyPassword) with the
        // emailed code tagged as Email type 2.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", password);
            user.put("f", Operate.ModifyPassword.index);
            user.put("d", email);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.Email.index);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_MODIFY_PASSWORD, p, cb);
    }


    /**
     * 邮箱修改密码并登陆
     *
     * @param userName   用户名
     * @param email      邮箱
     * @param verifyCode 验证码
     * @param password   修改后密码
     * @param cb         回调
     */
    public static void resetPasswordAndLoginByEmail(String userName, String email, String verifyCode, String password, Callback cb) {
        // Uses the same payload as modifyPasswordByEmail but without the "f" operation field, and
        // posts to the reset-and-login URL.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", password);
            user.put("d", email);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.Email.index);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_RESET_PASSWORD_AND_LOGIN, p, cb);
    }


    /**
     * 手机重置密码并登陆
     *
     * @param userName   用户名
     * @param phone      电话号码
     * @param verifyCode 验证码
     * @param password   新密码
     * @param cb         回调
     */
    public static void resetPasswordAndLoginByPhone(String userName, String phone, String verifyCode, String password, Callback cb) {
        // Shares the reset-and-login URL with the email variant. The payload differs in carrying
        // the phone under "e" instead of "d" and in tagging the code as Phone type 1 instead of
        // Email type 2.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", password);
            user.put("e", phone);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verifyCode);
            verify.put("b", VerifyType.Phone.index);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_RESET_PASSWORD_AND_LOGIN, p, cb);

    }

    /**
     * 查询是否绑定过邮箱
     *
     * @param userName     用户名
     * @param gameSessionId session token
     * @param cb           回调
     */
    public static void getBindEmail(String userName, String gameSessionId, Callback cb) {
        // A read-only query that sends the user name and the session value under session "a", with
        // no verify block.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("h", APP_ID);
            //session
            JSONObject session = new JSONObject();
            session.put("a", gameSessionId);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("session", session);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_GET_BIND_EMAIL, p, cb);
    }

    /**
     * 邮箱绑定接口
     *
     * @param userName     用户名
     * @param gameSession  session token
     * @param email        邮箱
     * @param verification 验证码
     * @param cb           回调
     */
    public static void bindEmail(String userName, String gameSession, String email, String verification, Callback cb) {
        // Needs all of user name, email, the emailed code (Email type 2) and the session value,
        // plus operation 3 (BindEmail) in "f".
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("d", email);
            user.put("f", Operate.BindEmail.index);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verification);
            verify.put("b", VerifyType.Email.index);
            //session
            JSONObject session = new JSONObject();
            session.put("a", gameSession);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("session", session);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_BIND_EMAIL, p, cb);
    }

    /**
     * 邮箱解绑接口
     *
     * @param userName     用户名
     * @param gameSession  session token
     * @param email        邮箱
     * @param verification 验证码
     * @param cb           回调
     */
    public static void unbindEmail(String userName, String gameSession, String email, String verification, Callback cb) {
        // Builds a payload identical to bindEmail except for "f" = 4 (UnBindEmail) and the target
        // URL.
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("d", email);
            user.put("f", Operate.UnBindEmail.index);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verification);
            verify.put("b", VerifyType.Email.index);
            //session
            JSONObject session = new JSONObject();
            session.put("a", gameSession);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("session", session);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_UNBIND_EMAIL, p, cb);
    }


    /**
     * Follows the bindEmail layout but puts the phone number under "e" and tags the code with
     * VerifyType.Phone (1).
     */
    public static void bindPhone(String userName, String gameSession, String phone, String verification, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("e", phone);
            user.put("f", Operate.BindEmail.index);
            user.put("h", APP_ID);
            //verify
            JSONObject verify = new JSONObject();
            verify.put("a", verification);
            verify.put("b", VerifyType.Phone.index);
            //session
            JSONObject session = new JSONObject();
            session.put("a", gameSession);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("verify", verify);
            p.put("session", session);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_BIND_EMAIL, p, cb);
    }

    /**
     * The new password takes the usual "b" slot and the old one goes under "g". Authorization
     * comes from the session value, not from a verification code.
     */
    public static void changePassword(String userName, String oldPassword, String newPassword, String gameSession, Callback cb) {
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", userName);
            user.put("b", newPassword);
            user.put("f", Operate.ModifyPassword.index);
            user.put("g", oldPassword);
            user.put("h", APP_ID);
            //session
            JSONObject session = new JSONObject();
            session.put("a", gameSession);
            //version
            JSONObject version = getVersionData();
            p.put("user", user);
            p.put("session", session);
            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postString(AccountUrl.URL_CHANGE_PASSWORD, p, cb);
    }


    /**
     * 实名认证
     *
     * @param id
     * @param name
     * @param mobile
     * @param cb
     */
    public static void verifyCard(String id, String name, String mobile, Callback cb) {
        // When WFUser has no extra data, the server stays an empty string. Otherwise the server id
        // is turned into text by string concatenation, so an id of 12 becomes "12".
        String server = "";
        if (WFUser.getInstance().getExtraData() != null) {
            server = "" + WFUser.getInstance().getExtraData().getServerID();
        }
        // The role level falls back to "0" both when there is no extra data and when the reported
        // level is null or empty, so the "i" field is never blank.
        String roleLevel = "0";
        if (WFUser.getInstance().getExtraData() != null) {
            roleLevel = WFUser.getInstance().getExtraData().getRoleLevel();
            if (roleLevel == null || roleLevel.isEmpty()) {
                roleLevel = "0";
            }
        }
        // The card id, name and mobile go into the user block under "a", "l" and "m". The game
        // server and role level go into a separate "role" block under "g" and "i".
        JSONObject p = new AcWfCommonRequestJsonObject();
        try {
            //user
            JSONObject user = new JSONObject();
            user.put("a", id);
            user.put("l", name);
            user.put("m", mobile);
            user.put("h", APP_ID);
            //version
            JSONObject version = getVersionData();
            JSONObject role = new JSONObject();
            role.put("g", server);
            role.put("i", roleLevel);
            p.put("user", user);
            p.put("role", role);

            p.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the role and version are logged; the id, name and mobile stay out of the log.
        WFLogUtil.iT("实名认证请求参数", "role:" + p.optJSONObject("role") + ", version:" + p.optJSONObject("version"));
        postString(AccountUrl.URL_ID_CARD, p, cb);
    }

    /**
     * Unlike the JSON calls, this sends form parameters. The LinkedHashMap keeps the insertion
     * order accessToken, appId, channelId, uid, timestamp, and that order is the input getSign
     * works from.
     */
    public static void hasActivities(String userName, String token, Callback cb) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("accessToken", token);
        linkedHashMap.put("appId", APP_ID);
        linkedHashMap.put("channelId", CHANNEL);
        linkedHashMap.put("uid", userName);
        // The timestamp is epoch milliseconds taken at call time, so two calls never share a
        // signature unless they land in the same millisecond.
        linkedHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign entry is added last, after getSign has run over the five earlier entries, so
        // the signature never covers itself. Adding a parameter after this line would leave it
        // unsigned.
        linkedHashMap.put("sign", getSign(linkedHashMap));

        // The whole map, including sign, is posted as form parameters, and cb receives the
        // response.
        OkHttpUtils.post().url(AccountUrl.HAS_ACTIVITIES_URL).params(linkedHashMap).build().execute(cb);
    }

    private static String getSign(Map<String, String> p) {
        // The map is turned into JSON object text and that text is hashed, so the signature
        // depends on the exact key order and value strings produced here.
        String paramStr = new JSONObject(p).toString();
        String sign = WFMD5.getMessageDigest(paramStr.getBytes());
        // The digest text from WFMD5 is upper-cased before it is returned, so the server must
        // compare it in that case.
        return sign.toUpperCase();
    }


    /**
     * 请求网络统一调用此方法
     *
     * @param url
     * @param p
     * @param cb
     */
    private static void postString(String url, JSONObject p, Callback cb) {
        // Both branches send the same Base64 text of the JSON payload with the fixed X-EM header.
        // The protected branch also signs that Base64 text with vmpSign and sends the result as
        // the wToken header.
        if (WfAppProtect.getInstance().supportProtect(url)) {
            try {
                String base64code = WFCommonUtil.base64Encode(p.toString());
                // The signature is computed over the already-encoded body, not the raw JSON, so
                // any change to the encoding step also changes what is signed.
                String wToken = WfAppProtect.getInstance().vmpSign(base64code);
                OkHttpUtils.postString().url(url).content(base64code).addHeader("X-EM", "b4").addHeader("wToken", wToken).build().execute(cb);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String base64code = WFCommonUtil.base64Encode(p.toString());
                // Unprotected URLs get the same encoded body and X-EM header but no wToken.
                OkHttpUtils.postString().url(url).addHeader("X-EM", "b4").content(base64code).build().execute(cb);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取网服公共参数
     *
     * @return
     * @throws JSONException
     */
    private static JSONObject getVersionData() throws JSONException {
        //version
        JSONObject version = new JSONObject();
        // Every JSON request carries this block: the account URL version under "a", the IMEI under
        // "c", the sub-app id under "e" and the channel under "f". All of these are the values
        // cached when the class was initialized.
        version.put("a", versionName);      // sdk版本信息
        // IMEI comes from a static final, so it holds whatever AcWfAppUtil.getIMEI returned on
        // first class use, even if it was null.
        version.put("c", IMEI);
        version.put("e", SUB_APP_ID);      // 分包ID
        version.put("f", CHANNEL);
        return version;
    }

    /**
     * 根据错误码适应性错误信息
     *
     * @param context
     * @param statusCode
     * @return
     */
    public static String getErrorMsg(Context context, int statusCode) {
        String msg;
        // Each listed code maps to the resource named "account_string_error_" plus that code. The
        // cases are not in numeric order, so check the whole list before adding a code.
        switch (statusCode) {
            case 2001:
                msg = getString(context, "account_string_error_2001");
                break;
            case 2002:
                msg = getString(context, "account_string_error_2002");
                break;
            case 2003:
                msg = getString(context, "account_string_error_2003");
                break;
            case 2004:
                msg = getString(context, "account_string_error_2004");
                break;
            case 2008:
                msg = getString(context, "account_string_error_2008");
                break;
            case 2009:
                msg = getString(context, "account_string_error_2009");
                break;
            case 2010:
                msg = getString(context, "account_string_error_2010");
                break;
            case 2016:
                msg = getString(context, "account_string_error_2016");
                break;
            case 2017:
                msg = getString(context, "account_string_error_2017");
                break;
            case 2018:
                msg = getString(context, "account_string_error_2018");
                break;
            case 2006:
                msg = getString(context, "account_string_error_2006");
                break;
            case 2013:
                msg = getString(context, "account_string_error_2013");
                break;
            case 2020:
                msg = getString(context, "account_string_error_2020");
                break;
            case 2022:
                msg = getString(context, "account_string_error_2022");
                break;
            case 2023:
                msg = getString(context, "account_string_error_2023");
                break;
            case 2024:
                msg = getString(context, "account_string_error_2024");
                break;
            case 3032:
                msg = getString(context, "account_string_error_3032");
                break;
            case 3033:
                msg = getString(context, "account_string_error_3033");
                break;
            // Any code not listed, such as 2005 or 2011, falls back to the generic
            // account_string_request_fail message, so unknown server codes still yield text.
            default:
                msg = getString(context, "account_string_request_fail");
                break;
        }
        return msg;
    }

    private static String getString(Context ctx, String resName) {
        // Strings are looked up by name through AcWfResourceUtils rather than R constants. If the
        // resolved id does not exist in the resources, Resources.getString throws
        // Resources.NotFoundException, and this method does not catch it.
        Resources resources = ctx.getResources();
        return resources.getString(AcWfResourceUtils.getStringId(ctx, resName));
    }
}
