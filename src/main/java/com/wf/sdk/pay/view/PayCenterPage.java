/*
 * Renders a payment screen and starts payments through pay implementations loaded by reflection.
 * Call initView first, because it looks up every view and reads sdkParams, and the later methods
 * use them. refreshView fills in the product name and prices. initPays turns a comma-separated
 * list of pay type codes into list rows and entries in the pays map, and selects the first row.
 * The pay button, or a list with a single row, passes the selected payType's instance to startPay.
 * If the coupon feature is on, refreshCoupon stores the chosen coupon and recalculates the
 * displayed amounts, and startPay then sends that coupon's code.
 */
package com.wf.sdk.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.pay.activities.WfPayAdapter;
import com.wf.sdk.pay.dialog.WfCouponRulesDialog;
import com.wf.sdk.pay.interfaces.IViewOnclick;
import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.pay.paybean.PayItem;
import com.wf.sdk.pay.paybean.WfIconType;
import com.wf.sdk.pay.wfutils.Arith;
import com.wf.sdk.pay.wfutils.WfResourceUtils;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.utils.netutil.WFSubmitUserCenterDataUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 支付中心界面
 * 
 */
public class PayCenterPage extends PayBasePage implements View.OnClickListener {

	public static final int PAYTYPE_Alipay_HK = 150; // 香港支付

	public static final int PAYTYPE_ZhaoShang_WX = 151; // 招商微信

	// 比币支付
	public static final int BI_COIN = 199;

	public static final int PAYTYPE_ZhongXin_WeiXin_H5 = 139; // 中信微信H5
	private static final int PAYTYPE_ZhongXin_WX_H5 = 139;
	public static final int PAYTYPE_ALIPAY_H5 = 136; // 支付宝H5
	private static final int PAYTYPE_XianZai_Alipay_H5 = 137;

	public static final int PAYTYPE_ZS_ALIPAY_H5 = 200; // 支付宝H5

	public static final int PAYTYPE_ZhaoShang_WX_H5 = 138; // 招商微信H5

	public static final int PAYTYPE_XianZai_H5 = 135;

	public static final int MycardVisa = 1321;// mycard visa支付

	public static final int MycardTelecom = 1322;// mycard 电信支付

	private static final String TAG = PayCenterPage.class.getSimpleName();
	/**
	 * Maps each pay type code to the class name that initPay loads. A code with no entry here is
	 * logged and left out of the list.
	 */
	private static HashMap<Integer, String> allPayTypePackage = new HashMap<Integer, String>();
	/**
	 * Maps a pay type code to the icon for its list row. A code present in allPayTypePackage but
	 * missing here gets a null icon.
	 */
	private static HashMap<Integer, WfIconType> payTypeMapIconType = new HashMap<>();
	private WFSDKParams sdkParams;
	private Button pay_game_pay_btn;
	private LinearLayout ll_pay_center_coupon;
	private LinearLayout ll_pay_center_coupon_space;
	private TextView pay_game_product_name;
	private TextView pay_game_product_amount;
	private TextView pay_game_actually_paid;//实付款
	private TextView pay_game_coupon_discount;//使用优惠卷优惠后付款金额
	private TextView pay_game_coupon;//优惠卷名称
	private TextView pay_game_actually_discount_amount;//实得优惠
	private TextView pay_game_actually_discount;//实得优惠字样
	private TextView tv_pay_center_coupon_rules;
	private ListView payListView;
	private WfPayAdapter payAdapter;
	private IViewOnclick iViewOnclick;

	static {
		// Both maps are filled once, when the class loads, and are shared by every page instance.
		allPayTypePackage.put(PAYTYPE_ALIPAY_H5, "com.wf.sdk.pay.AlipayH5Pay");
		allPayTypePackage.put(PAYTYPE_XianZai_Alipay_H5, "com.wf.sdk.XianZaiAlipayPay");

		allPayTypePackage.put(PAYTYPE_XianZai_H5, "com.wf.sdk.XianZaiPay");

		allPayTypePackage.put(PAYTYPE_ZS_ALIPAY_H5, "com.wf.sdk.AlipayZhaoShangH5Pay");

		allPayTypePackage.put(WFConstants.PAYTYPE_ALIPAY, "com.wf.sdk.AlipayPay");
		allPayTypePackage.put(WFConstants.PAYTYPE_YINLIAN, "com.wf.sdk.UPMPPay");

		payTypeMapIconType.put(PAYTYPE_ALIPAY_H5, WfIconType.AliPay);
		payTypeMapIconType.put(PAYTYPE_XianZai_Alipay_H5, WfIconType.AliPay);

		payTypeMapIconType.put(PAYTYPE_XianZai_H5, WfIconType.WeiXin);

		payTypeMapIconType.put(PAYTYPE_ZS_ALIPAY_H5, WfIconType.AliPay);
		payTypeMapIconType.put(WFConstants.PAYTYPE_ALIPAY, WfIconType.AliPay);
		payTypeMapIconType.put(WFConstants.PAYTYPE_YINLIAN, WfIconType.YinLian);
	}

