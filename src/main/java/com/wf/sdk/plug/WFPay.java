/*
 * Sends a game's payment request to a payment plugin, or to a simulated flow when debug mode is on
 * or no plugin is loaded, and keeps the order currently in progress. A single shared instance is
 * used: init loads the plugin, and pay stores the order and then posts the work to the main
 * thread, where the branch is chosen. Order-completion and item-delivery notifications are passed
 * on to the game's registered callback and to WFUser.
 */
package com.wf.sdk.plug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.ICompleteOrder;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.TePayDialog;

public class WFPay {
	private static final String TAG = WFPay.class.getSimpleName();
	private WFIPay payPlugin;
	private WFPayParams payParams; //当前在进行的订单信息
	private ICompleteOrder completeOrder;	//CP设置的 补单接口，

	/**
	 * Created on the first getInstance call; the private constructor means getInstance is the only
	 * source of the object.
	 */
	private static WFPay instance;

	public static WFPay getInstance(){
		if(instance == null){
			instance = new WFPay();
		}
		return instance;
	}

	private WFPay(){}

	/* 初始化支付插件 */
	public void init(){
		// If the plugin factory returns null here, pay falls back to the simulated success/failure
		// dialog.
		payPlugin = (WFIPay) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_PAY);
	}

	/**
	 * 发起支付的接口
	 * @param data 支付接口的 参数获取一定要完整，缺一不可;
	 */
	public void pay(final WFPayParams data){
		WFLogUtil.iT(TAG, "pay 接口被游戏调用" + data.getWfProductId());
		// A rapid repeat call is dropped before the order is stored, so a double tap neither
		// replaces payParams nor starts a second payment.
		if (WFCommonUtil.isDoubleClick()) {
			WFLogUtil.iT(TAG, "isDoubleClick=true");
			return;
		}
		try{
			// Stored before posting, so getPayParams already returns this order. The runnable
			// reads the field, so a setPayParams call made before the runnable runs changes the
			// order the plugin receives.
			payParams = data;
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// A debug value of 1 takes precedence over any loaded plugin.
					if(WFSDKParams.isCPDebug() == 1) {
						WFLogUtil.iT(TAG, "测试环境 pay：" + data.getWfProductId());
						new TePayDialog(WFSDK.getInstance().getContext(), data).show();
					} else {
						if (payPlugin == null) {
							checkPayResultTest(payParams);
						} else {
							/* 提交打点请求*/
							WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL, WFConstants.PAYTYPE_CHANNEL, payParams.getWfProductId());
							// The event is submitted and the game state is marked before the
							// plugin gets the order.
							WFGameState.gameLastState = "pay";
							payPlugin.pay(payParams);
						}
					}
				}
			});
		}catch (Exception e){
			// Only exceptions thrown while posting the runnable reach here; the runnable itself
			// runs later on the main thread.
			WFLogUtil.iT(TAG, "支付异常：" + e);
		}
	}


	/**
	 * 检查pay接口的返回结果，测试工具中使用
	 */
	private void checkPayResultTest(final WFPayParams data) {
		// The dialog cannot be cancelled, so the user must pick one of the two buttons.
		new AlertDialog.Builder(WFSDK.getInstance().getContext()).setMessage("点击\"成功测试\"，会收到成功支付回调;" +
				"点击\"失败测试\"，会收到支付失败回调\n" +
				"productId = " + data.getWfProductId() + ";  price=" + data.getCpPrice() + "分;  productName=" + data.getCpProductName())
				.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The simulated success result carries only the product ID and name.
						WFPayResult result = new WFPayResult();
						result.setProductID(data.getWfProductId());
						result.setProductName(data.getCpProductName());
						WFSDK.getInstance().onPayResult(result);
						showTip("");
					}
				}).setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The simulated failure goes through onResult with code 11 and a message, not
				// through a result object.
				WFSDK.getInstance().onResult(11, "pay failed. error:测试支付失败");
			}
		}).setCancelable(false).create().show();
	}

	private void showTip(String message){
		Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,支付成功 " , Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置当前的 payParams
	 */
	public void setPayParams(WFPayParams payParams) {
		this.payParams = payParams;
	}

	public WFPayParams getPayParams(){
		return payParams;
	}

	/* cp设置补单接口，用于漏单补发 */
	public void setCompleteOrder(ICompleteOrder completeOrder) {
		this.completeOrder = completeOrder;
	}

	/* 所有发放结束后，调用此接口，主要是为补单接口回调用 */
	public void onCompleteOrder(){
		WFLogUtil.iT(TAG,  "onCompleteOrder 回调，cp处理补单");

		// Only a callback registered through setCompleteOrder is notified; otherwise the call only
		// logs.
		if(completeOrder != null){
			completeOrder.onConsume();
		} else {
			WFLogUtil.iT(TAG,  "completeOrder 未设置，请cp检查接入代码");
		}
	}


	/**
	 * 道具发放成功后调用，转交给 WFUser 处理
	 * @param type 道具类型
	 */
	public void deliverySuccess(int type){
		WFLogUtil.iT(TAG,  "deliverySuccess type = " + type);
		WFUser.getInstance().deliverySuccess(type);
	}
}
