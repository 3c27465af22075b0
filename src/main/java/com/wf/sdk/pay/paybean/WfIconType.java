/*
 * Enum of payment icons, each pairing a drawable resource id with a display label read from string
 * resources. The constants resolve both values through the two static helpers when the enum first
 * initializes. Those helpers read the application from WFSDK, so that application must already be
 * available before any constant is touched.
 */
package com.wf.sdk.pay.paybean;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.pay.wfutils.WfResourceUtils;

public enum WfIconType {

    AliPay(getIconResId("pay_alipay"),getIconName("sdk_pay_pay_zfb")),
    WeiXin(getIconResId("pay_wx"),getIconName("sdk_pay_pay_wx")),
    YinLian(getIconResId("sdk_pay_game_pay_yinlian_icon"),getIconName("sdk_pay_pay_yl")),
    MyCard(getIconResId("sdk_pay_game_pay_mycard_icon"),getIconName("sdk_pay_pay_mc")),
    /**
     * The three MyCard entries share one drawable and differ only in their label.
     */
    MyCardVisa(getIconResId("sdk_pay_game_pay_mycard_icon"),getIconName("sdk_pay_pay_mc_visa")),
    MyCardTel(getIconResId("sdk_pay_game_pay_mycard_icon"),getIconName("sdk_pay_pay_mc_tel"));

    public int  iconResId;
    public String iconName;
    WfIconType(int iconResId, String iconName){
        this.iconResId = iconResId;
        this.iconName = iconName;
    }

    public static int  getIconResId(String name){
        return WfResourceUtils.getDrawableId(WFSDK.getInstance().getApplication(), name);
    }
    public  static String getIconName(String name){
        Context context = WFSDK.getInstance().getApplication();
       return context.getString(WfResourceUtils.getStringId(context, name));
    }

}
