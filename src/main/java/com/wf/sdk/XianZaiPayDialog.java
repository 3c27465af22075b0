/*
 * Non-cancelable dialog that shows the pay URL in XianZaiBaseWebView and has a finish button. The
 * button starts unclickable and becomes clickable one second after the page finishes or fails.
 * Pressing it asks the server about the order stored on XianZaiAlipaySDK's shared mParams.
 * CheckOrderHttpAsyncTask reads the result code "c". A 0 closes the dialog and reports success,
 * and any other code logs failure data, closes the dialog and reports failure. A null response
 * only logs a network error and leaves the dialog open for another try.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.util.UniR;

public class XianZaiPayDialog extends AlertDialog {

	protected static final String TAG = XianZaiPayDialog.class.getSimpleName();

	private Activity mContext;
	/* 根视图 */
	private RelativeLayout rootViewLayout = null;
	/* 支付Webview */
	private XianZaiBaseWebView wvWXPay;
	private String url;
	private String orderId;
	private Button btnFinishPay;
	private WFPayParams payParams;
	protected ProgressDialog mProgressDialog;

	public XianZaiPayDialog(Activity activity, String url, String orderId,
			WFPayParams params) {
		super(activity);
		mContext = activity;
		this.url = url;
		this.orderId = orderId;
		this.payParams = params;
		// Back press and outside touches don't close it; it closes only through cancelPayDialog
		// after a query result.
		this.setCancelable(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by name when the dialog is created; getIdentifier
		// returns 0 when the name is missing, and inflating that id throws.
		rootViewLayout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(
						mContext.getResources().getIdentifier("xianzai_pay_view", "layout",
								mContext.getPackageName()), null);
		wvWXPay = rootViewLayout.findViewById(UniR.getViewID(
				mContext, "wvWXPay"));

		btnFinishPay = rootViewLayout.findViewById(UniR.getViewID(
				mContext, "btnFinishPay"));
		btnFinishPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WFLogUtil.iT(TAG, "完成支付被点击了");
				searchOrder();
			}
		});
		// This must come after setOnClickListener, which makes the view clickable again.
		btnFinishPay.setClickable(false);
		wvWXPay.setLoadResultCallBack(new LoadResultCallBack() {

			@Override
			public void onReceivedError() {
				setbtnFinishPayClickAble();

			}

			@Override
			public void onPageFinished() {
				setbtnFinishPayClickAble();

			}
		});
		setContentView(rootViewLayout);

		// 加载网络
		wvWXPay.loadUrl(url);
	}

	/**
	 * 延迟1s后按钮可点击
	 */
	private void setbtnFinishPayClickAble() {
		// Runs on the main looper after 1000 ms. Each finish or error event queues its own
		// runnable, and every one only sets the button clickable.
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				btnFinishPay.setClickable(true);
			}
		}, 1000);
	}

	@Override
	public void show() {
		super.show();
		// The width is adjusted after super.show(), with 0.7 of the screen width used in portrait.
		setAttributes(this, 0.7);
	}

	/**
	 * 方法描述：根据横竖屏调整dialog的大小
	 */
	private void setAttributes(Dialog dialog, double alpha) {

		Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		// Example: a 1080 px wide portrait screen gives (int)(1080 × 0.7) = 756; a 1920 px
		// landscape screen gives (int)(1920 × 0.45) = 864.
		if (!WFCommonUtil.isLandscape(mContext)) { // 竖屏
			lp.width = (int) (d.getWidth() * alpha); // 宽度按传入的比例设置
		} else {
			lp.width = (int) (d.getWidth() * 0.45); // 宽度设置为屏幕的0.45
		}

		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 方法描述：发送查询订单
	 * 
	 * @Fun: searchOrder
	 * @Return: void
	 */
	private void searchOrder() {
		// Reads the shared SDK's mParams, not this dialog's payParams; its order id was set in
		// parseOrderInfo.
		WFRequestBean requesBean = WFRequestParamUtil
				.getPayRequesBeanBySdkName(
						XianZaiAlipaySDK.PaySDKName,
						XianZaiAlipaySDK.PAYTYPE_XianZai_Alipay_H5,
						XianZaiAlipaySDK.getInstance().mParams);
		JSONObject extraJson = new JSONObject();
		try {
			// isTest is read again from the global WFSDK params under the same "IsTest" key that
			// initSDK used.
			extraJson.put("isTest", WFSDK.getInstance().getSDKParams()
					.getInt("IsTest"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requesBean.addParam("u", XianZaiAlipaySDK.getInstance().mParams
				.getWfOrderID());
		requesBean.addParam("t", extraJson);
		// The query goes to the order-query URL for pay SDK "137", not to the URL the bean was
		// built with.
		requesBean.setUrl(WFRequestParamUtil.getQueryOrderUrl(XianZaiAlipaySDK.PaySDKName));
		CheckOrderHttpAsyncTask task = new CheckOrderHttpAsyncTask(mContext,
				requesBean);
		task.execute(requesBean);
	}

	public class CheckOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {

		WFRequestBean requestBean;

		public CheckOrderHttpAsyncTask(Context context,
				WFRequestBean requestBean) {
			super(context, true, false);
			this.requestBean = requestBean;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// 这里处理请求回来的result
			if (result == null) {

				// 提交请求数据
				WFSubmitExtraDataUtil.submitOrSaveData(null,
						404,
						XianZaiAlipaySDK.PaySDKName, null, "网络异常", XianZaiAlipaySDK.getInstance().mParams.getWfProductId()
								+ "");

			} else {
				// A missing "c" defaults to -1 and takes the failure branch.
				int code = result.optInt("c", -1);
				if (code == 0) {
					// The dialog is closed before the SDK callbacks run in both branches.
					cancelPayDialog();
					XianZaiAlipaySDK.getInstance().callBackSuccess();
				} else {

					// 提交请求数据
					WFSubmitExtraDataUtil.submitOrSaveData(null,
							404,
							XianZaiAlipaySDK.PaySDKName, code + "", "支付失败",
							XianZaiAlipaySDK.getInstance().mParams
									.getWfProductId() + "");
					cancelPayDialog();
					XianZaiAlipaySDK.getInstance().callBackFailed("支付失败");
				}
			}
		}
	}

	/**
	 * 方法描述：关闭支付弹窗
	 */
	private void cancelPayDialog() {
		// cancel runs any cancel listener and then dismisses; none is set in this class.
		this.cancel();
	}



}
