/*
 * Callback pair reporting either the user's current authentication status or failure.
 */
package com.wf.sdk.account.iwfcallback;

public interface AuthCallBack {
	public void authSuccess(int authStatus); // 用户当前的认证情况

	public void authFailed();
}
