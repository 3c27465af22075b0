/*
 * Implements the payment interface; the constructor takes an Activity and pay receives a
 * WFPayParams object.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;

public class AccountWfPay implements WFIPay {
    public AccountWfPay(Activity activity) {
    }

    @Override
    public void pay(WFPayParams params) {
    }
}
