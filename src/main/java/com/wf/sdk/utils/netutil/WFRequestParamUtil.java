/*
 * Builds the request beans and JSON parameter sets that the SDK sends to its server for pay
 * orders, logins and app activation. The shorter pay overloads fill in defaults and delegate to
 * the five-argument getPayRequesBeanBySdkName. That method and the six-argument one check their
 * input, fill the shared fields through getPayRequestBean, then set the order URL and add the
 * notify and channel callback URLs. Login beans are filled by getLoginRequestBean and given their
 * URL by getLoginRequesBeanBySdkName. Values are read from the WFSDK and WFUser singletons at call
 * time, so each bean reflects the app, channel, user and role state that exists when it is built.
 */
package com.wf.sdk.utils.netutil;

import android.text.TextUtils;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.BizData;
import com.wf.sdk.obj.DeviceInfo;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取接口信息
 *
 */
public class WFRequestParamUtil {
	private static final String TAG = WFRequestBean.class.getSimpleName();
	/**
	 * The two-argument login overload passes this value as loginTypeToChannel, so it is sent as
	 * parameter f.
	 */
	private static final String sdknameDefaultVersion= "110";

	/**
	 * Fills the fields shared by every pay request. Role fields k, l, m and r fall back to "1"
	 * when WFUser holds no extra data. The package version s is only added when WFSDK has a
	 * context, and without one c is sent as "unknown" instead of the IMEI.
	 */
	private static WFRequestBean getPayRequestBean(Object extra, String cpPayTypeToChannel, String wfProductId, int payType,
			String cpExtension, int cpPrice) {

		WFRequestBean bean = new WFRequestBean();
		// a. appid 自研SDK的appid),
		bean.addParam("a", WFSDK.getInstance().getSefSDKAppID());
		// b. 子SDK的appid,
		bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
		// d.渠道名字 ,
		bean.addParam("d", WFSDK.getInstance().getCurrChannel());
		// k 用户角色id,
		bean.addParam("k", (WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getRoleID()));
		// l studioid,
		bean.addParam("l", (WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getZoneId()));
		// m 服务器id,
		bean.addParam("m", (WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getServerID()));
		// r 用户等级,
		bean.addParam("r", (WFUser.getInstance().getExtraData() != null ? WFUser.getInstance().getExtraData().getRoleLevel() : "1"));
		// j 用户id,
		bean.addParam("j", WFUser.getUserId());
		// 设备号 +版本号
		if (WFSDK.getInstance().getContext() != null) {
			// s 包版本号,
			bean.addParam("s", WFDeviceUtil.getVersionCode(WFSDK.getInstance().getContext()));	
			bean.addParam("c", WFDeviceInfo.getImei());
		} else {
			bean.addParam("c", "unknown");
		}

		// --------------------------------------------------------------------------
		// 用于下单的新增参数
		// h sdk 命名版本号(默认为1)
		bean.addParam("h", 1);
		// n 渠道下单类型
		bean.addParam("n", cpPayTypeToChannel);
		// o cp商品价格
		bean.addParam("o", cpPrice);
		// f 商品编号
		bean.addParam("f", wfProductId);
		// --------------------------------------------------------------------------

		// e 以字符串形式传递
		bean.addParam("e", payType+"");
		// t cp回调参数
		bean.addParam("t", extra);
		// i cp订单号
		bean.addParam("i", cpExtension);

		return bean;
	}

	/**
	 * Uses the channel pay type and an empty sdkNameVersion. Through the five-argument form, that
	 * empty string is sent as n and is also used to build the g1 callback URL.
	 */
	public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(
			String sdkName, WFPayParams wfPayParams) {
		String sdkNameVersion = "";
		int payType = WFConstants.PAYTYPE_CHANNEL;
		return getPayRequesBeanBySdkName(null, sdkName, sdkNameVersion, payType, wfPayParams);
	}


	public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(
		Object extra,	String sdkName, WFPayParams wfPayParams) {
		String sdkNameVersion = "";
		int payType = WFConstants.PAYTYPE_CHANNEL;
		return getPayRequesBeanBySdkName(extra, sdkName, sdkNameVersion, payType, wfPayParams);
	}

	/**
	 * Overloads without sdkNameVersion supply an empty string, and those without extra pass null;
	 * all of them end in the five-argument form.
	 */
	public static WFRequestBean getPayRequesBeanBySdkName(String sdkName,
			int payType, WFPayParams wfPayParams) {
		String sdkNameVersion = "";
		return getPayRequesBeanBySdkName(null, sdkName, sdkNameVersion, payType, wfPayParams);
	}

	public static WFRequestBean getPayRequesBeanBySdkName(Object extra, String sdkName, int payType, WFPayParams wfPayParams) {
		String sdkNameVersion = "";
		return getPayRequesBeanBySdkName(extra, sdkName, sdkNameVersion, payType, wfPayParams);
	}


	public static WFRequestBean getPayRequesBeanBySdkName(String sdkName, String sdkNameVersion,
			int payType, WFPayParams wfPayParams) {
		return getPayRequesBeanBySdkName(null, sdkName, sdkNameVersion,
				payType, wfPayParams);
	}

