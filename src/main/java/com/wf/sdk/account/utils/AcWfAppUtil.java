/*
 * Static helpers for account screens. They cover regex checks for password, email, account name
 * and phone number, hiding the password keyboard and the soft input, mapping auth-status codes,
 * toasts with string-resource lookup, and detecting CJK ideographs. None of the helpers keeps
 * state.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.constants.UserAuthStatus;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFUniR;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * app内工具（较为零散的）
 */
public class AcWfAppUtil {

    /**
     * 密码规则：6-16位数字或字母
     */
    public static boolean checkPassword(String pwd) {

        // `pwd` must be non-null. The length test rejects out-of-range input before the regex is
        // compiled, e.g. "abc12" (length 5) returns false at once.
        int passwordLength = pwd.length();

        if (!(passwordLength >= 6 && passwordLength <= 16)) {
            return false;
        }
        // Letters and digits only: "abc123" matches, "abc_12" fails because of the underscore.
        String regular = "^[a-zA-Z0-9]{6,16}$";
        Pattern compiledPattern = Pattern.compile(regular);
        Matcher mattcher = compiledPattern.matcher(pwd);

        return mattcher.matches();
    }

    public static boolean checkEmail(String address) {
        String regular = "^[a-zA-Z0-9_\\-\\.]{4,32}@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern compiledPattern = Pattern.compile(regular);
        Matcher mattcher = compiledPattern.matcher(address);

        return mattcher.matches();
    }

    /**
     * 账号规则：以字母开头，只能是字母、数字或下划线的组合，长度为6-20位
     */
    public static boolean checkRegisterAccount(String account) {

        // One leading letter plus 5–19 more characters gives 6–20 in total: "a12345" matches,
        // "1abcde" fails.
        String regular = "^[a-zA-Z][a-zA-Z\\d\\_]{5,19}$";
        Pattern compiledPattern = Pattern.compile(regular);
        Matcher mattcher = compiledPattern.matcher(account);

        return mattcher.matches();
    }

    /**
     * 手机号规则：1开头，第二位为3-9，共11位数字
     */
    public static boolean checkPhone(String phone) {

        // "13812345678" matches; "12812345678" fails on the second digit, and 10 or 12 digits fail
        // on length.
        String regular = "^1[3-9]\\d{9}$";
        Pattern compiledPattern = Pattern.compile(regular);
        Matcher mattcher = compiledPattern.matcher(phone);

        return mattcher.matches();
    }

    /**
     * 获取手机的imei码
     */
    public static String getIMEI(Context context) {
        // `context` is not used; the value comes straight from `WFDeviceInfo`.
        return WFDeviceInfo.getImei();
    }

    public static void dismissPwdKeyboard(Activity context,PopwinSoftkeyboard mKeyBoard) {
        if(context!=null) {
            // `FLAG_SECURE` is cleared from the activity window even when the keyboard is not
            // showing; a null activity skips only this step.
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (mKeyBoard != null && mKeyBoard.isShowing()) {
            mKeyBoard.dismiss();
        }
    }

    /**
     * 触摸点是否在输入框之外（是则应隐藏键盘）
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Returns true only for an `EditText` and a touch outside its window bounds. The edges
            // are strict, so for left=100 and width=200, x=100 and x=300 count as outside and
            // x=150 as inside, given y is inside. Null or any other view type returns false.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;

    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideInputMethod(Context context, View v) {

        // Focus is cleared before hiding. The result is whatever `hideSoftInputFromWindow`
        // reports, or false when no input method manager is available.
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 某个状态是否成年
     */
    public static boolean isAdult(int status) {
        // `isAdult` and `isMinor` compare the raw int against the `UserAuthStatus` enum values, so
        // an unknown code is neither adult nor minor.
        return status == UserAuthStatus.ADULT.value;
    }

    /**
     * 某个状态是否未成年
     */
    public static boolean isMinor(int status) {
        return status == UserAuthStatus.MINOR.value;
    }

    /**
     * 实名认证状态
     * 是否已经通过实名认证
     *
     * @return true: 已经通过实名认证 ; false: 尚未实名认证
     */
    public static boolean isVerified(String status) {
        // Null or empty means not verified. Any other text counts as verified unless it equals the
        // text of `NONE`'s value, so unknown codes also count as verified.
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return !String.valueOf(UserAuthStatus.NONE.value).equals(status);
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastWithResource(Context context, String text) {
        Toast.makeText(context, getStringWithResource(context, text), Toast.LENGTH_SHORT).show();
    }

    public static String getStringWithResource(Context context, String text) {
        // `text` is a string-resource name resolved through `WFUniR`; `toastWithResource` uses
        // this to show the localized text.
        return context.getString(WFUniR.getStringId(context, text));
    }

    public static boolean open(int openState) {
        // Only 1 means open; 0 or any other value means closed.
        return openState == 1;
    }

    /**
     * 判断字符串是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否包含中文
     * @warning 不能校验是否为中文标点符号
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] charArray = str.toCharArray();
        // Returns at the first ideograph found; an empty string returns false.
        for (char c : charArray) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是汉字
     */
    public static boolean isChinese(char c) {
        // The range is the basic CJK Unified Ideographs block; ideographs outside it, such as
        // those in extension blocks beyond the BMP, arrive as surrogate chars and are not matched.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码范围判断
    }
}
