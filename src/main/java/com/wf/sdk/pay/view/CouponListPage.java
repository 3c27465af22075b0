/*
 * Coupon picker page: it builds a list with an empty-state view, and each refreshView call swaps
 * in a new adapter over the given coupons. A tap on a row either reports selection events and
 * hands the coupon to the ItemClickListener, or shows an "unavailable" toast. The listener must be
 * set through setItemClick before taps can select anything.
 */
package com.wf.sdk.pay.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.adapter.CouponListAdapter;
import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.utils.netutil.WFSubmitUserCenterDataUtils;

import java.util.List;

public class CouponListPage extends PayBasePage {

    private static final String TAG = CouponListPage.class.getSimpleName();

    private ListView lv;
    private View view;
    private TextView ivEmpty;
    //适配器
    private CouponListAdapter couponListAdapter;
    /**
     * Stays null until setItemClick is called; while it is null, every tap falls through to the
     * toast.
     */
    private ItemClickListener itemClick;

    public CouponListPage(Activity mContext, WFPayParams mParams) {
        super(mContext, mParams);
    }
    // 初始化列表显示
    @Override
    public View initView() {
        // Runs from the PayBasePage constructor, before this class's field initializers. These
        // fields have none, so the assignments here survive, but adding an initializer to any of
        // them would reset it after this method returns.
        view = View.inflate(mContext, WFUniR.getLayoutId(mContext, "sdk_couponpage_list"), null);
        lv = view.findViewById(WFUniR.getViewID(mContext, "lv_couponpage_list"));
        ivEmpty = view.findViewById(WFUniR.getViewID(mContext, "iv_couponpage_empty"));
        // The list starts visible and the empty hint hidden, until refreshView decides otherwise.
        lv.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        return view;
    }

    // 刷新列表的显示
    public void refreshView(List<CounponResult.DataBean.CouponBean> datas, boolean ava,Integer serverTimes) {

        WFLogUtil.iT(TAG,"refreshView:"+datas);
        // A null list and an empty list both take the else branch and show the empty hint instead
        // of the list.
        if (datas != null && datas.isEmpty() == false) {
            WFLogUtil.iT(TAG,"refreshView22:"+datas);
            lv.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
            // A new adapter and listener are built on every refresh, so the ava and serverTimes
            // of the latest call decide click handling.
            couponListAdapter = new CouponListAdapter(mContext, datas, ava,serverTimes);
            lv.setAdapter(couponListAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WFLogUtil.iT(TAG,"couponListAdapter.selectPosition:"+couponListAdapter.selectPosition);
                    WFLogUtil.iT(TAG,"position:"+position);

                    CounponResult.DataBean.CouponBean couponBean = couponListAdapter.getItem(position);
                    // ava is captured from this refresh: for example, a refresh with ava false
                    // makes every tap show the toast, even when a listener is set.
                    if (itemClick != null && ava) {
                        // The tracking event and the user-center record, which uses the tapped
                        // coupon's id, are sent before the listener runs.
                        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SELECT_COUPON);
                        WFSubmitUserCenterDataUtils.submitData(mContext,"选择优惠劵","可使用优惠劵","任意优惠劵",couponBean.getId());
                        itemClick.onClick(couponBean);
                    } else {
                        Toast.makeText(mContext, mContext.getString(WFUniR.getStringId(mContext,"sdk_pay_pay_coupon_unava")), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            WFLogUtil.iT(TAG,"refreshView11:"+datas);
            lv.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Package-private, so only code in this package can supply a listener.
     */
    interface ItemClickListener {
        void onClick(CounponResult.DataBean.CouponBean couponBean);
    }

    public ItemClickListener getItemClick() {
        return itemClick;
    }

    public void setItemClick(ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }
}
