/*
 * Holds one shared user callback and forwards each result to it; onFinish drops the result when no
 * callback is set, and a new setLoginCallBack replaces the earlier one.
 */
package com.wf.sdk.account.internal;

import com.wf.sdk.account.iwfcallback.AcWfUserCallback;
import com.wf.sdk.account.iwfcallback.AcWfUserResult;

/**
 * 客户端回调管理类
 */
public class CallBackManager {

    private static CallBackManager sInstance;
    private AcWfUserCallback mUserCallback;

    public static CallBackManager getInstance() {
        if (sInstance == null) {
            sInstance = new CallBackManager();
        }

        return sInstance;
    }

    private CallBackManager() {
    }

    public void setLoginCallBack(AcWfUserCallback mUserCallback) {
        this.mUserCallback = mUserCallback;
    }

    public void onFinish(AcWfUserResult userResult) {
        if (mUserCallback != null) {
            mUserCallback.onFinish(userResult);
        }
    }


}
