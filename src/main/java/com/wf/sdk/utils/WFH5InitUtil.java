/*
 * Runs a startup chain. initPersion may ask for READ_PHONE_STATE; getOaid then calls
 * WFDeviceUtil.initOaid, its callback calls WFApiClientUtil.checkUpdate, and that callback finally
 * calls the caller's callback. The permission answer comes back through activityCallbackAdapter,
 * which initPersion registers with WFSDK before requesting, so the chain resumes in
 * onRequestPermissionsResult. Because the singleton stores only the latest caller callback, a
 * second initPersion replaces the first.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFApiClientUtil;

public class WFH5InitUtil {

    private static final String TAG = WFH5InitUtil.class.getSimpleName();

    private WFICommonResultCallBack commonResultCallBack;

    private static WFH5InitUtil instance;

    /**
     * Created on first call; every caller shares this instance and its stored callback.
     */
    public static WFH5InitUtil getInstance() {
        if (null == instance) {
            instance = new WFH5InitUtil();
        }
        return instance;
    }

    /**
     * 初始化权限
     *
     * @param activity 游戏界面上下文对象
     */
    public void initPersion(Activity activity, WFICommonResultCallBack commonResultCallBack) {

        this.commonResultCallBack = commonResultCallBack;
        // Registered before any request so the permission result can reach the adapter through
        // WFSDK.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);

        // Below API 23 permissions are granted at install, so the chain goes straight to the OAID
        // lookup.
        if (Build.VERSION.SDK_INT < 23) {
            getOaid(activity);
            return;
        }

        int permission_READ_PHONE_STATE = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        WFLogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
        if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED) {
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
            // A WFSPUtil flag, true by default, marks the first request, and requestReadPhoneState
            // clears it. After that, shouldShowRequestPermissionRationale separates the cases:
            // true asks again, false continues the chain without the permission.
            if (WFSPUtil.getBoolean(activity, WFPermissionUtil.FirstRequestReadPhoneStateKey, true)) {
                WFLogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
                requestReadPhoneState(activity);
            } else {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    WFLogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
                    requestReadPhoneState(activity);
                } else {
                    WFLogUtil.iT(TAG, "被拒绝，且点击不再提示的");
                    getOaid(activity);
                }
            }
        } else {
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
            getOaid(activity);
        }
    }

    private static void requestReadPhoneState(Activity activity) {
        // Clearing the flag before asking sends the next initPersion down the rationale path. The
        // request code must match the adapter's switch case.
        WFSPUtil.setBoolean(activity, WFPermissionUtil.FirstRequestReadPhoneStateKey, false);
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WFPermissionUtil.readPhoneState);
    }

    WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            WFLogUtil.iT(TAG, "requestCode:" + requestCode);
            for (int i = 0; i < grantResults.length; i++) {
                WFLogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
            }

            switch (requestCode) {
                case WFPermissionUtil.readPhoneState:
                    WFLogUtil.iT(TAG, "PermissionUtil.readPhoneState ； grantResults.length=" + grantResults.length);
                    // Granted and denied both call getOaid, so the chain continues either way. An
                    // empty grantResults, as after an interrupted request, calls nothing and the
                    // chain stops here.
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
                            getOaid(WFSDK.getInstance().getContext());
                        } else {
                            WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                            getOaid(WFSDK.getInstance().getContext());
                        }
                    }
                    break;
            }
        }
    };


    private void getOaid(Activity context) {
        WFLogUtil.iT(TAG, "onInitRequestPermissonResult");
        // The update check runs only inside initOaid's callback, so the OAID is cached before it
        // starts.
        WFDeviceUtil.initOaid(context, new WFICommonResultCallBack() {
            @Override
            public void onResult() {
                checkUpdate(context);
            }
        });
    }

    private void checkUpdate(Activity activity) {
        WFApiClientUtil.checkUpdate(activity, new WFICommonResultCallBack() {
            @Override
            public void onResult() {
                onPermissionResultCallback();
            }
        });
    }

    private void onPermissionResultCallback() {
        // A null callback is tolerated; the chain then ends without notifying anyone.
        if (this.commonResultCallBack != null) {
            this.commonResultCallBack.onResult();
        }
    }
}