	/**
	 * Logs and returns null when sdkName is empty or wfPayParams is null, so callers must check
	 * the result before sending. sdkNameVersion is passed into getPayRequestBean in the channel
	 * pay type position, so it goes out as n and also shapes the g1 URL.
	 */
	public static WFRequestBean getPayRequesBeanBySdkName(Object extra,
			String sdkName, String sdkNameVersion, int payType,
			WFPayParams wfPayParams) {
		if (TextUtils.isEmpty(sdkName)
				|| wfPayParams == null) {
			WFLogUtil.iT(TAG, "下单必要参数缺失");
			return null;
		}
		WFRequestBean requesBean = getPayRequestBean(extra, sdkNameVersion, wfPayParams.getWfProductId(), payType,
				wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
		requesBean.setUrl(WFUrl.getOnlinePayOrderUrl(sdkName));
		requesBean.addParam("g", wfPayParams.getCpPayNotifyUrl());
		requesBean.addParam("g1", getChannelCallbackUrl(sdkName, sdkNameVersion));
		return requesBean;

	}

	/**
	 * @param cpPayTypeToChannel 通道支付类型
	 */
	public static WFRequestBean getPayRequesBeanBySdkName(Object extra,
			String sdkName, String sdkNameVersion, String cpPayTypeToChannel, int payType,
			WFPayParams wfPayParams) {
		// Same checks and URL setup as the five-argument form. Here n comes from
		// cpPayTypeToChannel, and sdkNameVersion only affects the g1 callback URL.
		if (TextUtils.isEmpty(sdkName)
				|| wfPayParams == null) {
			WFLogUtil.iT(TAG, "下单必要参数缺失");
			return null;
		}
		WFRequestBean requesBean = getPayRequestBean(extra, cpPayTypeToChannel, wfPayParams.getWfProductId(), payType,
				wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
		requesBean.setUrl(WFUrl.getOnlinePayOrderUrl(sdkName));
		requesBean.addParam("g", wfPayParams.getCpPayNotifyUrl());
		requesBean.addParam("g1", getChannelCallbackUrl(sdkName, sdkNameVersion));
		return requesBean;

	}

	/**
	 * getLoginRequestBean
	 *
	 * @param sdkVersion
	 *            sdkVersion
	 * @return requestBean
	 */
	public static WFRequestBean getLoginRequestBean(String loginTypeToChannel,
			Object sdkVersion) {
		// The login request uses the key "a_" for the self SDK app id, unlike the "a" used in pay
		// and activation parameters.
		WFRequestBean bean = new WFRequestBean();
		bean.addParam("a_", WFSDK.getInstance().getSefSDKAppID());
		bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
		bean.addParam("c", 141);
		bean.addParam("d", WFSDK.getInstance().getCurrChannel());
		// Device ids are only read when WFSDK has a context; otherwise both are sent as "unknown".
		if (WFSDK.getInstance().getContext() != null) {
			bean.addParam("androidId", WFDeviceInfo.getAndroid_id());
			bean.addParam("imei", WFDeviceInfo.getImei());
		} else {
			bean.addParam("androidId", "unknown");
			bean.addParam("imei", "unknown");
		}
		bean.addParam("f", loginTypeToChannel);
		bean.addParam("e", sdkVersion);
		return bean;
	}

	/**
	 * getLoginRequestBean
	 * @return requesBean
	 */
	public static WFRequestBean getLoginRequesBeanBySdkName(Object sdkVersion,
															 String sdkName, String loginTypeToChannel) {
		// Fills the common login fields first, then attaches the login URL for this sdkName.
		WFRequestBean requesBean = getLoginRequestBean(loginTypeToChannel, sdkVersion);
		requesBean.setUrl(WFUrl.getOnlineLoginUrl(sdkName));
		return requesBean;
	}

	/**
	 * getLoginRequestBean
	 *
	 * @return requesBean
	 */
	public static WFRequestBean getLoginRequesBeanBySdkName(Object sdkVersion,
			String sdkName) {
		// Passes "110" as the channel login type, which is sent as f.
		return getLoginRequesBeanBySdkName(sdkVersion, sdkName, sdknameDefaultVersion);
	}

	/**
	 * Resolves the channel callback URL from sdkName and version, and logs it before returning it.
	 */
	private static String getChannelCallbackUrl(String sdkName,
			String sdkNameVersion) {
		String callbackUrl = WFUrl.getOnlineChannelCallbackUrl(sdkName, sdkNameVersion);
		WFLogUtil.iT(TAG, "渠道回调地址： " + callbackUrl);
		return callbackUrl;
	}


	/**
	 * 查询订单号
	 * @param orderId 订单号
	 * @return 订单查询地址
	 */
	public static String getQueryOrderUrl(String orderId){
		// Only delegates URL building to WFUrl; no request bean is created.
		return WFUrl.getQueryOrderUrl(orderId);
	}



	/**
	 * 获取激活，打开应用参数
	 */
	public static JSONObject getActParams(String actType) {
		// The + "" turns a null app id or channel into the text "null", so the key is still
		// present instead of being dropped by put.
		JSONObject params = new JSONObject();
		try {
			params.put("a", WFSDK.getInstance().getSefSDKAppID() + "");
			params.put("b", WFSDK.getInstance().getSubSDKAppId() + "");
			params.put("d", WFSDK.getInstance().getCurrChannel() + "");
			params.put("e", actType);
			params.put("deviceInfo", (new DeviceInfo()).toJson());
			// bizData is attached only when WFAppEvents has a track id.
			if (WFAppEvents.getInstance().getTrackId() != null) {
				params.put("bizData", (new BizData()).toJson());
			}

		} catch (JSONException e) {
			// The exception is only printed, so the caller still gets the keys that were put
			// before the failure.
			e.printStackTrace();
		}
		WFLogUtil.iT(TAG, "params:" + params);
		return params;
	}

}
