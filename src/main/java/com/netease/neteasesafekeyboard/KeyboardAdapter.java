/*
 * Feeds a grid of keyboard keys from a list of maps. Each cell shows its map's "name" text, except
 * position 11, which hides the text and shows only the delete image.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数字键盘的格子：每项的 "name" 是按键文字，第 11 格为删除键
 */
public class KeyboardAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Map<String, String>> valueList;

    public KeyboardAdapter(Context context, ArrayList<Map<String, String>> valueList) {
        this.context = context;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every call sets both visibilities. Otherwise a reused delete cell
        // would keep its image when it is shown again as a digit.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
        }
        TextView key = (TextView) convertView.findViewById(R.id.btn_keys);
        View delete = convertView.findViewById(R.id.imgDelete);
        // Position 11 is the twelfth cell; with 12 entries it is the last one, and its "name"
        // entry is never shown.
        boolean isDelete = position == 11;
        key.setText(isDelete ? "" : valueList.get(position).get("name"));
        key.setVisibility(isDelete ? View.INVISIBLE : View.VISIBLE);
        delete.setVisibility(isDelete ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
