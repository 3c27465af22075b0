/*
 * Base for payment pages: it keeps the activity and params, then calls the subclass's initView
 * from the constructor, so initView runs before subclass field initializers.
 */
package com.wf.sdk.pay.view;

import android.app.Activity;
import android.view.View;

import com.wf.sdk.obj.WFPayParams;

public abstract class PayBasePage {

    public Activity mContext;
    public WFPayParams mParams;

    public PayBasePage(Activity mContext, WFPayParams mParams) {
        this.mContext = mContext;
        this.mParams = mParams;
        initView();
    }


    public abstract View initView();

    public void refreshView(String data){

    }


}
