/*
 * List adapter for saved account names, with one name and one delete icon per row. Tapping the
 * name reports a selection through ClickCallback. Tapping the icon removes the name from the
 * backing list, reports the deletion and redraws. Rows are reused by keeping a ViewHolder in each
 * view's tag.
 */
package com.wf.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.utils.AcWfResourceUtils;

import java.util.List;

public class AccountsAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row bound most recently; listeners capture a local copy instead,
     * because this field is reassigned for every row.
     */
    ViewHolder viewHolder = null;
    /**
     * The caller's list is stored, not copied, so deletions here also change the caller's list.
     */
    private List<String> users;
    private ClickCallback mClickCallback;

    public void setClickCallback(ClickCallback callback) {
        this.mClickCallback = callback;
    }

    public AccountsAdapter(List<String> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    public interface ClickCallback {
        void onSelect(String content);

        void onDelete(String content);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Context context = parent.getContext();
            convertView = View.inflate(context, AcWfResourceUtils.getLayoutId(context, "adapter_account_list"), null);
            viewHolder.textView = convertView.findViewById(AcWfResourceUtils.getId(context, "tv_account_list_username"));
            viewHolder.imageView = convertView.findViewById(AcWfResourceUtils.getId(context, "iv_account_list_delete"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows may have been disabled by an earlier tap, so every bind re-enables both
        // views.
        viewHolder.textView.setEnabled(true);
        viewHolder.textView.setClickable(true);
        viewHolder.imageView.setEnabled(true);
        viewHolder.imageView.setClickable(true);


        final String userName = users.get(position);
        // The final local lets each row's listeners keep that row's own holder after the field
        // moves on to other rows.
        final ViewHolder holder = viewHolder;
        viewHolder.textView.setText(userName);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is disabled before deleting so it cannot be selected during removal;
                // with no callback set, the row is only disabled and the list is unchanged.
                holder.textView.setEnabled(false);
                holder.textView.setClickable(false);
                if (mClickCallback != null) {
                    // Removal is by value, so with duplicate names the first equal entry is
                    // removed.
                    users.remove(userName);
                    mClickCallback.onDelete(userName);
                    // Redraws so getCount reflects the shorter list.
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a selection, this row's delete icon stays disabled until the row is bound
                // again.
                holder.imageView.setEnabled(false);
                holder.imageView.setClickable(false);
                if (mClickCallback != null) {
                    mClickCallback.onSelect(userName);
                }
            }
        });
        return convertView;
    }
}
