/*
 * Supplies one row per coupon to a list view, filling each row with the coupon's name, validity
 * text, minimum-spend condition, type badge and discount text. getView looks up layouts, views,
 * strings and drawables by name through WFUniR. It asks DateTimeUtils for the remaining days and
 * time, measured against the server time given at construction. It then passes the discount text
 * through formatMoney for sizing. The ava flag applies to the whole list and makes every type
 * badge either colored by type or gray. selectPosition is only stored and triggers a redraw;
 * getView never reads it.
 */
package com.wf.sdk.pay.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.pay.wfutils.DateTimeUtils;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

import java.util.List;

//优惠券列表适配器
public class CouponListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<CounponResult.DataBean.CouponBean> list;
    /**
     * Starts at -1 so that no row counts as selected; it is public, so callers may also set it
     * without a redraw.
     */
    public int selectPosition = -1;
    private boolean ava;//可用时显示彩色背景，否则显示灰色背景
    private Integer serverTimes;//服务器时间
    
    private static final String TAG = CouponListAdapter.class.getSimpleName();
    //构造器
    public CouponListAdapter(Activity mContext, List<CounponResult.DataBean.CouponBean> list, boolean ava, Integer serverTimes){
        // The list is kept by reference, so later changes to it appear after notifyDataSetChanged;
        // it must be non-null because getCount calls size on it.
        this.list = list;
        this.mContext = mContext;
        this.ava = ava;
        this.serverTimes = serverTimes;
    }
    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public CounponResult.DataBean.CouponBean getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null){
            holder = new ViewHolder();
            view = View.inflate(mContext, WFUniR.getLayoutId("sdk_item_pay_coupon"),null);
            holder.tv_coupon_name = view.findViewById(WFUniR.getViewID("tv_coupon_name"));
            holder.tv_coupon_condition = view.findViewById(WFUniR.getViewID("tv_coupon_condition"));
            holder.tv_coupone_validity = view.findViewById(WFUniR.getViewID("tv_coupone_validity"));
            holder.tv_coupon_discount = view.findViewById(WFUniR.getViewID("tv_coupon_discount"));
            holder.tv_coupon_type = view.findViewById(WFUniR.getViewID("tv_coupon_type"));
            holder.ll_coupon_type = view.findViewById(WFUniR.getViewID(mContext, "ll_coupon_type"));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CounponResult.DataBean.CouponBean item = list.get(position);
        //优惠券名称
        holder.tv_coupon_name.setText(item.getCouponName());
        //优惠券有效期
        long validEndTimestamp = item.getValidEndTimestamp();
        // When fewer than three days remain, the remaining-time text is stored on the coupon item
        // itself, so it stays for later binds of that item.
        if (DateTimeUtils.getRemainderDay(validEndTimestamp, serverTimes) < 3){//剩余不足三天
            String remainderTime = DateTimeUtils.getRemainderTime(validEndTimestamp, serverTimes);//距离结束时间
            item.setRemainderTime(remainderTime);
        }
        String time = item.getRemainderTime();
        // An empty remaining time shows the start and end dates, each converted by timeStamp2Date,
        // as a range; otherwise the remaining-time template is filled with that text.
        if (TextUtils.isEmpty(time)){
            String string = mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_coupone_validity"));
            holder.tv_coupone_validity.setText(String.format(string,DateTimeUtils.timeStamp2Date(String.valueOf(item.getValidStartTimestamp())),
                    DateTimeUtils.timeStamp2Date(String.valueOf(item.getValidEndTimestamp()))));
        } else {
            String string = mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_coupone_validity_remaintime"));
            holder.tv_coupone_validity.setText(String.format(string,time));
        }

        //最小消费金额
        String string = mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_minamount"));
        holder.tv_coupon_condition.setText(String.format(string,item.getMinAmount()));
        //优惠卷类型
        String fullCoupon = mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_full_coupon"));
        String discountCoupon = mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_discount_coupon"));
        // Only type 1 gets the full-reduction label; every other value gets the discount label
        // and, when available, the blue background.
        holder.tv_coupon_type.setText(item.getCouponType() == 1? fullCoupon:discountCoupon);
        if (ava){
            holder.ll_coupon_type.setBackgroundResource(item.getCouponType() == 1?WFUniR.getDrawableId(mContext, "pay_coupon_red_bg"):WFUniR.getDrawableId(mContext, "pay_coupon_blue_bg"));
        } else {
            holder.ll_coupon_type.setBackgroundResource(WFUniR.getDrawableId(mContext, "pay_coupon_gray_bg"));
        }
        //优惠卷折扣相关
        String discount;
        // The same type test picks the template for the amount: type 1 uses the cut template and
        // every other type uses the discount template, both filled with getDiscount.
        if (item.getCouponType() == 1) {
            discount = String.format(mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_coupon_cut")),item.getDiscount());
        } else {
            discount = String.format(mContext.getString(WFUniR.getStringId(mContext, "sdk_pay_pay_coupon_discount")), item.getDiscount());
        }
        WFLogUtil.iT(TAG, "discount:" + discount);
        holder.tv_coupon_discount.setText(formatMoney(discount));
        return view;
    }

    class ViewHolder{
        TextView tv_coupon_name;//优惠劵名称
        TextView tv_coupon_condition;//最小消费金额
        TextView tv_coupone_validity;//优惠卷有效期
        TextView tv_coupon_discount;//优惠券折扣
        TextView tv_coupon_type;//优惠卷类型
        LinearLayout ll_coupon_type;//优惠卷类型背景
    }

    /**
     * Stores the chosen row and redraws all visible rows.
     */
    public void changeSelectPosition(int postion){
        selectPosition = postion;
        notifyDataSetChanged();
    }
    /**
     * Superscripts the whole text, makes everything up to and including the first dot 1.6 times
     * larger, and leaves the rest at normal size. For example, with "12.50" the text "12." is
     * enlarged and "50" stays at 1.0.
     */
    private SpannableString formatMoney(String money){
        SpannableString spannableString = new SpannableString(money);
        RelativeSizeSpan rs =new RelativeSizeSpan(1.6F);
        RelativeSizeSpan rs1 =new RelativeSizeSpan(1.0F);
        SuperscriptSpan ss=new SuperscriptSpan();
        ss.updateMeasureState(new TextPaint());
        ss.updateDrawState(new TextPaint());
        spannableString.setSpan(ss, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(rs, 0, money.indexOf(".") +1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(rs1, money.indexOf(".") +1, money.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
