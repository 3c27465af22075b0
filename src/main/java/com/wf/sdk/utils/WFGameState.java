/*
 * Holds game progress state shared across the process, plus SDK version strings read from the host
 * app's manifest meta-data. The static initializer runs once, when the class is first used, and
 * needs WFSDK to already hold the Application. If it doesn't, or a key is absent, the matching
 * version field stays null.
 */
package com.wf.sdk.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wf.sdk.WFSDK;

public class WFGameState {
	public static final String stateLogin = "login";
	public static final String statePay = "pay";
	public static final String statePlay = "play"; // 进入游戏场景
	public static final String stateEnroll = "enroll"; // 注册
	
	/**
	 * Public mutable statics shared by all callers; gameLastState starts as "loading".
	 */
	public static int gameLastAction = 0;
	
	public static String gameLastState = "loading";
	
	public static String sdkVersionAccount;
	public static String sdkVersionPay;
	public static String sdkVersionCk;
	
	public static String KEY_SDKVERSION_ACCOUNT = "sdk_version_account";
	public static String KEY_SDKVERSION_PAY = "sdk_version_pay";
	public static String KEY_SDKVERSION_FRAMEWORK = "sdk_version_framework";
	
	static {
		Application application = WFSDK.getInstance().getApplication();
		if (null != application) {
			try {
				PackageManager packageManager = application.getPackageManager();
				if (null != packageManager) {
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
					if (applicationInfo != null && applicationInfo.metaData != null) {
						if (applicationInfo.metaData.containsKey(KEY_SDKVERSION_FRAMEWORK)) {
							// Appending "" turns any meta-data value type, such as an Integer from
							// a numeric manifest value, into its string form.
							sdkVersionCk = applicationInfo.metaData.get(KEY_SDKVERSION_FRAMEWORK) + "";
						}
						
						if (applicationInfo.metaData.containsKey(KEY_SDKVERSION_ACCOUNT)) {
							sdkVersionAccount = applicationInfo.metaData.get(KEY_SDKVERSION_ACCOUNT) + "";
						}
						if (applicationInfo.metaData.containsKey(KEY_SDKVERSION_PAY)) {
							sdkVersionPay = applicationInfo.metaData.get(KEY_SDKVERSION_PAY) + "";
						}
					}
				}
			}
			catch (Exception e) {
				// A lookup failure is printed and leaves the fields unset instead of failing class
				// initialization.
				e.printStackTrace();
			}
		}
	}
}
