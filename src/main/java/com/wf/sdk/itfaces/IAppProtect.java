/*
 * Declares a pluggable protection hook: a per-key support check, signing of a parameter string,
 * and setting the account.
 */
package com.wf.sdk.itfaces;

public interface IAppProtect {

	boolean supportProtect(String sdkAppKey);

	String vmpSign(String parms);

	void setAccount(String account);

}
