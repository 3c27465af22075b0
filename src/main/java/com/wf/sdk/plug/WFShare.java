/*
 * Sends share requests to a share plugin and later relays the plugin's outcome to the caller's
 * callback. The plugin is loaded by type in init; if none is loaded when share runs, it is loaded
 * by class name instead. If that also yields null, success is simulated on the UI thread. The
 * callback from the latest share call is kept for onShareSuccess and onShareFail.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.widget.Toast;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

public class WFShare {

	private static WFShare instance;
	private final String TAG = getClass().getSimpleName();
	private WFIShare iShare;
	private ShareCallback shareCallback;

	private WFShare(){}

	public static WFShare getInstance(){
		if(instance == null){
			instance = new WFShare();
		}
		return instance;
	}

	/**
	 * 初始化分享插件
	 */
	public void init() {
		iShare = (WFIShare) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_SHARE);
	}

	/**
	 * 分享插件未初始化时，按类名加载分享插件
	 */
	private void init(Activity activity) {
		iShare = (WFIShare) WFPluginFactory.getInstance().loadObject("com.wf.sdk.ShareWFAllSDK", activity);
	}

	/*
	 * 分享接口
	 */
	public void share(final Activity activity, final WFShareParams params, final ShareCallback shareCallback) {
		WFLogUtil.iT(TAG, "share called");

		// The double-click check runs before the stored callback is replaced, so a dropped call
		// keeps the earlier callback.
		if (WFCommonUtil.isDoubleClick()) {
			WFLogUtil.iT(TAG, "isDoubleClick=true");
			return;
		}

		if(iShare == null){
			init(activity);
		}
		// Each accepted share call replaces the previous callback.
		this.shareCallback = shareCallback;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(iShare == null){
					// With no plugin, the caller's callback gets success at once and a toast is
					// shown.
					shareCallback.onSuccess();
					Toast.makeText(activity, "模拟功能实现,分享成功", Toast.LENGTH_SHORT).show();
				} else {
					iShare.share(activity, params, shareCallback);
				}
			}
		});

	}

	/**
	 * 分享成功回调
	 */
	public void onShareSuccess() {
		if(shareCallback != null){
			shareCallback.onSuccess();
		} else {
			WFLogUtil.iT(TAG, "shareCallback is null");
		}
	}

	/**
	 * 分享失败回调
	 */
	public void onShareFail() {
		if(shareCallback != null){
			// Failure is reported through onCancel, because the callback has no separate failure
			// method.
			shareCallback.onCancel();
		} else {
			WFLogUtil.iT(TAG, "shareCallback is null");
		}
	}

	/**
	 * 读取 SDK 配置中的 supportShare
	 */
	public int supportShare() {
		return WFSDK.getInstance().getIntConfig("supportShare");
	}

	public interface ShareCallback {
		/**
		 * 分享成功后触发此回调
		 */
		void onSuccess();

		/**
		 * 分享异常后触发此回调
		 */
		void onCancel();
	}
}
