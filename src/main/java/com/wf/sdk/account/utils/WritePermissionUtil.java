/*
 * Requests WRITE_EXTERNAL_STORAGE for saving screenshots and reports the outcome through a
 * WritePermissionCallback set beforehand. requestPermissionWrite reports granted at once when the
 * permission is already held. Otherwise, on the first attempt only, it shows an explanation dialog
 * on the main thread and shortly after triggers the system request; on later attempts it reports
 * denied without asking again. The host must forward its permission result to
 * onRequestPermissionsResult, which closes the dialog and fires the callback. A stored boolean
 * preference records whether that first request has happened.
 */
package com.wf.sdk.account.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPermissionUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionWarningDialog;

public class WritePermissionUtil {
    private final String TAG = WritePermissionUtil.class.getSimpleName();

    /**
     * Optional; onGranted and onDenied do nothing while it is null.
     */
    private WritePermissionCallback mCallback;
    /**
     * Static, so it is shared by all instances, and onRequestPermissionsResult dismisses whichever
     * dialog was created last.
     */
    private static PermissionWarningDialog mDialog;

    // 是否第一次申请写文件权限
    protected final String isFirstRequestScreenshots = "isFirstRequestScreenshots";

    public interface WritePermissionCallback {
        void onGranted();
        void onDenied();
    }

    public void setWritePermissionCallback(WritePermissionCallback callback) {
        mCallback = callback;
    }

    public void requestPermissionWrite(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            WFLogUtil.iT(TAG, "没有write权限");

            // The preference defaults to true, so the first call takes the dialog path. Once
            // requestPermission clears it, every later call without the permission goes straight
            // to onDenied with no prompt.
            if (WFSPUtil.getBoolean(activity, isFirstRequestScreenshots, true)) {
                WFLogUtil.iT(TAG, "第一次，直接申请WRITE_EXTERNAL_STORAGE");
                // 第一次申请，展示弹窗，延迟后申请文件读写权限
                preRequestPermission(activity);
            } else {
                onDenied();
            }
        } else {
            WFLogUtil.iT(TAG, "有write权限");
            // The success toast appears only on this already-granted path and is shown before the
            // callback.
            AcWfAppUtil.toastWithResource(activity, "account_string_screenshot_success");
            onGranted();
        }
    }

    private void onGranted() {
        if (mCallback != null) {
            mCallback.onGranted();
        }
    }

    private void onDenied() {
        if (mCallback != null) {
            mCallback.onDenied();
        }
    }

    /**
     * 展示提示弹窗后申请权限
     *
     * @param context
     */
    private void preRequestPermission(final Activity context) {
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new PermissionWarningDialog(context);
                mDialog.show();
                mDialog.setTips(WFCacheUtil.getPopupContentObject().optString("storageAuthorityContent"));

                // The handler is created on the main thread, so the delayed request runs after the
                // dialog's show call and the dialog is up before the system prompt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPermission(context);
                    }
                }, 20);
            }
        });
    }

    private void requestPermission(Activity activity) {
        // The flag is cleared before the system request is made, so the explanation dialog is not
        // shown again even if no result ever arrives.
        WFSPUtil.setBoolean(activity, isFirstRequestScreenshots, false);
        ActivityCompat.requestPermissions(WFSDK.getInstance().getContext(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WFPermissionUtil.requestCodeWriteScreenshots);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 写文件权限申请结果回调
        if (requestCode == WFPermissionUtil.requestCodeWriteScreenshots) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // An empty result array fires neither callback. Only the first entry is read because a
            // single permission is requested.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WFLogUtil.iT(TAG, "文件读取 已经获取对应权限");
                    onGranted();
                } else {
                    WFLogUtil.iT(TAG, "文件读取 未获取到授权，弹出权限说明框");
                    onDenied();
                }
            }
        }
    }
}
