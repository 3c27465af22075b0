/*
 * Fetches the device OAID through the MSA SDK and reports exactly one outcome to an AppIdsUpdater.
 * getDeviceIds starts the SDK with this object as listener. Depending on the init code, it then
 * either reports non-support at once or arms a 4-second timeout on the main thread. OnSupport
 * turns the supplier's answer into the OAID or a sentinel string. Every path goes through
 * onFinish, whose hasCallBack guard lets only the first of the SDK result and the timeout reach
 * the listener. Sentinel strings arrive through OnIdsAvalid too, so listeners must compare the
 * value against the OAID_ constants.
 */
package com.bun.miitmdid.core.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "test";
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
        void OnIdsFail();
    }
    public final int TIME_OUT_MILLIS = 4000;
    public AppIdsUpdater _listener;
    public MiitHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }
    //启动服务
    public void getDeviceIds(Context cxt)
    {
        // Cleared per request so that an outcome delivered for an earlier call does not swallow
        // this one.
        hasCallBack = false;
        Log.i(TAG,"初始化oaid init  JLibrary.InitEntry");
        int errCode = this.initMdidSdk(cxt);
        Log.i(TAG,"获取oaid返回 code:" + errCode);
        // 1008614: the result is delivered later through OnSupport
        if (errCode != 1008614) {
            Log.i(TAG," oaid获取失败 oaid_nonsupport:");
            // Reported synchronously, before getDeviceIds returns, and no timeout is scheduled on
            // this path.
            onFinish(OAID_NONSUPPORT);
        } else {
            //获取oaid超时
            Handler mHandler = new Handler(Looper.getMainLooper());
            // Posted to the main looper, so the timeout fires on the UI thread even if
            // getDeviceIds was called elsewhere.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If OnSupport has already reported, the timer does nothing, and a later
                    // OnSupport after a timeout is ignored by onFinish.
                    if (!hasCallBack) {
                        Log.i(TAG," oaid获取超时 oaid_time_out:");
                        onFinish(OAID_TIME_OUT);
                    }
                }
            }, TIME_OUT_MILLIS);
        }
    }
    private int initMdidSdk(Context cxt)
    {
        return MdidSdkHelper.InitSdk(cxt,true, this);
    }
    /**
     * These three values are passed as the oaid argument of OnIdsAvalid, not through OnIdsFail.
     */
    public static final String OAID_EMPTY = "oaid_empty";
    public static final String OAID_NONSUPPORT = "oaid_nonsupport";
    public static final String OAID_TIME_OUT = "oaid_time_out";
    private boolean hasCallBack;
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier is treated like an explicit false, so nothing is read from it.
        if (_supplier == null || !isSupport) {
            //不支持oaid
            Log.i(TAG,"不支持获取oaId oaid_nonsupport:");
            onFinish(OAID_NONSUPPORT);
            return;
        }
        // get OAID, VAID or AAID
        String oaId = _supplier.getOAID();
        String vaId = _supplier.getVAID();
        String aaId = _supplier.getAAID();
        String text = "";
        text = text + "support: " +  (isSupport?"true":"false") + "\n";
        text = text + "oaId: " + oaId + "\n";
        Log.i(TAG,"获取oaId text:" + text);
        // TextUtils.isEmpty covers both null and "", and both map to OAID_EMPTY.
        if (!TextUtils.isEmpty(oaId)) {
            Log.i(TAG,"oaid获取成功:" + oaId);
            onFinish(oaId);
        } else {
            Log.i(TAG,"oaid获取到的值为空 oaid_empty:" + oaId);
            onFinish(OAID_EMPTY);
        }
    }

    private void onIdsFailCallback() {
        if (hasCallBack)return;
        hasCallBack = true;
        if (_listener != null) {
            _listener.OnIdsFail();
        }
    }
    private void onFinish(String oaid)
    {
        // First call wins: for example, OnSupport then the timer yields one OnIdsAvalid call
        // carrying the real OAID.
        if (hasCallBack)return;
        hasCallBack = true;
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
}
