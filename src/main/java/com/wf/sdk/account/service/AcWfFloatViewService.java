/*
 * Bound service that owns at most one float view at a time and controls it through `FloatBinder`.
 * A client binds, calls `createFloat` with an Activity, then `show` or `hide`. `removeFloat`, or
 * the service's own destruction, destroys the view and drops the reference. `show`, `hide` and
 * `removeFloat` do nothing while no view exists.
 */
package com.wf.sdk.account.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.wf.sdk.account.view.AcWfFloatView;

/**
 * 悬浮按钮服务
 */
public class AcWfFloatViewService extends Service {

    private static final String TAG = AcWfFloatViewService.class.getSimpleName();

    /**
     * One binder instance is returned to every client that binds, so all of them act on the same
     * `mFloatView`.
     */
    private FloatBinder mBinder = new FloatBinder();
    private AcWfFloatView mFloatView;

    public class FloatBinder extends Binder {
        public void createFloat(Activity ctx) {
            // Assigns a new view built on the given Activity; nothing is shown until `show` is
            // called.
            mFloatView = new AcWfFloatView(ctx);
        }

        public void show() {
            if (null != mFloatView) {
                mFloatView.show();
            }
        }

        public void hide() {
            if (null != mFloatView) {
                mFloatView.hide();
            }
        }

        public void removeFloat() {
            if (null != mFloatView) {
                mFloatView.destroy();
                // Nulling after `destroy` makes repeated `removeFloat` calls and the later
                // `onDestroy` skip the view.
                mFloatView = null;
            }
        }

        public void reCreateFloat(Activity ctx) {
            mFloatView = new AcWfFloatView(ctx);

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //实例不为空移除悬浮view
        if (null != mFloatView) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }
}
