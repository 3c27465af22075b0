/*
 * Result holder passed to login and registration callbacks; code takes one of the four constants,
 * and the helper methods test it.
 */
package com.wf.sdk.account.iwfcallback;

public class AcWfUserResult {

	public static final int SUCCESS = 0; // 成功
	public static final int FAIL = 1; // 失败
	public static final int CANCEL = 2; // 取消
	public static final int LOGOUT = 3; // 登出

	/**
	 * Defaults to 0, which equals SUCCESS, so an instance whose code is never set reports
	 * success() as true.
	 */
	public int code;
	public String msg;
	public String usernameToCp;
	public String username;
	public String token;
	public String sign;
	public long time;
	public int user_auth_status;
	public int user_auth_control;
	public boolean bindPhone;
	public int userAge;

	/**
	 * 是否成功
	 * 
	 * @return true为成功
	 */

	public boolean success() {
		return code == SUCCESS;
	}

	/**
	 * 是否退出登录
	 * 
	 * @return true 为退出登录
	 */
	public boolean logout() {
		return code == LOGOUT;
	}

	/**
	 * 用户类toString方法
	 */
	@Override
	public String toString() {
		// Includes every field, token and sign among them, in declaration order.
		return "AcWfUserResult{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", usernameToCp='" + usernameToCp + '\'' +
				", username='" + username + '\'' +
				", token='" + token + '\'' +
				", sign='" + sign + '\'' +
				", time=" + time +
				", user_auth_status=" + user_auth_status +
				", user_auth_control=" + user_auth_control +
				", bindPhone=" + bindPhone +
				", userAge=" + userAge +
				'}';
	}
}
