package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * Capability queries such as supportRealNameAuth, supportBindPhone and isSupportLogout sit beside
 * the action methods they describe.
 */
public interface WFIUser {
	public final static int PLUGIN_TYPE=1;

	boolean showAccountCenter();

	void login();
	/**
	 * 注销
	 */
	void logout();

	/**
	 * user支持的公告id
	 * @return
	 */
	int supportForum();

	/**
	 * user支持的游戏中心id
	 * @return
	 */
	int supportGameCenter();

	/**
	 * 是否支持实名认证
	 * @return 
	 */
	boolean supportRealNameAuth();

	/**
	 * 是否支持绑定手机号
	 * @return 
	 */
	boolean supportBindPhone();
	
	void exit(WFExitIAPListener listener);
	
	void submitExtraData(WFUserRoleInfo wfUserRoleInfo);

	void deliverySuccess(int orderStatus);
	/**
	 * 显示实名认证界面
	 * @param activity
	 */
	void realNameAuth(Activity activity);

	void bindPhone(Activity activity);

	/**
	 * Unlike jumpToGameCenter, this takes no Activity.
	 */
	void junmpToForum();

	void jumpToGameCenter(Activity activity);

	boolean isSupportAccountCenter();

	boolean needRequestPermission();//是否需要请求权限

	/*
	 *是否支持切换账号功能
	 */
	boolean isSupportLogout();

	/*
	 *是否支持游戏内防沉溺
	 */
	boolean supportAcd();
	
	/**
	 * The route string is passed through as given; its accepted values are up to the
	 * implementation.
	 */
	void showAccountCenterByRoute(Activity activity, String route);

	/**
	 * 不显示实名弹窗认证，只回调
	 * @param activity
	 * @param requestCode
	 * @param doTime
	 * @param closeListener
	 */
	void realNameAuthWithoutTipDialog(Activity activity,int requestCode,String doTime, BindIdCardDialogCloseListener closeListener);
}
