/*
 * Abstract base for one third-party payment method. It keeps WFIPay's plain pay and adds
 * overloads, with and without a coupon ID, that report success or failure through Callback.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

/**
 * 单个第三方支付方式，支付结果通过Callback回给支付中心
 */
public abstract class WFThirdPay implements WFIPay {

    public abstract void pay(WFPayParams params, Callback callback);

    public abstract void pay(WFPayParams params, String couponId, Callback callback);

    public interface Callback {
        void onPaySuccess();

        void onPayFailed();
    }
}
