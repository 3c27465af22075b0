/*
 * Backs a list of payment choices with one row per PayItem, each row showing the item's icon, its
 * name and a radio button. Only the row at selectPosition is shown as checked;
 * changeSelectPosition moves the mark and redraws the list. Layout and view ids are looked up by
 * resource name through WfResourceUtils.
 */
package com.wf.sdk.pay.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wf.sdk.pay.paybean.PayItem;
import com.wf.sdk.pay.wfutils.WfResourceUtils;

import java.util.List;

public class WfPayAdapter extends BaseAdapter {


    private Context context;
    private List<PayItem> payItems ;
    /**
     * Defaults to 0, so the first item appears selected before any call to changeSelectPosition.
     * No range check is made.
     */
    private int selectPosition = 0;

    public WfPayAdapter(Context context,List<PayItem> payItems){
        this.context = context;
        this.payItems = payItems;
    }
    @Override
    public int getCount() {
        return payItems.size();
    }

    @Override
    public Object getItem(int position) {
        return payItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayItem item = payItems.get(position);

        ViewHolder holder;

        // Rows are inflated once and then recycled. The ViewHolder stored in the tag avoids
        // repeating the findViewById lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).
                    inflate(WfResourceUtils.getLayoutId(context,"sdk_pay_game_pay_listitem"),parent,false);

            holder = new ViewHolder();
            holder.imgPayItemIcon = convertView.findViewById(WfResourceUtils.getId(context,"imgPayItemIcon"));
            holder.tvPayItemIconName = convertView.findViewById(WfResourceUtils.getId(context,"tvPayItemIconName"));
            holder.rbPaySelect = convertView.findViewById(WfResourceUtils.getId(context,"rbPaySelect"));

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //初始化数据

        holder.imgPayItemIcon.setImageResource(item.iconType.iconResId);
        holder.tvPayItemIconName.setText(item.iconType.iconName);

        // Both branches are needed: a recycled row still carries the checked state of the item it
        // showed before. For example, a row moving from position 0 to position 3 would otherwise
        // stay checked.
        if (selectPosition == position) {
            holder.rbPaySelect.setChecked(true);
        }else {
            holder.rbPaySelect.setChecked(false);
        }

        return convertView;
    }

    public void changeSelectPosition(int position) {
        this.selectPosition = position;
        // Redraws the visible rows so the old row is unchecked and the new one is checked.
        this.notifyDataSetChanged();
    }

    /**
     * Holds the three child views of one row. It is attached to the row view as its tag.
     */
    class ViewHolder {

        ImageView imgPayItemIcon;
        TextView tvPayItemIconName;
        RadioButton rbPaySelect;


    }





}
