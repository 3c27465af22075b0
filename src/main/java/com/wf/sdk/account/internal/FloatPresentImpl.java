/*
 * Binds the floating-view service to the Application and passes show and hide to its binder.
 * CreateFloat stores the Activity, builds the intent and connection once, binds and sets
 * isCreateFloat at once. The binder only arrives later in onServiceConnected, which creates the
 * float for the stored Activity, so show and hide do nothing until then. destoryFloat unbinds and
 * resets the state, so the next CreateFloat builds a new connection.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.utils.WFLogUtil;

/**
 * 悬浮窗管理类
 */
public class FloatPresentImpl {
    private Intent floatServiceIntent;
    /**
     * Null until the service connects; showFloat and hideFloat skip the call while it is null.
     */
    private AcWfFloatViewService.FloatBinder mFloatBinder;
    //服务
    private ServiceConnection floatSConnection;

    /**
     * True as soon as the bind is requested, before the service has connected.
     */
    private boolean isCreateFloat = false;

    private Activity mActivity;

    protected static final String TAG = FloatPresentImpl.class.getSimpleName();

    private static FloatPresentImpl sInstance;

    /**
     * Synchronized, so concurrent first calls get one instance.
     */
    public synchronized static FloatPresentImpl getInstance() {
        if (sInstance == null) {
            sInstance = new FloatPresentImpl();
        }

        return sInstance;
    }


    public void CreateFloat(Activity activity) {
        mActivity = activity;

        WFLogUtil.iT(TAG, "CreateFloat ");
        if (floatServiceIntent == null) {
            floatServiceIntent = new Intent(activity, AcWfFloatViewService.class);
            floatSConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (mFloatBinder != null) {
                        // On disconnect the last binder removes the float it created.
                        mFloatBinder.removeFloat();
                    }
                }
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    WFLogUtil.iT(TAG, "onServiceConnected ");
                    mFloatBinder = (AcWfFloatViewService.FloatBinder) service;
                    mFloatBinder.createFloat(mActivity);
                }
            };
        }
        // Bound through the Application context, so the binding is not tied to the Activity; each
        // CreateFloat call binds again with the same connection.
        activity.getApplication().bindService(floatServiceIntent, floatSConnection,
                Context.BIND_AUTO_CREATE);

        isCreateFloat = true;
    }

    public boolean isCreateFloat() {
        return isCreateFloat;
    }

    public void hideFloat(Activity activity) {
        if (isCreateFloat) {
            if (mFloatBinder != null) {
                mFloatBinder.hide();
            }
        }
    }

    public void showFloat() {
        if (isCreateFloat) {
            if (mFloatBinder != null) {
                mFloatBinder.show();
            }
        }
    }

    //activity销毁的时候解绑悬浮窗服务
    public void destoryFloat() {
        WFLogUtil.iT(TAG, "destoryFloat");
        if (floatSConnection != null) {
            // mActivity is set whenever floatSConnection is, since CreateFloat sets both, so it is
            // non-null here.
            mActivity.getApplication().unbindService(floatSConnection);
            floatSConnection = null;
            isCreateFloat = false;
            floatServiceIntent = null;
            mActivity = null;
        }
    }
}
