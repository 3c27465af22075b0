/*
 * Asks for READ_PHONE_STATE when the app starts and tells a callback once a decision is reached.
 * initPermission stores the callback and registers activityCallbackAdapter with WFSDK. It then
 * either reports at once or shows a warning dialog and issues the system request. The choice
 * depends on whether the permission is granted, on a stored first-request flag and on the
 * rationale check. The adapter receives the result, dismisses the static warning dialog and, on
 * denial, shows an explanation dialog that can open app settings. It calls the callback whether
 * the permission was granted or refused.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;
import com.wf.sdk.view.PermissionWarningDialog;

/**
 * 权限申请工具类
 */
public class WFPermissionUtil {
    private static final String TAG = WFPermissionUtil.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is public too, so other instances can exist,
     * each with its own callback and adapter.
     */
    private static WFPermissionUtil instance;
    /**
     * Static so the static preRequestPermission and the adapter share it: set when the warning is
     * shown, dismissed when the readPhoneState result arrives.
     */
    private static PermissionWarningDialog mDialog;

    //首次申请的类型
    public static final int initType = 1;
    //写数据权限
    public static final int WRITE = 2;
    //读取手机状态权限
    public static final int readPhoneState = 3;
    //申请截屏权限
    public static final int requestCodeWriteScreenshots = 22;
    //写保存图片的权限
    public static final int WRITESavePhoto = 10001;

    // 标记是否是第一次申请READ_PHONE_STATE权限
    public static String FirstRequestReadPhoneStateKey = "isFirstRequestReadPhoneState";

    /**
     * Set by initPermission and invoked through onPermissionCallBack; when it is null, reaching a
     * decision notifies nobody.
     */
    private WFICommonResultCallBack callback;

    public static WFPermissionUtil getInstance() {

        if (instance == null) {
            instance = new WFPermissionUtil();
        }

        return instance;
    }

    public WFPermissionUtil() {

    }

    /**
     * android 6.0动态权限里面，应用一开始就需要获取READ_PHONE_STATE权限的一种想法
     */
    public void initPermission(Activity activity, WFICommonResultCallBack callback) {

        // Stored first because every outcome, including the later asynchronous result, ends in
        // onPermissionCallBack.
        this.callback = callback;

        // Must be registered before any request, or the result would not reach
        // activityCallbackAdapter.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
        //先获取读取手机状态信息的权限
        int permission_READ_PHONE_STATE = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        WFLogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);

        // Already granted: the callback fires synchronously and no dialog or request is made.
        if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED) {
            //已经获取该权限
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
            onPermissionCallBack();
        } else {
            //未获取该权限
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 未同意");

            //1、检测是否是第一次申请权限
            if (WFSPUtil.getBoolean(activity, FirstRequestReadPhoneStateKey, true)) {
                //是第一次申请

                //直接申请权限
                WFLogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
                // The stored flag defaults to true, so a missing key counts as a first request;
                // requestReadPhoneState clears it before asking.
                preRequestPermission(activity);
            } else {
                //不是第一次申请

                //先判断是否用户在拒接权限时是否点击“不再提示的选项”
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);

                // The rationale check is true after a plain denial and false once the user chose
                // not to be asked again, so only the first case is asked again.
                if (shouldShowRequestPermissionRationale) {
                    WFLogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
                    //没有点击不再提示的情况下直接申请权限
                    preRequestPermission(activity);
                } else {
                    WFLogUtil.iT(TAG, "被拒绝，且点击不再提示的");
                    // Permanently refused: no dialog and no request, and the caller is told to
                    // continue.
                    onPermissionCallBack();
                }
            }
        }
    }

    /**
     * 在申请权限前，告知用户申请权限的目的
     */
    private static void preRequestPermission(final Activity context) {
        // Dialog creation must run on the main thread, and the request is scheduled from there as
        // well.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new PermissionWarningDialog(context);
                mDialog.show();
                //设置内容
                String tipsContent = WFCacheUtil.getPopupContentObject().optString("deviceAuthorityContent");
                mDialog.setTips(tipsContent);
                // Handler() binds to the current (main) looper; the request is posted 20 ms after
                // the dialog is shown and its text set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //申请权限
                        requestReadPhoneState(context);
                    }
                }, 20L);
            }
        });
    }

    /**
     * 申请 READ_PHONE_STATE 权限
     */
    private static void requestReadPhoneState(Activity activity) {

        //设置不是第一次申请权限（不管用户是否同意）
        WFSPUtil.setBoolean(activity, FirstRequestReadPhoneStateKey, false);

        // The answer comes back through WFSDK's activity callback to activityCallbackAdapter with
        // request code readPhoneState (3).
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, readPhoneState);
    }

    /**
     * 权限说明框：去设置打开应用详情，另一按钮关闭
     */
    private static void showPermissionDes(final Activity activity) {
        // Left button dismisses and opens the app's detail settings via WFDeviceUtil; right button
        // only dismisses.
        final PermissionTipsDialog dialog = new PermissionTipsDialog(activity);
        dialog.setDialogListener(new PermissionTipsDialog.IDialogListener() {
            @Override
            public void leftClick(View v) {
                dialog.dismiss();
                WFDeviceUtil.getAppDetailSettingIntent(activity);
            }

            @Override
            public void rightClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Text is set after show(), using the same popup key as the warning dialog.
        dialog.setPermissionDes(WFCacheUtil.getPopupContentObject().optString("deviceAuthorityContent"));
    }

    private void onPermissionCallBack() {
        if (callback != null) {
            callback.onResult();
        }
    }

    /**
     * Registered with WFSDK in initPermission; only request code readPhoneState is acted on, other
     * codes only reach the super implementation.
     */
    WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            WFLogUtil.iT(TAG, "requestCode:" + requestCode);
            // Logs each permission beside its result, relying on both arrays being index-aligned.
            for (int i = 0; i < grantResults.length; i++) {
                WFLogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
            }
            switch (requestCode) {
                case readPhoneState: {//读取手机 权限
                    WFLogUtil.iT(TAG, "PermissionUtil.readPhoneState ； grantResults.length=" + grantResults.length);
                    // mDialog was set by preRequestPermission, which runs before every
                    // readPhoneState request this class makes.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // With an empty grantResults neither branch runs and the callback is not
                    // invoked.
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
                            //已经获取该权限
                            onPermissionCallBack();
                        } else {
                            WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                            // On denial the explanation dialog goes on WFSDK's context, and the
                            // callback still runs, so the caller proceeds without the permission.
                            showPermissionDes(WFSDK.getInstance().getContext());
                            onPermissionCallBack();
                        }
                    }
                }
                break;
            }

        }
    };
}
