/*
 * Pairs an icon type with a boxed pay type for one payment-list entry; both public fields can be
 * reassigned.
 */
package com.wf.sdk.pay.paybean;

/**
 * 支付方式列表的一行：图标和支付类型
 */
public class PayItem {
    public WfIconType iconType;
    public Integer payType;

    public PayItem(WfIconType iconType, Integer payType) {
        this.iconType = iconType;
        this.payType = payType;
    }
}
