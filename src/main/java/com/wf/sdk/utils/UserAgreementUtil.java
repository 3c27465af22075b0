/*
 * Decides whether the user must accept the terms before the host continues. checkUserAgreement
 * moves any terms version stored under the old preference key to the current one. It then asks the
 * server for the latest agreement, caches its URL and popup-content objects, and compares the
 * server version with the locally accepted one. A newer server version opens the terms dialog;
 * otherwise, or once the user agrees, the callback held in userAgreementCallBack runs through
 * onPermissionCallBack. Network failures retry once, then fall back to a previously accepted
 * version or to a reconnect prompt.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTermsDialog;
import com.wf.sdk.view.WFTipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreementUtil {
	private static String TAG = UserAgreementUtil.class.getSimpleName();
	/**
	 * Created lazily on the first getInstance call; the request, the dialogs and the callback
	 * below all go through this one object.
	 */
	private static UserAgreementUtil instance = null;
	
	public static UserAgreementUtil getInstance() {
		if (instance == null) {
			 instance = new UserAgreementUtil();
		}
		return instance;
	}
	
	/**
	 * Replaced on each checkUserAgreement call, so retries and dialog buttons report to the
	 * callback from the latest call.
	 */
	private WFICommonResultCallBack userAgreementCallBack;
	
	public void checkUserAgreement(final Context context, final WFICommonResultCallBack agreementCallBack) {
		userAgreementCallBack = agreementCallBack;
		// Only a positive stored version is migrated, and the old entry is then removed, so later
		// calls skip this step.
		int oldSpVersion = WFASPUtil.getTermsVersionForOldSp(context);
		WFLogUtil.iT(TAG,"oldSpVersion:"+oldSpVersion);
		if (oldSpVersion > 0) {
			WFASPUtil.setTermsVersion(context, oldSpVersion);
			WFASPUtil.removeOldTermsVersion(context);
		}
		WFRequestBean requestBean = new WFRequestBean(false);
		requestBean.setUrl(WFUrl.URL_AGREEMENT);
		requestBean.addParam("ckAppId", WFSDK.getInstance().getSefSDKAppID());
		requestBean.addParam("subCkAppId", WFSDK.getInstance().getSubSDKAppId());
		requestBean.addParam("ckChannelId", WFSDK.getInstance().getCurrChannel());
		requestBean.addParam("language", WFDeviceUtil.getlanCountry(context));
		WFHttpAsyncTask asyncTask = new WFHttpAsyncTask<JSONObject>(WFSDK.getInstance().getContext()) {
			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);
				// A null result or a "c" value of -1 counts as a failed request.
				if(json==null||json.optInt("c")==-1){
					WFLogUtil.iT(TAG,"网络异常result:"+json);
					// 失败后重试一次，仍失败则使用本地已同意的版本或提示重新连接
					if(reSendAgreementTime<1){
						reSendAgreementTime++;
						checkUserAgreement(context,userAgreementCallBack);
					}else{
						// The counter is reset here, so a reconnect started from the tip dialog
						// again gets one automatic retry.
						reSendAgreementTime=0;
						// Zero is the value treated as never having accepted any version.
						if(WFASPUtil.getTermsVersion(context)!=0){
							onPermissionCallBack();
						}else {
							showTip(context);
						}
					}
					return;
				}
				try {
					reSendAgreementTime = 0;
					JSONObject agreement = json.optJSONObject("agreement");
					// A response without an agreement object lets the flow continue only after the
					// user confirms the not-configured tip.
					if (agreement == null) {
						showNotNConfigTip(context);
						return;
					}

					int version = agreement.optInt("version");
					//协议弹窗需要的URL
					JSONObject agreementUrlObject = new JSONObject(agreement.optString("agreementUrl"));
					WFCacheUtil.setAgreementUrlObject(agreementUrlObject);
					//更新后弹出升级窗需要的内容
					JSONObject popupContentObject = new JSONObject(agreement.optString("popupContent"));
					WFCacheUtil.setPopupContentObject(popupContentObject);

					// With a null context no version comparison is made, and the flow continues as
					// if the terms were accepted.
					if(context!=null){
						int localVersion=WFASPUtil.getTermsVersion(context);
						// Example: stored 2 and server 3 opens the terms dialog; stored 3 with
						// server 3, or with server 2, skips it.
						if (localVersion < version) {
							terms(context,version);
							return;
						}
					}
					onPermissionCallBack();
				} catch (JSONException e) {
					e.printStackTrace();
					onPermissionCallBack();
				}
			}
		};
		asyncTask.execute(requestBean);
	}

	static int reSendAgreementTime = 0;

	private void showNotNConfigTip(Context context) {
		WFCommonUtil.showTip(context, context.getString(WFUniR.getStringId("sdk_string_agreement_not_config")), new WFIDialogListener() {
			@Override
			public void clickConfirm() {
				onPermissionCallBack();
			}
			
			@Override
			public void clickCancel() {

			}
		},true);
	}
	
	private void showTip(Context context) {
		// Confirm restarts the whole check. Cancel finishes the host activity and ends the
		// process.
		WFTipsDialog wfTipsDialog = WFCommonUtil.showTip(context, context.getString(WFUniR.getStringId("sdk_net_tips_text")), new WFIDialogListener() {
			@Override
			public void clickConfirm() {
				checkUserAgreement(context,userAgreementCallBack);
			}
			
			@Override
			public void clickCancel() {
				WFSDK.getInstance().getContext().finish();
				System.exit(0);
			}
		},false);
		wfTipsDialog.setAckBtnText("重新连接");
	}

	private void terms(final Context mActivity, final int version) {
		final WFTermsDialog termsDialog = new WFTermsDialog(mActivity);
		termsDialog.show();
		// Users who accepted an earlier version get the update text cached from popupContent;
		// first-time users get the dialog without it.
		if (WFASPUtil.getTermsVersion(mActivity) != 0) {
			termsDialog.setTipsUrl(WFCacheUtil.getPopupContentObject().optString("updatePopupsContent"));
		}
		termsDialog.setListener(new WFIDialogListener() {
			@Override
			public void clickConfirm() {
				// The version is stored before the callback, so the next check against the same
				// server version skips the dialog.
				WFASPUtil.setTermsVersion(mActivity,version);
				// 同意用户协议和隐私协议后提交一次数据
				WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SHOW_TERMS_AGREE);
				onPermissionCallBack();
			}
			
			@Override
			public void clickCancel() {
				// Declining opens an exit confirmation. Confirming it releases the SDK and ends
				// the process; cancelling shows the terms dialog again.
				WFTipsDialog tipsDialog = new WFTipsDialog(mActivity);
				tipsDialog.show();
				tipsDialog.setDialogTips(mActivity.getString(WFUniR.getStringId(mActivity, "sdk_account_string_tips_content")));
				tipsDialog.setAckBtnText(mActivity.getString(WFUniR.getStringId(mActivity, "sdk_string_exit_game")));
				tipsDialog.setListener(new WFIDialogListener() {
					@Override
					public void clickConfirm() {
						WFSDK.getInstance().release();
						WFSDK.getInstance().getContext().finish();
						System.exit(0);
					}

					@Override
					public void clickCancel() {
						if (termsDialog != null) {
							termsDialog.show();
						}
					}
				});
			}
		});
	}

	/**
	 * Does nothing when no callback was passed to checkUserAgreement.
	 */
	private void onPermissionCallBack() {
		if(userAgreementCallBack!=null){
			userAgreementCallBack.onResult();
		}
	}

}