	/**
	 * Stays -1 until initPays selects the first row or the user taps a row.
	 */
	private Integer payType = -1;
	// 存放initPay初始化好的对象，在点击支付时查询并调用
	private HashMap<Integer, WFIPay> pays = new HashMap<Integer, WFIPay>();
	/**
	 * Passed to every pay call. It is null when the two-argument constructor is used.
	 */
	private WFThirdPay.Callback callback;
	private CounponResult.DataBean.CouponBean couponBean;

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param parms
	 */
	public PayCenterPage(Activity context, WFPayParams parms) {
		super(context, parms);
	}

	public PayCenterPage(Activity context, WFPayParams parms, WFThirdPay.Callback callback) {
		super(context, parms);
		this.callback = callback;
	}


	/**
	 * 设置布局
	 */
	@Override
	public View initView() {

		// 通过View.inflate快速得到一个View，第二个参数是布局的资源文件的ID
		View view = View.inflate(mContext, WfResourceUtils.getLayoutId(mContext, "sdk_pay_game_pay_center"), null);

		// Each view id is looked up by resource name at runtime, so a name that is missing from
		// the layout leaves its field null.
		pay_game_product_name = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_product_name")); // 商品名称
		pay_game_product_amount = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_product_amount")); // 商品金额
		pay_game_actually_paid = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_actually_paid")); //实际需要支付的金额
		tv_pay_center_coupon_rules = view.findViewById(WfResourceUtils.getId(mContext, "tv_pay_center_coupon_rules"));//优惠卷规则

		pay_game_coupon_discount = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_coupon_discount")); //使用优惠卷优惠后需要支付的金额
		pay_game_coupon = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_coupon")); //优惠券
		pay_game_actually_discount = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_actually_discount"));
		pay_game_actually_discount_amount = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_actually_discount_amount")); //实得优惠
		pay_game_pay_btn = view.findViewById(WfResourceUtils.getId(mContext, "pay_game_pay_btn")); //确认支付
		ll_pay_center_coupon = view.findViewById(WfResourceUtils.getId(mContext, "ll_pay_center_coupon")); //优惠卷布局
		ll_pay_center_coupon_space = view.findViewById(WfResourceUtils.getId(mContext, "ll_pay_center_coupon_space")); //优惠卷布局
		payListView = view.findViewById(WfResourceUtils.getId(mContext, "payListView")); // 支付方式列表


		ll_pay_center_coupon.setOnClickListener(this);
		// Cached here because startPay reads the same openCoupon flag later to choose which pay
		// overload to call. The flag must equal exactly 1 to turn coupon mode on.
		sdkParams = WFSDK.getInstance().getSDKParams();
		if (sdkParams != null && sdkParams.getInt("openCoupon") == 1) {
			ll_pay_center_coupon_space.setVisibility(View.VISIBLE);
			pay_game_actually_discount.setVisibility(View.VISIBLE);
			pay_game_actually_discount_amount.setVisibility(View.VISIBLE);
		} else {
			ll_pay_center_coupon_space.setVisibility(View.GONE);
			pay_game_actually_discount.setVisibility(View.GONE);
			pay_game_actually_discount_amount.setVisibility(View.GONE);
		}

		tv_pay_center_coupon_rules.setOnClickListener(this);
		pay_game_pay_btn.setOnClickListener(this);


		return view;

	}

