/*
 * Hosts the payment flow in a two-page pager: page 0 is the pay center and page 1 is the coupon
 * picker. onCreate reads the order from the Intent and builds both pages. It then loads the
 * channel list, either from the "payTypeStr" extra or from a server request, and, if coupons are
 * enabled, fetches the user's coupons. The destroyButNoCallBack flag ensures the screen reports
 * its outcome once: success clears it, and every other exit path reports a cancel through
 * payCancel.
 */
package com.wf.sdk.pay.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.pay.adapter.PayCenterPagerAdapter;
import com.wf.sdk.pay.interfaces.IViewOnclick;
import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.pay.view.NoScrollViewPager;
import com.wf.sdk.pay.view.PayCenterPage;
import com.wf.sdk.pay.view.PayCouponPage;
import com.wf.sdk.pay.wfutils.WfResourceUtils;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFMD5;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WfSDKPayActivity extends Activity implements WFThirdPay.Callback {

	private static final String TAG = WfSDKPayActivity.class.getSimpleName();
	private ImageView pay_game_previous;


	private Context context;

	private WFPayParams payParams;


	private NoScrollViewPager vp_pay_center;

	//动态加载布局
	private ArrayList<View> viewList;

	private PayCenterPage payCenterPage;

	private View payCenterPageView;

	private PayCouponPage payCouponPage;

	private View payCouponPageView;
	/**
	 * True from the end of onCreate until a success or cancel is reported. If it is still true in
	 * onDestroy, the screen was closed without either, and a cancel is sent then.
	 */
	private boolean destroyButNoCallBack = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(WfResourceUtils.getLayoutId(this, "sdk_pay_game_pay_activity"));

		//创建支付页面游戏状态置为pay
		WFGameState.gameLastState = "pay";

		//初始化Intent
		if(getIntent().hasExtra("payParams")) {
			// The object is restored by deserialization, so it is a separate copy of the caller's
			// WFPayParams.
			payParams = (WFPayParams) getIntent().getSerializableExtra("payParams");
		}
		WFLogUtil.iT(TAG,payParams.toString());

		//初始化View
		initView();
		//初始化点击事件
		initEvent();


		// A channel name passed by payFromChannel fills the page directly. Without one, the list
		// of pay types comes from initHttp.
		if (getIntent().hasExtra("payTypeStr")) {
			//说明需要根据渠道名来动态加载
			String payTypeStr = (String) getIntent().getSerializableExtra("payTypeStr");
			if (payCenterPage != null){
				payCenterPage.initPays(payTypeStr);
			}

		}else {
			//充值接口请求
			initHttp();
		}


		//如果是开启了优惠卷，则需要重新获取用户的优惠卷列表
		WFSDKParams sdkParams = WFSDK.getInstance().getSDKParams();
		// The loading dialog stays open until the coupon request's onFailure or onResponse
		// dismisses it, or until onDestroy does.
		if (sdkParams!= null && sdkParams.getInt("openCoupon") == 1) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(WFUniR.getStringId(this, "account_string_loading")));
			progressDialog.show();
			initCoupon();
		}


		// The flag is set last, so any outcome reported from here on is counted.
		destroyButNoCallBack = true;

	}
	/**
	 * Raw coupon response text. It stays null until a response with code 0 arrives, and is then
	 * handed to both pages.
	 */
	String couponResult;
	private void initCoupon() {
		//拼接参数请求
		String couponUrl = WFSDK.getInstance().getUserCenterUrl() + "/api/coupon/list";
		JSONObject requestBean = new JSONObject();
		// The server expects seconds, so milliseconds are divided by 1000 with truncation; for
		// example 12,345,678 ms becomes 12345.
		long timeStamp = System.currentTimeMillis() / 1000;
		try {
			requestBean.put("accessToken", WFASPUtil.getToken(context));
			requestBean.put("appId", WFSDK.getInstance().getSefSDKAppID() + "");
			requestBean.put("goodsPrice", payParams.getCpPrice() + "");
			requestBean.put("timestamp", timeStamp+"");
			requestBean.put("uid", WFUser.getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The signature is the MD5 of the JSON text of the five fields. The same five values are
		// then sent again as form fields together with the upper-cased sign, so both copies must
		// stay in step.
		String sign = WFMD5.getMessageDigest((requestBean.toString()).getBytes());

		WFLogUtil.iT(TAG, "url:" + couponUrl);
		WFLogUtil.iT(TAG, "sign:" + sign.toUpperCase());

		WFLogUtil.iT(TAG, "requestBean" + requestBean);

		//然后带上sign再去请求

		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(8000, TimeUnit.MILLISECONDS)
				.readTimeout(10000,TimeUnit.MILLISECONDS)
				.writeTimeout(8000,TimeUnit.MILLISECONDS)
				.build();
		FormBody body = new FormBody.Builder()
				.add("accessToken", WFASPUtil.getToken(context))
				.add("appId", WFSDK.getInstance().getSefSDKAppID() + "")
				.add("timestamp", timeStamp + "")
				.add("uid", WFUser.getUserId())
				.add("sign",sign.toUpperCase())
				.add("goodsPrice",payParams.getCpPrice()+"")
				.build();


		Request request =new Request.Builder()
				.url(couponUrl)
				.post(body)
				.build();
		Call call = client.newCall(request);
		// OkHttp runs these callbacks on a background thread. Page updates are therefore posted to
		// the UI thread below.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				WFLogUtil.iT(TAG, "onFailure:" + e);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read only once here; the string is reused both for logging and for
				// parsing.
				String result = response.body().string();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				WFLogUtil.iT(TAG, "result:" + result);
				try {
					JSONObject json = new JSONObject(result);
					int resutlCode = json.optInt("code");
					// Only code 0 updates the pages. Any other code, or unparsable JSON, leaves
					// couponResult as it was, and the dialog is already dismissed.
					if (resutlCode == 0){
						WfSDKPayActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								couponResult = result;
								if (payCenterPage!= null) {
									payCenterPage.initCoupon(couponResult);
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	private void initView() {
		pay_game_previous = findViewById(WfResourceUtils.getId(context,"pay_game_previous"));
		vp_pay_center = findViewById(WfResourceUtils.getId(context, "vp_pay_center"));
		initPages();
	}



	/**
	 * The order in which views are added to viewList fixes the page indices used by setCurItem,
	 * the back button and onBackPressed: 0 is the pay center, 1 is the coupons page.
	 */
	private void initPages() {

		viewList = new ArrayList<>();
		payCenterPage = new PayCenterPage(this,payParams,this);
		// Tapping the coupon entry switches to page 1. It passes the latest coupon response, which
		// may still be null if the request has not returned.
		payCenterPage.setiViewOnclick(new IViewOnclick() {
			@Override
			public void onViewClick(View view) {
				//选择优惠卷跳转到优惠卷使用页面
				setCurItem(1);
				if (payCouponPage!= null) {
					payCouponPage.refreshView(couponResult);
				}
			}
		});
		payCenterPageView = payCenterPage.initView();


		payCouponPage = new PayCouponPage(this,payParams);
		payCouponPageView = payCouponPage.initView();


		viewList.add(payCenterPageView);
		viewList.add(payCouponPageView);


		PayCenterPagerAdapter pagerAdapter = new PayCenterPagerAdapter(viewList);
		vp_pay_center.setAdapter(pagerAdapter);


		// Choosing a coupon returns to page 0 and applies it to the pay center.
		payCouponPage.setiCheckCouponListener(new PayCouponPage.ICheckCouponListener() {
			@Override
			public void onCheck(CounponResult.DataBean.CouponBean couponBean) {
				WFLogUtil.iT(TAG,"couponBean:"+couponBean);
				if (payCenterPage!= null) {
					setCurItem(0);
					payCenterPage.refreshCoupon(couponBean);
				}
			}
		});


	}

	private void initEvent() {
		// On the coupons page this only goes back one page; on the pay center it ends the flow as
		// a cancel.
		pay_game_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WFLogUtil.iT(TAG,"pay_game_previous:"+vp_pay_center.getCurrentItem());
				if (vp_pay_center.getCurrentItem() == 1) {
					vp_pay_center.setCurrentItem(0);
				}else {
					onPayFailed();
				}
			}
		});
	}

	protected ProgressDialog progressDialog;


	/**
	 * Fetches the available pay types. A null result shows a network error; a non-zero resultCode
	 * or a JSON error shows a list-failure message. On success the same "a6" string is given to
	 * both initPays and refreshView.
	 */
	private void initHttp() {
		String url = WFSDK.getInstance().getOLHost() + "/z/14";
		WFRequestBean requestBean = new WFRequestBean();
		requestBean.setUrl(url);
		requestBean.addParam("a", WFSDK.getInstance().getSefSDKAppID());
		requestBean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
		requestBean.addParam("d", WFSDK.getInstance().getCurrChannel());
		requestBean.addParam("v", "1");
		new WFHttpAsyncTask<JSONObject>(WFSDK.getInstance().getContext()){
			@Override
			protected void onPostExecute(JSONObject jsonObject) {
				super.onPostExecute(jsonObject);
				if (jsonObject== null){
					Toast.makeText(mContext, WfResourceUtils.getStringId(WfSDKPayActivity.this.context,"sdk_pay_network_err"),Toast.LENGTH_SHORT).show();
				}else {
					try {
						int resultCode = jsonObject.getInt("resultCode");
						if (resultCode == 0) {
							JSONObject data = jsonObject.getJSONObject("data");
							String payTypes = data.getString("a6");
							payCenterPage.initPays(payTypes);
							payCenterPage.refreshView(payTypes);
						}else {
							Toast.makeText(mContext,WfResourceUtils.getStringId(WfSDKPayActivity.this.context,"sdk_pay_achive_paylist_fail"),Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext,WfResourceUtils.getStringId(WfSDKPayActivity.this.context,"sdk_pay_achive_paylist_fail"),Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute(requestBean);
	}


	/**
	 * Ignored if the pager has not been found yet.
	 */
	public void setCurItem(int position) {
		if(vp_pay_center != null){
			vp_pay_center.setCurrentItem(position);
		}
	}

	@Override
	public void onPaySuccess() {

		// The flag is cleared before finish(), so onDestroy does not also report a cancel.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				destroyButNoCallBack = false;
				WFLogUtil.iT(TAG, "PayActivity.onPaySuccess()");
				WfSDKPayActivity.this.finish();
			}
		});


	}

	@Override
	public void onPayFailed() {
		// A failure is reported through the cancel path, so the caller receives the same result as
		// for a cancel.
		WFSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				WFLogUtil.iT(TAG, "PayActivity.onPayFailed()");

				payCancelAndFinish();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		WFLogUtil.iT(TAG, "PayActivity onActivityResult:" + data);

		// Every activity result is forwarded to WFSDK as it is, with no filtering by request code.
		WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WFLogUtil.iT(TAG, "onResume");

		WFSDK.getInstance().payListResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WFLogUtil.iT(TAG, "onStop");

		WFSDK.getInstance().payListStop();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity if the coupon request is
		// still running.
		super.onDestroy();
		WFLogUtil.iT(TAG, "onDestroy，startPayButNoCallBack=" + destroyButNoCallBack);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (destroyButNoCallBack) {
			payCancel();
		}
	}

	@Override
	public void onBackPressed() {
		WFLogUtil.iT(TAG,"pay_game_previous:"+vp_pay_center.getCurrentItem());
		// Works the same as the back button in the header: it first leaves the coupons page, and
		// otherwise cancels.
		if (vp_pay_center.getCurrentItem() == 1) {
			vp_pay_center.setCurrentItem(0);
		}else {
			onPayFailed();
		}
	}

	/**
	 * Restores the game state set to "pay" in onCreate and sends the cancel to the event and
	 * result listeners. Clearing the flag first prevents a second report: for example,
	 * payCancelAndFinish calls this, then finish() leads to onDestroy, which now sees false.
	 */
	private void payCancel() {
		WFGameState.gameLastState = "play";
		destroyButNoCallBack = false;
		WFAppEvents.getInstance().payFail(null);
		WFSubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_PAY_OL_CANCEL, "141", null, "取消支付", null);

		WFSDK.getInstance().onResult(11, "支付取消");
	}

	private void payCancelAndFinish() {
		payCancel();
		finish();
	}
}
