/*
 * Shows the user's coupons in a two-page pager, available on page 0 and unavailable on page 1,
 * with a text label and an icon per tab whose selected state follows the current page. initView
 * must run before refreshView, because the refresh callback writes into the pager and tab views
 * that initView looks up. refreshView keeps the coupon JSON it is given and first posts a signed
 * request for the server time. Only when that reply has code 0 does it parse the coupons, build
 * one CouponListPage per list with that time, and install both into the pager. Tab clicks and
 * swipes both move the pager and the highlight, and item clicks on the available list go to the
 * listener set through setiCheckCouponListener.
 */
package com.wf.sdk.pay.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.adapter.PayCenterPagerAdapter;
import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.pay.wfutils.WfResourceUtils;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFMD5;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCouponPage extends PayBasePage implements View.OnClickListener {

    /**
     * Filled from the parsed coupon JSON on a successful refresh; they keep their previous value,
     * null at first, when Gson returns null.
     */
    private List<CounponResult.DataBean.CouponBean> unavaCoupon;
    private List<CounponResult.DataBean.CouponBean> avaCoupon;
    private List<View> viewList;
    /**
     * Receives coupons picked from the available list; while null, those clicks are only logged.
     */
    ICheckCouponListener iCheckCouponListener;
    private TextView tv_coupon_aviable;
    private TextView tv_coupon_unaviable;
    private ImageView iv_coupon_aviable;
    private ImageView iv_coupon_unaviable;
    private ViewPager couponViewpages;
    /**
     * A new dialog is created on every refreshView call, and this field then points only at the
     * latest one.
     */
    protected ProgressDialog progressDialog;
    protected static final String TAG = PayCouponPage.class.getSimpleName();


    @Override
    public View initView() {
        // The layout and every view id are looked up by resource name at runtime, so these strings
        // must match the names of the layout and view resources.
        View contentView = View.inflate(mContext, WfResourceUtils.getLayoutId(mContext, "sdk_pay_coupon_page"), null);
        tv_coupon_aviable = contentView.findViewById(WfResourceUtils.getId(mContext, "tv_coupon_aviable"));
        tv_coupon_unaviable = contentView.findViewById(WfResourceUtils.getId(mContext, "tv_coupon_unaviable"));
        couponViewpages = contentView.findViewById(WfResourceUtils.getId(mContext, "vp_pay_coupon_pager"));
        iv_coupon_aviable = contentView.findViewById(WfResourceUtils.getId(mContext, "iv_coupon_aviable"));
        iv_coupon_unaviable = contentView.findViewById(WfResourceUtils.getId(mContext, "iv_coupon_unaviable"));
        // Starts on the available tab so the highlight matches the pager's first page, index 0.
        couponViewSelect(true);
        tv_coupon_aviable.setOnClickListener(this);
        tv_coupon_unaviable.setOnClickListener(this);
        return contentView;
    }

    /**
     * Selects one label and icon pair and deselects the other, so one tab shows as active; true
     * stands for page 0 and false for page 1.
     */
    private void couponViewSelect(boolean isAviabled){
        tv_coupon_aviable.setSelected(isAviabled);
        iv_coupon_aviable.setSelected(isAviabled);
        tv_coupon_unaviable.setSelected(!isAviabled);
        iv_coupon_unaviable.setSelected(!isAviabled);
    }

    public interface ICheckCouponListener {
        void onCheck(CounponResult.DataBean.CouponBean couponBean);
    }

    @Override
    public void refreshView(final String data) {
        initTimes(data);
    }



    /**
     * The coupon data is not parsed here but held by the callback until the server time arrives,
     * because both coupon lists need that time.
     */
    private void initTimes(final String data) {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(WFUniR.getStringId(mContext, "account_string_loading")));
        progressDialog.show();

        String addr = WFSDK.getInstance().getUserCenterUrl();
        String url = addr + "/api/server-time";

        JSONObject signJson = new JSONObject();
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes 1700000000, and
        // the same value goes into both the signature and the form.
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            signJson.put("accessToken",WFASPUtil.getToken(mContext));
            signJson.put("timestamp", String.valueOf(timestamp));
            signJson.put("uid", WFUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The MD5 is taken over the JSON text of the three fields, then sent uppercased in the
        // form next to the same fields in plain form.
        String sign = WFMD5.getMessageDigest(signJson.toString().getBytes());

        FormBody body = new FormBody.Builder()
                .add("accessToken", WFASPUtil.getToken(mContext))
                .add("timestamp", String.valueOf(timestamp))
                .add("uid", WFUser.getUserId())
                .add("sign", sign.toUpperCase())
                .build();

        // A new client is built on every refresh, with 8 second connect and write timeouts and a
        // 10 second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(8000, TimeUnit.MILLISECONDS)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        // enqueue runs the callbacks on a background thread; onResponse moves back to the main
        // thread before it touches any view.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {


                // On a network failure the error is only logged and the dialog dismissed; the
                // pager gets no adapter and stays empty.
                WFLogUtil.iT(TAG, "onFailure:" + e);


                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread and only the resulting string is
                // passed to the main thread.
                final String result = response.body().string();
                WFSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        WFLogUtil.iT(TAG, "result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when "code" is missing, so a reply without it is
                            // treated as success; any other code leaves the pager unchanged. A
                            // non-integer "data" makes getInt throw, and the catch below only
                            // prints it.
                            if (jsonObject.optInt("code") == 0) {

                                // server time, handed to the coupon lists
                                int times = jsonObject.getInt("data");

                                CounponResult counponResult = new Gson().fromJson(data, CounponResult.class);
                                viewList = new ArrayList<>();
                                if (counponResult != null) {
                                    avaCoupon = counponResult.getData().getAvailable();
                                    unavaCoupon = counponResult.getData().getUnavailable();
                                }
                                // Both pages get the same params and server time; the boolean
                                // passed to refreshView tells each page whether it holds the
                                // available list or the unavailable one.
                                CouponListPage availablePage = new CouponListPage(mContext, mParams);
                                CouponListPage unavailablePage = new CouponListPage(mContext, mParams);
                                View availableView = availablePage.initView();
                                View unavailableView = unavailablePage.initView();
                                availablePage.refreshView(avaCoupon, true, times);
                                unavailablePage.refreshView(unavaCoupon, false, times);
                                viewList.add(availableView);
                                viewList.add(unavailableView);
                                // The order in which the views were added sets the page indexes, 0
                                // for available and 1 for unavailable, which onClick and
                                // onPageSelected depend on.
                                PayCenterPagerAdapter adapter = new PayCenterPagerAdapter(viewList);
                                couponViewpages.setAdapter(adapter);

                                couponViewpages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        WFLogUtil.iT(TAG, "onPageSelected:" + position);
                                        if(position == 0){
                                            couponViewSelect(true);
                                        }else if(position == 1){
                                            couponViewSelect(false);
                                       }
                                    }

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        WFLogUtil.iT(TAG, "onPageScrolled:" + position);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        WFLogUtil.iT(TAG, "onPageScrollStateChanged:" + state);
                                    }
                                });

                                // Only the available page gets a click handler, so an unavailable
                                // coupon never reaches the listener.
                                availablePage.setItemClick(new CouponListPage.ItemClickListener() {
                                    @Override
                                    public void onClick(CounponResult.DataBean.CouponBean couponBean) {
                                        WFLogUtil.iT(TAG, "couponBean:" + couponBean);
                                        if (iCheckCouponListener != null) {
                                            iCheckCouponListener.onCheck(couponBean);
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

        });
    }

    public ICheckCouponListener getiCheckCouponListener() {
        return iCheckCouponListener;
    }

    public void setiCheckCouponListener(ICheckCouponListener iCheckCouponListener) {
        this.iCheckCouponListener = iCheckCouponListener;
    }


    /**
     * mContext and mParams, used throughout this class, come from PayBasePage.
     */
    public PayCouponPage(Activity activity, WFPayParams params) {
        super(activity, params);
    }

    @Override
    public void onClick(View v) {
        // The tab ids are resolved by name on each click and compared with the id of the clicked
        // view.
        int id = v.getId();
        if (id == WfResourceUtils.getId(mContext, "tv_coupon_aviable")) {
            WFLogUtil.iT(TAG, "可用的");
            // Moving the pager and setting the highlight together keeps them consistent, even
            // before an adapter has been set.
            couponViewpages.setCurrentItem(0);
            couponViewSelect(true);
        } else if (id == WfResourceUtils.getId(mContext, "tv_coupon_unaviable")) {
            WFLogUtil.iT(TAG, "不可用的");
            couponViewpages.setCurrentItem(1);
            couponViewSelect(false);
        }
    }
}
