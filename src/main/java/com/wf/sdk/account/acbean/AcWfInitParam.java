/*
 * Plain holder for init settings; until assigned, the int fields stay 0 and the strings stay null.
 */
package com.wf.sdk.account.acbean;

public class AcWfInitParam {

    public String appId;
    public String subAppId;
    public String channel;

    public int openService;
    public int openFloatView;
    public int floatViewLocation;
    public int secureKeyboard;
    public int openUserCenter;
    public String userCenterBaseUrl;

    public String accountURlVersion;

    public int openTBLogin;
    public int showAccountCenter;
}
