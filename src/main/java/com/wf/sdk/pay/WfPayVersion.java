package com.wf.sdk.pay;

/**
 * 通用支付模块的版本号
 */
public class WfPayVersion {


    //SDK版本号
    public static String SDK_VERSION  = "1.1.1";



}
