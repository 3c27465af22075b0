/*
 * Runs a repeating anti-addiction upload while the game is in the foreground, and only when the
 * stored auth status is not "1". init stores the activity, registers a lifecycle callback with
 * WFSDK and calls initTask, which builds a main-looper Handler and a WFAntiaddiUploadRunable on
 * first use and posts the runnable. onStop cancels pending work through stopHandler but keeps both
 * objects, so onStart can repost the same runnable at once. stopTask also drops them, so the next
 * start rebuilds them.
 */
package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.os.Handler;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

/**
 * 文件描述：防沉迷管理类
 */
public class WFAntiAddictionUtil {
    protected static final String TAG = WFAntiAddictionUtil.class.getSimpleName();


    private static WFAntiAddictionUtil instance;
    private Activity context;
    private WFAntiaddiUploadRunable uploadRunable;
    private Handler handler;

    /**
     * Set false on stop; onStart acts only when it was false, so repeated onStart calls never post
     * the runnable twice.
     */
    public static boolean isActive;//游戏是否在前台

    public final static String user_auth_status = "user_auth_status";


    //管理前后台工具类
    WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter() {
        @Override
        public void onStop() {
            WFLogUtil.iT(TAG, "onStop:");
            isActive = false;
            stopHandler();
        }

        @Override
        public void onStart() {
            WFLogUtil.iT(TAG, "onStart:");
            if (!isActive) {
                isActive = true;
                // Uploads resume only once user role data exists.
                if (WFUser.getInstance().getExtraData() != null) {
                    if (handler != null && uploadRunable != null) {
                        handler.postDelayed(uploadRunable, 0);
                    } else {
                        // No runnable yet, or it was dropped by stopTask: rebuild through
                        // initTask, which checks the auth status again.
                        initTask();
                    }
                }
            }
        }
    };



    /**
     * Lazy singleton without synchronization; the shared handler and runnable live here.
     */
    public static WFAntiAddictionUtil getInstance(){
           if (instance==null){
               instance=new WFAntiAddictionUtil();
           }
           return instance;
    }

    public void init(Activity context) {
        this.context=context;
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
        initTask();
    }

    /**
     * 数据上传
     */
    private void initTask() {
        WFLogUtil.iT(TAG, "user_auth_status = " + WFSPUtil.getString(context, user_auth_status, "1"));

        if (context != null && !context.isFinishing()) {
            // A missing status defaults to "1", so nothing is uploaded until a different status is
            // stored.
            if ("1".equals(WFSPUtil.getString(context, user_auth_status, "1"))) {
                return;
            }
        } else {
            return;
        }

        WFLogUtil.iT(TAG, "begin upload time task");

        if (handler != null && uploadRunable != null) {
            WFLogUtil.iT(TAG, "handler 正在运行，先停止再启动任务");
            // Cancels the in-flight request and queued posts before reposting, so only one upload
            // chain runs.
            stopHandler();
        } else {
            // Main looper, so run() and every postDelayed reschedule execute on the UI thread.
            handler = new Handler(context.getMainLooper());
            uploadRunable = new WFAntiaddiUploadRunable(handler, context);
        }

        handler.post(uploadRunable);
    }


    public void stopTask() {
        stopHandler();
        // Nulling both makes the next onStart go through initTask and build fresh objects.
        handler = null;
        uploadRunable = null;
    }


    private void stopHandler() {
        WFLogUtil.iT(TAG, "stopHandler");
        if (handler != null && uploadRunable != null) {
            uploadRunable.cancleTask();
            handler.removeCallbacks(uploadRunable);
        }
    }

}
