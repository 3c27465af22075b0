/*
 * Validates the account, password, phone, verification code and email that users type on the
 * account screens. Each method runs its checks in a fixed order. On the first rule that fails, it
 * shows a toast named by a string resource and returns false at once, so the user sees one message
 * per attempt. True means every check passed. The format rules come from AcWfAppUtil
 * (checkRegisterAccount, checkPassword, checkPhone, checkEmail), while this class adds the
 * emptiness tests and the order in which rules are applied.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 判断注册，登录，预登录时的账号，密码，手机号等是否规范
 */
public class CheckUtils {

    /**
     * 判断输入的账号密码是否可用于注册
     *
     * @param account
     * @param password
     * @return false表示不可用，true表示可以注册
     */
    public static boolean checkRegister(Context context, String account, String password) {

        // The emptiness test must come first because the next step reads charAt(0), which would
        // throw on an empty string; TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(account)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_account");
            return false;
        }

        // 首字母必须为字母
        if (Character.isDigit(account.charAt(0))) {
            // Only a leading digit is rejected at this step, so "1abc" stops here while "_abc"
            // moves on to checkRegisterAccount.
            AcWfAppUtil.toastWithResource(context, "account_string_account_start_with_letter");
            return false;
        }

        if (!AcWfAppUtil.checkRegisterAccount(account)) {
            AcWfAppUtil.toastWithResource(context, "account_string_register_account_hint");
            return false;
        }

        // Password checks run only after the account passes, so a bad account plus an empty
        // password shows only the account message.
        if (TextUtils.isEmpty(password)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_password");
            return false;
        }

        if (!AcWfAppUtil.checkPassword(password)) {
            AcWfAppUtil.toastWithResource(context, "account_string_register_password_hint");
            return false;
        }

        return true;
    }

    /**
     * 判断输入的手机号是否合法
     *
     * @param phone
     * @return false表示不合法不可用，true表示合法
     */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_phone_number");
            return false;
        }
        if (!AcWfAppUtil.checkPhone(phone)) {
            AcWfAppUtil.toastWithResource(context, "account_string_phone_format_incorrect");
            return false;
        }

        return true;
    }

    /**
     * 判断输入的验证码是否合法
     *
     * @param code
     * @return false表示不合法不可用，true表示合法
     */
    public static boolean checkCode(Context context, String code) {
        // Any non-empty code passes; its length and characters are not checked here.
        if (TextUtils.isEmpty(code)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_verification_code");
            return false;
        }

        return true;
    }

    /**
     * 判断输入的邮箱号是否合法
     *
     * @param email
     * @return false表示不合法不可用，true表示合法
     */
    public static boolean checkEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_bind_email_number");
            return false;
        }
        if (!AcWfAppUtil.checkEmail(email)) {
            AcWfAppUtil.toastWithResource(context, "account_string_email_format_incorrect");
            return false;
        }

        return true;
    }

    /**
     * 判断修改密码时输入的密码是否合法
     *
     * @param oldPwd     旧密码
     * @param newPwd     新密码
     * @param confirmPwd 再次输入的新密码
     * @return false表示不合法不可用，true表示合法
     */
    public static boolean checkChangePassword(Context context, String oldPwd, String newPwd, String confirmPwd) {
        // The three emptiness checks run before any comparison, so the equals calls further down
        // never receive null.
        if (TextUtils.isEmpty(oldPwd)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_old_password");
            return false;
        } else if (TextUtils.isEmpty(newPwd)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_new_password");
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_new_password_again");
            return false;
        } else if (!AcWfAppUtil.checkPassword(newPwd)) {
            AcWfAppUtil.toastWithResource(context, "account_string_register_password_hint");
            return false;
        } else if (oldPwd.equals(newPwd)) {
            // The comparison is case-sensitive, so an old "Abc123" and a new "abc123" pass this
            // step.
            AcWfAppUtil.toastWithResource(context, "account_string_modify_password_old_new_same");
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            // confirmPwd gets no format check of its own; matching newPwd, which already passed
            // checkPassword, is enough.
            AcWfAppUtil.toastWithResource(context, "account_string_input_new_password_different");
            return false;
        }
        return true;
    }

    /**
     * 判断输入的账号密码是否可用于登录
     *
     * @param account
     * @param password
     * @return false表示不可用，true表示可以登录
     */
    public static boolean checkLogin(Context context, String account, String password) {

        // Unlike checkRegister, login tests the account only for emptiness, so an account starting
        // with a digit is accepted here.
        if (TextUtils.isEmpty(account)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_account");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            AcWfAppUtil.toastWithResource(context, "account_string_input_password");
            return false;
        }

        // The password must still satisfy the registration rule, and a failure shows the
        // registration hint.
        if (!AcWfAppUtil.checkPassword(password)) {
            AcWfAppUtil.toastWithResource(context, "account_string_register_password_hint");
            return false;
        }

        return true;
    }
}
