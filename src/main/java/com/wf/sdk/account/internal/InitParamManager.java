/*
 * Holds the AcWfInitParam passed by init and exposes its fields; the open flags are read through
 * AcWfAppUtil.open. Before initParam is called, every read works on a new default AcWfInitParam,
 * so nothing set on it is kept.
 */
package com.wf.sdk.account.internal;

import android.text.TextUtils;

import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.utils.AcWfAppUtil;

/**
 * 账号系统初始化基础信息
 * */
public class InitParamManager {

    private static InitParamManager sInstance;

    private AcWfInitParam mInitParam;

    public static InitParamManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitParamManager();
        }
        return sInstance;
    }

    private InitParamManager() {
    }

    public void initParam(AcWfInitParam param) {
        mInitParam = param;
    }

    public String getAppId() {
        return getInitParam().appId;
    }

    public String getChannel() {
        return getInitParam().channel;
    }

    public String getSubAppId() {
        return getInitParam().subAppId;
    }

    public boolean openFloatView() {
        return AcWfAppUtil.open(getInitParam().openFloatView);
    }

    public boolean openService() {
        return AcWfAppUtil.open(getInitParam().openService);
    }

    public boolean openUserCenter() {
        return AcWfAppUtil.open(getInitParam().openUserCenter);
    }

    public boolean secureKeyboard() {
        return AcWfAppUtil.open(getInitParam().secureKeyboard);
    }

    public boolean openTBLogin() {
        return AcWfAppUtil.open(getInitParam().openTBLogin);
    }

    public boolean showAccountCenter(){
        return AcWfAppUtil.open(getInitParam().showAccountCenter);
    }

    public String getUserCenterBaseUrl() {

        return getInitParam().userCenterBaseUrl;
    }

    public String accountURlVersion() {

        if (TextUtils.isEmpty(getInitParam().accountURlVersion)) {
            // A null or empty version falls back to "1.5.0".
            return "1.5.0";
        }
        return getInitParam().accountURlVersion;
    }


    public int floatViewLocation(){
        // Returned as stored; no check of its range happens here.
        return getInitParam().floatViewLocation;
    }

    public AcWfInitParam getInitParam() {
        // With no params stored, each call makes a new default object, so changes made on it are
        // lost.
        return mInitParam == null ? new AcWfInitParam() : mInitParam;
    }

}
