/*
 * Callback contract through which a list passes the clicked view to its handler.
 */
package com.wf.sdk.pay.interfaces;

import android.view.View;

/**
 * 列表的点击接口
 */
public interface IViewOnclick {
    void onViewClick(View view);
}