	/**
	 * 加载初始化数据
	 *
	 * @param payTypes
	 */
	@SuppressLint("StringFormatMatches")
	@Override
	public void refreshView(String payTypes) {

		pay_game_product_name.setText(mParams.getCpProductName());

		// The same format string is used for the price and for the zero-benefit text, so all three
		// amounts share one layout.
		String matterPrice = WFCommonUtil.intTo2Point(mParams.getCpPrice());
		String strPay = mContext.getString(WfResourceUtils.getStringId(mContext, "sdk_pay_real_money"));
		String paid = String.format(strPay, matterPrice);
		String zeroPrice = String.format(strPay, WFCommonUtil.intTo2Point(0));
		SpannableString matterPriceSpe = formatMoney(paid);
		pay_game_actually_paid.setText(matterPriceSpe); //实付金额

		// The product amount is shown as plain text. The two paid amounts get the styled form from
		// formatMoney.
		pay_game_product_amount.setText(paid); //商品金额
		pay_game_coupon_discount.setText(matterPriceSpe); //使用优惠卷优惠后付款金额

		pay_game_actually_discount_amount.setText(zeroPrice); //实得优惠

		// The adapter is only created in initPays. Rows to tap exist only after it runs, and the
		// handler reads payAdapter at tap time.
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payAdapter.changeSelectPosition(position);
				// Recording the row's type here is what decides which instance the pay button
				// sends to startPay.
				payType = ((PayItem) payAdapter.getItem(position)).payType;
			}
		});

	}

	/**
	 * 设置钱的格式
	 *
	 * @param paid
	 */
	private SpannableString formatMoney(String paid) {
		// The whole string is drawn as superscript, with extra sizing on the part before the
		// decimal point.
		SpannableString styledText = new SpannableString(paid);
		RelativeSizeSpan bigSpanBig = new RelativeSizeSpan(2.0f);
		RelativeSizeSpan smallSpan = new RelativeSizeSpan(1f);
		SuperscriptSpan superscriptSpan = new SuperscriptSpan();
		superscriptSpan.updateMeasureState(new TextPaint());
		superscriptSpan.updateDrawState(new TextPaint());
		styledText.setSpan(superscriptSpan, 0, paid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Enlarges the characters between the ￥ sign and the first '.'. With "￥12.50", "12" is
		// drawn at twice the size. If there is no ￥, indexOf returns -1, so the span starts at
		// index 0.
		styledText.setSpan(bigSpanBig, paid.indexOf("￥") + 1, paid.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The digits after the decimal point keep a relative size of 1, which is their normal
		// size.
		styledText.setSpan(smallSpan, paid.indexOf(".") + 1, paid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}


	/**
	 * 初始化pay
	 *
	 * @param payTypes
	 */
	public void initPays(String payTypes) {
		if (TextUtils.isEmpty(payTypes)) {
			WFLogUtil.iT(TAG, "支付列表为空");
			return;
		}

		List<PayItem> dataItemList = new ArrayList<>();

		// Each entry goes through Integer.valueOf, so an entry with spaces or other non-digit
		// text, such as " 136", throws NumberFormatException. A repeated code creates a second
		// list row, and its new instance replaces the earlier one in pays.
		String[] split = payTypes.split(",");
		// 根据payType对字符串进行分割，得到数组
		for (String code : split) {
			// 遍历数组，得到每一个payType构建集合
			Integer payType = Integer.valueOf(code);
			WFLogUtil.iT(TAG, "根据payType 初始化 : " + payType);
			if (!TextUtils.isEmpty(allPayTypePackage.get(payType))) {
				WFIPay wfpay = addIPay(payType, allPayTypePackage.get(payType));
				if (wfpay != null) {
					dataItemList.add(new PayItem(payTypeMapIconType.get(payType), payType));
				} else {
					WFLogUtil.iT(TAG, "实例化类失败 className =  " + allPayTypePackage.get(payType));
				}
			} else {
				WFLogUtil.iT(TAG, "payType = " + payType + " ---没有配置对应的支付类名");
			}
		}
		// If no entry produced an instance, no adapter is set and payType stays -1. The pay button
		// then shows the sdk_pay_no_pay toast, because pays is empty.
		if (dataItemList.isEmpty()) {
			WFLogUtil.iT(TAG, "没有支付方式");
			return;
		}

		payAdapter = new WfPayAdapter(mContext, dataItemList);
		payListView.setAdapter(payAdapter);

		String authStatus = WFSPUtil.getString(mContext, "user_auth_status", "0");
		int control = WFSPUtil.getInt(mContext, "pay_user_realname_control", 0);
		WFLogUtil.iT(TAG, "authStatus:" + authStatus);
		WFLogUtil.iT(TAG, "control:" + control);
		//初始化 mPaytype
		payType = ((PayItem) payAdapter.getItem(0)).payType;

		// At this point any non-zero control value, together with an auth status of "0", starts
		// real-name authentication and skips the automatic single-method payment. The pay button
		// only checks for control == 2.
		if (control != 0 && "0".equals(authStatus)) {
			WFUser.getInstance().realNameAuth(mContext);
		} else {
			// With exactly one row, and that row is not the MYCARD type, payment starts right away
			// without waiting for a tap.
			int count = payAdapter.getCount();
			// 只有一种支付方式时直接发起支付
			if (count == 1 && payType != WFConstants.PAYTYPE_MYCARD) {
				startPay(pays.get(payType));
			}
		}
	}

	/**
	 * 增加pays
	 *
	 * @param payType
	 * @param className
	 */
	private WFIPay addIPay(int payType, String className) {
		// Only instances that were created successfully go into pays. A null result is returned so
		// the caller can log it and skip the row.
		WFIPay pay = initPay(className);
		if (pay != null) {
			pays.put(payType, pay);
		}
		return pay;
	}

	/**
	 * 加载正确的pay
	 *
	 * @param className
	 */
	private WFIPay initPay(String className) {
		WFIPay pay = null;
		WFLogUtil.iT(TAG, "支付类payclassName" + className);
		// The class must have a public constructor that takes an Activity. Every reflection
		// failure leaves pay null, and only ClassNotFoundException is logged.
		try {
			pay = (WFIPay) Class.forName(
					className).getConstructor(Activity.class).newInstance(mContext);
		} catch (ClassNotFoundException e) {
			WFLogUtil.iT(TAG, "找不到支付类:" + className);
		} catch (NoSuchMethodException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		WFLogUtil.iT(TAG, "ipay" + pay);
		return pay;
	}

	/**
	 * 开始支付
	 *
	 * @param pay
	 */
	private void startPay(WFIPay pay) {
		WFLogUtil.iT(TAG, "pay:" + pay);
		// A null instance, for example when payType is still -1, does nothing and shows no
		// message.
		if (pay != null) {
			setClickAble(false);
			// The Handler is bound to the calling thread's looper. The coupon, rules and pay
			// controls come back after 5000 ms, and taps during that window are ignored.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setClickAble(true);
				}
			}, 5 * 1000);
			// The instance is cast to WFThirdPay, so every class listed in allPayTypePackage has
			// to implement it as well as WFIPay. In coupon mode, an empty string is sent as the
			// code when no coupon has been chosen.
			if (sdkParams != null && sdkParams.getInt("openCoupon") == 1) {
				((WFThirdPay) pay
				).pay(mParams, couponBean == null ? "" : couponBean.getCouponCode(), callback);
				WFSubmitUserCenterDataUtils.submitData(mContext, "确认支付", "充值页面", "确认支付", couponBean == null ? 0 : couponBean.getId());
			} else {
				((WFThirdPay) pay
				).pay(mParams, callback);
			}

			Random random = new Random();
			// The long plus the int are added as numbers before the string concatenation. A
			// millisecond value ending in 000 plus a random 42 gives an id ending in 042, not the
			// digits appended.
			String wfOrder = System.currentTimeMillis() + random.nextInt(1000) + "";
			mParams.setWfOrderID(wfOrder);
			WFAppEvents.getInstance().payStart(mParams);
		}
	}

	/**
	 * Every field is null-checked because the delayed re-enable can run at any time after
	 * startPay.
	 */
	private void setClickAble(boolean clickable) {
		if (ll_pay_center_coupon != null) {
			ll_pay_center_coupon.setClickable(clickable);
		}
		if (tv_pay_center_coupon_rules != null) {
			tv_pay_center_coupon_rules.setClickable(clickable);
		}
		if (pay_game_pay_btn != null) {

			pay_game_pay_btn.setClickable(clickable);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Resource ids are resolved by name on every click, so the branches compare against values
		// looked up at runtime rather than constants.
		if (id == WfResourceUtils.getId(mContext, "ll_pay_center_coupon")) {
			if (iViewOnclick != null) {
				iViewOnclick.onViewClick(v);
			}
			WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SHOW_COUPON_LIST);
			WFSubmitUserCenterDataUtils.submitData(mContext, "选择优惠劵", "充值页面", "选择优惠劵", 0);
		} else if (id == WfResourceUtils.getId(mContext, "tv_pay_center_coupon_rules")) {
			WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SHOW_COUPON_RULES);
			WFSubmitUserCenterDataUtils.submitData(mContext, "优惠规则", "充值页面", "优惠规则", 0);
			WfCouponRulesDialog wfCouponRulesDialog = new WfCouponRulesDialog(mContext);
			wfCouponRulesDialog.show();
		} else if (id == WfResourceUtils.getId(mContext, "pay_game_pay_btn")) {
			String authStatus = WFSPUtil.getString(mContext, "user_auth_status", "0");
			int control = WFSPUtil.getInt(mContext, "pay_user_realname_control", 0);
			WFLogUtil.iT(TAG, "authStatus:" + authStatus);
			WFLogUtil.iT(TAG, "control:" + control);
			// Only control value 2 with an auth status of "0" blocks payment here. Any other
			// combination goes on to pay.
			if (control == 2 && "0".equals(authStatus)) {
				WFUser.getInstance().realNameAuth(mContext);
			} else {
				// If pays is non-empty, initPays got far enough to select the first row, so
				// payType points to a stored instance.
				if (pays.size() > 0) {
					startPay(pays.get(payType));
				} else {
					Toast.makeText(mContext, WfResourceUtils.getStringId(mContext, "sdk_pay_no_pay"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public IViewOnclick getiViewOnclick() {
		return iViewOnclick;
	}

	public void setiViewOnclick(IViewOnclick iViewOnclick) {
		this.iViewOnclick = iViewOnclick;
	}

	/**
	 * Only updates the coupon label text. It shows sdk_pay_pay_check_coupon when the available
	 * list has entries and sdk_pay_pay_no_coupon when it is empty. Nothing changes when data is
	 * absent.
	 */
	public void initCoupon(String result) {
		WFLogUtil.iT(TAG, "initCoupon:" + result);
		Gson gson = new Gson();
		CounponResult counponResult = gson.fromJson(result, CounponResult.class);
		if (counponResult.getData() != null) {
			int size = counponResult.getData().getAvailable().size();
			if (pay_game_coupon != null) {
				pay_game_coupon.setText(size > 0 ? mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_check_coupon")) : mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_no_coupon")));
			}
		}
	}

	/**
	 * The coupon is stored before the null check, so passing null clears it and startPay will send
	 * an empty code. The shown amounts are left as they were.
	 */
	public void refreshCoupon(CounponResult.DataBean.CouponBean counPonBean) {
		couponBean = counPonBean;
		if (pay_game_coupon != null && counPonBean != null) {
			pay_game_coupon.setText(counPonBean.getCouponName());
			int actualPrice;//实付
			double actualbenefit;//实得
			// For type 1, the discount is subtracted after multiplying by 100, so it is in units
			// 100 times larger than cpPrice. A price of 1000 with a discount of 3 pays 700, and
			// the benefit is 300.
			if (counPonBean.getCouponType() == 1) {//满减
				actualPrice = (int) (mParams.getCpPrice() - counPonBean.getDiscount() * 100);
				actualbenefit = counPonBean.getDiscount() * 100;
			} else {//折扣
				// For any other type, the discount is read as tenths of the price. With a discount
				// of 8, a price of 1000 pays 1000 × 8 × 0.1 = 800. The benefit is 1000 × (1 − 0.8)
				// = 200. The int cast truncates toward zero.
				actualPrice = (int) (mParams.getCpPrice() * counPonBean.getDiscount() * 0.1);
				actualbenefit = Arith.mul(mParams.getCpPrice(), (Arith.sub(1, Arith.mul(counPonBean.getDiscount(), 0.1))));
			}
			String actualPayPrice = WFCommonUtil.intTo2Point(actualPrice);
			String strPay = mContext.getString(WfResourceUtils.getStringId(mContext, "sdk_pay_real_money"));
			String paid = String.format(strPay, actualPayPrice);
			// The benefit is truncated to an int before formatting. It is shown in the same format
			// string but without the span styling.
			String actualBenefitPrice = WFCommonUtil.intTo2Point((int) actualbenefit);
			String actualbenefit2Point = String.format(strPay, actualBenefitPrice);
			SpannableString matterPriceSpe = formatMoney(paid);
			pay_game_actually_paid.setText(matterPriceSpe); //实付金额
			pay_game_coupon_discount.setText(matterPriceSpe); //使用优惠卷优惠后付款金额
			pay_game_actually_discount_amount.setText(actualbenefit2Point); //实得优惠
		}
	}
}
