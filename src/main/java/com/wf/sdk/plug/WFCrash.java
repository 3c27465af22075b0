/*
 * Installs itself as the process-wide uncaught-exception handler when the "openCrash" config is 1.
 * It turns each crash into a JSON report of device, app and game-state fields and posts reports to
 * the crash-upload URL. Reports not yet accepted are kept in preferences under one key as a dated
 * JSON array, and init() resends that backlog on a background thread. Errors reported by the game
 * come in through cpSaveCrashInfo(), which uploads on an AsyncTask and adds the report to the
 * stored array when the upload does not succeed. getDeviceInfo() (via init()) and
 * initCrashDeviceInfo() fill the fields that getBaseData() copies into every report, so they must
 * run before reports are built or those keys carry null or zero.
 */
package com.wf.sdk.plug;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.dbevent.WFUploadEventRunnable;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFPreferencesHelper;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCrash implements Thread.UncaughtExceptionHandler {
    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static WFCrash instance;
    private static final String TAG = WFCrash.class.getSimpleName();
    /**
     * Read once at construction; when it is null, uncaughtException() ends the process without
     * uploading.
     */
    private Context mContext = WFSDK.getInstance().getApplication();
    /**
     * The handler that was installed before this one; uncaughtException() passes a crash to it
     * when handleException() returns false.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private WFPreferencesHelper mPreferencesHelper;
    private static final String ERROR_LOG = "error_log";
    private static final String EXTRA_MSG_KEY = "error_msg";
    /**
     * Reports waiting for upload: upLoadInfo() appends to it and removes accepted entries, and
     * uncaughtException() writes whatever is left back to preferences.
     */
    ArrayList<JSONObject> list = new ArrayList<>();
    /**
     * Latest game-reported entry not yet known to be accepted; set in doInBackground(), cleared on
     * success or once stored, and saved by onStop() if still set.
     */
    private JSONObject json;

    private int sdkAppid;
    private int sub_sdkAppid;
    private int channelid;
    private int channelChildId;
    private String sid;
    private String version_name;
    private int version_code;
    private String imei;
    private String android_id;
    private String net_type;
    private String phone_model;
    private String os_version_name;
    private String imsi;
    private String sdk_version;
    private String sdk_version_account;
    private String sdk_version_pay;
    private String lang;
    private long runtime_milliseconds;
    private String cp_serverId;
    private String cp_roleid;
    private String mem_info;
    private String cpu_info;
    private long first_startup_time;
    /**
     * Session start time read from preferences; d8 in each report is now minus this value, and it
     * is the upload-timing base when crashStart is 0.
     */
    private long currentTimeMillis;
    /**
     * Stays 0 until a crash happens, so a 0 here means the upload came from the startup backlog.
     */
    private long crashStart;
    private String iccid;

    public static WFCrash getInstance() {
        if (instance == null) {
            instance = new WFCrash();
        }
        return instance;
    }

    private WFCrash() {

    }


    public void init() {
        // Any other value leaves the system handler in place and sends no backlog.
        if (WFSDK.getInstance().getIntConfig("openCrash")==1) {
            WFLogUtil.iT(TAG, "init()");
            getDeviceInfo();
            // Saved before replacing it so uncaughtException() can still pass crashes to the
            // previous handler.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mPreferencesHelper = new WFPreferencesHelper(WFSDK.getInstance().getApplication(), ERROR_LOG);
            // The empty default means no backlog is stored.
            String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");

            WFLogUtil.iT(TAG, "msg:" + msg);//测试
            if (!TextUtils.isEmpty(msg)) {
                // The backlog is posted over the network, so it runs off the calling thread.
                Thread thread = new Thread() {
                    public void run() {
                        // With a stored value "D--[{...}]", index 0 is "D" and the limit-2 split
                        // gives "[{...}]" even if the JSON contains "--".
                        String errDate = msg.split("--")[0];
                        String errorMsg = msg.split("--", 2)[1];
                        WFLogUtil.iT(TAG, "errDate:" + errDate);//测试
                        WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);//测试
                        try {
                            JSONArray existJson = new JSONArray(errorMsg);
                            WFLogUtil.iT(TAG, "json:" + existJson);//测试
                            // Parsed entries join the shared list, so a crash later in this
                            // process sees them as well.
                            upLoadInfo(existJson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }

            /*设置生命周期回调：在onStop()中将尚未上传成功的异常信息保存到SP*/
            WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
                @Override
                public void onStop() {
                    // Runs as the SDK's activity stops; json is null once its entry was accepted
                    // or already stored.
                    super.onStop();

                    WFLogUtil.iT(TAG, "onStop json:" + String.valueOf(json));
                    if (json != null) {
                        saveCrashInfoTOSP(WFSDK.getInstance().getApplication(), json);
                    }
                }

            });
        }
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // Start point for the upload-duration log in upLoadInfo().
        crashStart = System.currentTimeMillis();
        WFLogUtil.iT(TAG, "crashStart:" + crashStart);
        // handleException() returns false only for a null throwable, so in every other case this
        // branch handles the crash and the process is ended here.
        if (handleException(ex) && mDefaultHandler != null) {
            WFLogUtil.iT(TAG, "处理异常");

            // A Handler needs a looper from the context, so without one the process is ended at
            // once and the report thread started in handleException() may not finish.
            if (mContext == null) {
                if (WFSDK.getInstance().getContext() != null) {
                    WFSDK.getInstance().getContext().finish();
                }
                Process.killProcess(Process.myPid());
                System.exit(0);
                return;
            }
            try {
                // Posts the event-upload runnable on the main looper; the 3000 ms sleep gives it
                // and the report thread time to run before the process is killed.
                Handler handler = new Handler(mContext.getMainLooper());
                WFUploadEventRunnable uploadSuspendEventRunnable = new WFUploadEventRunnable(handler, mContext);
                handler.post(uploadSuspendEventRunnable);
                Thread.sleep(3000);
            } catch (Exception error) {
                WFLogUtil.iT(TAG, "error : " + error);
            }
            // Entries still in the list were not accepted by upLoadInfo(), so they are written
            // back for the next init() to resend.
            if (list.size() > 0) {
                JSONArray jsonArr = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    jsonArr.put(list.get(i));
                }

                String errDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                // Stored format is "<date>--<JSON array>". Every reader splits at the first "--"
                // and parses the rest as the array, which may itself hold "--".
                mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate + "--" + jsonArr.toString());

            }
            // The SDK activity is finished before the process is killed.
            if (WFSDK.getInstance().getContext() != null) {
                WFSDK.getInstance().getContext().finish();

            }
            Process.killProcess(Process.myPid());
            System.exit(0);

        } else {
            WFLogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
            mDefaultHandler.uncaughtException(thread, ex);

        }


    }

    /**
     * 主要是处理异常 错误信息上传以及存储
     */
    private boolean handleException(final Throwable ex) {
        // Returning false makes uncaughtException() pass the crash to the previous handler.
        if (ex == null) {
            WFLogUtil.iT(TAG, "Throwable StackTrace is null");
            return false;
        }


        // Building and posting the report happen on a new thread; the caller only waits for it
        // through its fixed sleep.
        Thread thread = new Thread() {
            @Override
            public void run() {
                WFLogUtil.iT(TAG, "new Thread_start--ex：" + ex);//测试
                JSONArray jsonArray = saveCrashInfo(mContext, ex);
                if (jsonArray != null) {
                    String errDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());

                    // Stored before the upload starts, so the report survives if the process dies
                    // mid-upload; upLoadInfo() removes the key only when every entry is accepted.
                    mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate + "--" + jsonArray.toString());
                    try {
                        upLoadInfo(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                WFLogUtil.iT(TAG, "new Thread_end--ex:" + ex);//测试
            }
        };
        thread.start();
        // Returns as soon as the thread starts, not when the upload ends.
        return true;
    }


    /**
     * 这个方法比较复杂    先是上次未上传成功的失败错误信息 放在一起来上传
     * 如果数组中有上传失败 则存起来下次启动上传  直到成功位置  然后清次SP文件中的值
     */
    private void upLoadInfo(JSONArray json) throws JSONException {
        WFLogUtil.iT(TAG, "json:" + json.toString());//测试
        WFLogUtil.iT(TAG, "json.length:" + json.length());//测试
        // Entries are appended, so the list holds this array plus anything left from earlier
        // calls.
        for (int i = 0; i < json.length(); i++) {
            JSONObject entry = (JSONObject) json.get(i);
            list.add(entry);

        }
        for (int i = 0; i < list.size(); i++) {
            // Entries are posted one at a time, in list order.
            JSONObject result = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_CRASH_UPLOAD, list.get(i).toString());
            // No response stops the loop; remaining entries stay in the list and in preferences.
            if (result == null) {
                return;
            }
            // A code of "0" means the server accepted the entry.
            if ("0".equals(result.optString("code"))) {
                WFLogUtil.iT(TAG, "上传成功：" + list.get(i));
                if (list.size() > 0) {
                    list.remove(i);
                }
                // The stored key is removed only when the list is empty; after a partial success
                // the stored string is left unchanged.
                if (list.size() == 0) {
                    mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
                    long crashEnd = System.currentTimeMillis();
                    // After a startup resend crashStart is 0, so the time is measured from session
                    // start instead of from the crash.
                    long cycle = crashEnd - (crashStart == 0 ? currentTimeMillis : crashStart);
                    WFLogUtil.iT(TAG, "上传完毕:" + crashEnd);
                    WFLogUtil.iT(TAG, "上传需要的时间:" + cycle);
                }
                // Removing index i shifts later entries down, so i is stepped back: with [A, B], A
                // is accepted at i=0, i goes to -1 and then 0, and B is posted next.
                i--;
            } else {
                // A rejected entry stays in the list and the loop moves to the next one.
                WFLogUtil.iT(TAG, "上传失败：" + result);
            }
        }
    }

    /**
     * Returns the stored backlog with the new report appended; if the stored JSON fails to parse,
     * the exception skips the rest and null is returned, so handleException() stores and sends
     * nothing.
     */
    public JSONArray saveCrashInfo(Context context, Throwable ex) {
        JSONArray jsonArray = null;
        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        WFLogUtil.iT(TAG, "msg:" + msg);//测试
        try {
            if (!TextUtils.isEmpty(msg)) {
                String errDate = msg.split("--")[0];
                String errorMsg = msg.split("--", 2)[1];
                WFLogUtil.iT(TAG, "errDate:" + errDate);//测试
                WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);//测试

                jsonArray = new JSONArray(errorMsg);
            } else {
                WFLogUtil.iT(TAG, "SP中没有错误信息。。。");
                jsonArray = new JSONArray();
            }



            mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + "," + WFDeviceUtil.getCurrAppUsageMemory(mContext);
            // Removes whitespace and every B or b, then upper-cases: "512 mb" becomes "512m" and
            // then "512M".
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();

            net_type = WFDeviceUtil.getNetworkState(mContext);
            // "1" is used for role and server when the user has no extra data.
            cp_roleid = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getRoleID();

            cp_serverId = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getServerID() + "";
//                sdk版本
            sdk_version = WFGameState.sdkVersionCk == null ? "1.0.0" : WFGameState.sdkVersionCk;
            // Unset SDK versions are reported as "1.0.0".
            sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0" : WFGameState.sdkVersionAccount;
            sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;

            JSONObject objectBase = new JSONObject();
            // getBaseData() fills and returns the same object.
            objectBase = getBaseData(objectBase);
            objectBase.put("e8", 'c' + "" + 'k');
            // The top frame gives the throw site's class, line and method; with an empty trace
            // these three keys are left out.
            if (ex.getStackTrace().length != 0) {
                objectBase.put("e2", ex.getStackTrace()[0].getClassName());
                objectBase.put("e3", ex.getStackTrace()[0].getLineNumber());
                objectBase.put("e7", ex.getStackTrace()[0].getMethodName());
            }
            objectBase.put("e4", ex.getClass().getName());
            // The full printed trace, including causes, goes under e6.
            objectBase.put("e6", getErrorInfo(ex));

            WFLogUtil.iT(TAG, "crashJson:" + objectBase.toString());
            // The new report goes after the backlog, so the array runs oldest first.
            jsonArray.put(objectBase);
            WFLogUtil.iT(TAG, "jsonArray:" + jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }


    /**
     * Copies the cached device and app fields plus live channel, session, time and game-state
     * values into the given object and returns it.
     */
    private JSONObject getBaseData(JSONObject json) {
        try {
            json.put("v", 1);//日志版本
            json.put("a4", sdkAppid);
            json.put("a5", sub_sdkAppid);
            // Channel IDs are read from the SDK on each call, not from the fields cached in
            // getDeviceInfo().
            json.put("a6", WFSDK.getInstance().getCurrChannel());
            json.put("a7", WFSDK.getInstance().getSubChannelID());
            json.put("a1", WFApplication.sessionId);
            json.put("b4", imei);
            json.put("b6", android_id);
            json.put("a10", version_name);
            json.put("a11", version_code);
            json.put("a8", net_type);
            json.put("c8", cp_roleid);
            json.put("c9", cp_serverId);
            json.put("b3", lang);
            json.put("c10", os_version_name);
            json.put("b1", phone_model);
            json.put("d3", cpu_info);
            json.put("d11", mem_info);

            json.put("d4", sdk_version);//sdk版本
            json.put("d5", sdk_version_account);
            json.put("d6", sdk_version_pay);
            json.put("d7", first_startup_time);
            // Milliseconds since the stored session start time.
            json.put("d8", System.currentTimeMillis() - currentTimeMillis);
            json.put("a9", System.currentTimeMillis());
            json.put("d10", WFGameState.gameLastState);
            json.put("e1", WFGameState.gameLastAction);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }



    /**
     * 获取错误的信息
     */
    private String getErrorInfo(Throwable ex) {
        // printStackTrace() writes the exception, its frames and any causes into the string
        // buffer.
        final StringWriter writer = new StringWriter();
        final PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        WFLogUtil.iT(TAG, "getErrorInfo:" + error);
        return error;
    }

    /**
     * 初始化系统内部相关设备信息
     */
    private void getDeviceInfo() {
        // Called only from init(), so these values are fixed for the life of the process.
        sdkAppid = WFSDK.getInstance().getSefSDKAppID();
        sub_sdkAppid = WFSDK.getInstance().getSubSDKAppId();
        channelid = WFSDK.getInstance().getCurrChannel();
        channelChildId = WFSDK.getInstance().getSubChannelID();
        sid = WFApplication.sessionId;
        lang = WFDeviceUtil.getlanCountry(mContext);
        version_name = WFDeviceInfo.getVersion_name();
        version_code = WFDeviceInfo.getVersion_code();
        // Both timestamps fall back to now when preferences hold no value.
        first_startup_time = WFSPUtil.getLong(mContext, "userFirstStartTime", System.currentTimeMillis());
        currentTimeMillis = WFSPUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());
    }


    /**
     * 初始化获取设备信息
     */
    public void initCrashDeviceInfo() {

        // Same gate as init(); when crash reporting is off, these fields stay null.
        if (WFSDK.getInstance().getIntConfig("openCrash")==1){
            imei = WFDeviceInfo.getImei();
            android_id = WFDeviceInfo.getAndroid_id();
            os_version_name = WFDeviceInfo.getOs_version_name();
            phone_model = WFDeviceInfo.getPhone_model();
            cpu_info = WFDeviceInfo.getCpu_info();
        }


    }

    /**
     * Maps the game's keys onto report keys, refreshes the same live fields as saveCrashInfo(),
     * adds the base data and uploads the result on an AsyncTask.
     */
    public void cpSaveCrashInfo(Context context, JSONObject json) {
        try {
            mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + "," + WFDeviceUtil.getCurrAppUsageMemory(mContext);
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();

            net_type = WFDeviceUtil.getNetworkState(mContext);
            cp_roleid = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getRoleID();

            cp_serverId = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData().getServerID() + "";
//                sdk版本
            sdk_version = WFGameState.sdkVersionCk == null ? "1.0.0" : WFGameState.sdkVersionCk;
            sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0" : WFGameState.sdkVersionAccount;
            sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;
            WFLogUtil.iT(TAG, "sdk_version_account:" + sdk_version_account);
            WFLogUtil.iT(TAG, "sdk_version_pay:" + sdk_version_pay);
            JSONObject objectBase = new JSONObject();
            objectBase.put("tags", "paoyou");
            String exception_class_name = json.optString("exception_class_name");
            // A missing or empty class name is reported as "LuaException".
            if (TextUtils.isEmpty(exception_class_name)) {
                objectBase.put("e4", "LuaException");
            } else {
                objectBase.put("e4", exception_class_name);
            }

            String error_class_name = json.optString("error_class_name");
            if (!TextUtils.isEmpty(error_class_name)) {
                objectBase.put("e2", error_class_name);
            }

            // opt() returns the raw value, so a number or a string passes through unchanged.
            Object error_line_number = json.opt("error_line_number");

            if (error_line_number != null) {
                objectBase.put("e3", error_line_number);
            }

            String error_method_name = json.optString("error_method_name");
            if (!TextUtils.isEmpty(error_method_name)) {
                objectBase.put("e7", error_method_name);
            }
            String content = json.optString("content");
            if (!TextUtils.isEmpty(content)) {
                objectBase.put("e6", content);
            }

            objectBase = getBaseData(objectBase);

            WFLogUtil.iT("crashJson:", objectBase.toString());
            // The outcome is handled in onPostExecute(), which stores the report unless the server
            // accepts it.
            new UpLoadAsyTask(context).execute(objectBase);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Appends one report to the stored array instead of replacing it, then rewrites the key with a
     * fresh date.
     */
    private void saveCrashInfoTOSP(Context context, JSONObject json) {

        if (json == null) {
            WFLogUtil.iT(TAG, "已成功上传，无需再次上传");    //测试
            return;
        }
        // init() makes the helper only with openCrash=1, but the game's own errors are sent anyway.
        if (mPreferencesHelper == null) {
            mPreferencesHelper = new WFPreferencesHelper(WFSDK.getInstance().getApplication(), ERROR_LOG);
        }

        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        WFLogUtil.iT(TAG, "msg:" + msg);//测试
        JSONArray existJson = null;
        if (!TextUtils.isEmpty(msg)) {
            String errDate = msg.split("--")[0];
            String errorMsg = msg.split("--", 2)[1];
            WFLogUtil.iT(TAG, "errDate:" + errDate);//测试
            WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);//测试
            try {
                // A backlog that cannot be parsed is replaced by an empty array, so its old
                // entries are dropped.
                existJson = new JSONArray(errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                existJson = new JSONArray();
            }

        } else {
            WFLogUtil.iT(TAG, "SP中没有错误信息。。。");

            existJson = new JSONArray();
        }

        existJson.put(json);

        String errDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
        mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate + "--" + existJson.toString());
        // Saved now, so onStop() need not save it again.
        if (this.json == json) {
            this.json = null;
        }
    }


    /**
     * 上传线程
     */
    class UpLoadAsyTask extends AsyncTask<JSONObject, Void, JSONObject> {


        /**
         * Context passed by the caller, used for the post and for storing the report on failure.
         */
        private Context mContext;
        /** This task's own report; the outer json is only the latest one, for onStop(). */
        private JSONObject entry;

        public UpLoadAsyTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {

            JSONObject result = null;
            // json is the outer class's field, not a local, and onStop() reads it.
            json = entry = params[0];

            // A null report is not posted and onPostExecute() receives null.
            if (entry == null) {
                return result;
            }

            // Runs on the background thread, as a network post must.
            result = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_CRASH_UPLOAD, entry.toString());
            WFLogUtil.iT(TAG, "cp异常信息发送请求的结果,result:" + result);
            if (result != null) {
                // A cancelled task returns null even when the server answered.
                if (!isCancelled()) {
                    return result;
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Both a cancelled task and a missing response store the report for the next start.
            if (isCancelled()) {
                saveCrashInfoTOSP(mContext, entry);
            } else {
                if (result == null) {
                    saveCrashInfoTOSP(mContext, entry);
                    return;
                }

                // Only a code of "0" counts as acceptance; any other answer stores the report.
                if ("0".equals(result.optString("code"))) {
                    // Clearing the field stops onStop() from saving an entry the server has
                    // already accepted; a later task's entry stays.
                    if (json == entry) {
                        json = null;
                    }

                    WFLogUtil.iT(TAG, "cp上传错误信息成功");
                } else {
                    saveCrashInfoTOSP(mContext, entry);
                }

            }
        }
    }

}
