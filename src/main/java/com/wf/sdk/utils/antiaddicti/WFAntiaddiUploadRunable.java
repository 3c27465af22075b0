/*
 * Sends one anti-addiction report per run and reschedules itself from the server reply.
 * submitGameData collects SDK and channel ids, the device id, the account id, the role and server
 * when role data exists, a process-wide session id, the auth status, timestamps and the login
 * type. It posts them on a WFChildThreadAsyncTask. onPostExecute branches on resultCode: some
 * codes reschedule after data.seconds, code 12 asks for real-name auth, codes 21–23 and 25 prepare
 * a forced-exit tip, and failures retry. resendTime, isShowRemainTips and childThreadAsyncTask are
 * shared by the callbacks, kickoutAccount and cancleTask.
 */
package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WFAntiaddiUploadRunable implements Runnable {
    protected static final String TAG = WFAntiaddiUploadRunable.class.getSimpleName();

    /**
     * Counts consecutive failed uploads; only contiPost resets it to 0.
     */
    private int resendTime = 0;
    /**
     * Once true, later remainTips are not shown; only the non-logout kickout path resets it.
     */
    boolean isShowRemainTips = false;
    Handler handler = null;
    Activity mContext = null;

    //一个会话的唯一标识
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");

    public WFAntiaddiUploadRunable(Handler handler, Activity activity) {
        this.handler = handler;
        this.mContext = activity;
    }

    @Override
    public void run() {
        submitGameData();
    }

    public void submitGameData() {
        WFRoleDataRequestBean bean = new WFRoleDataRequestBean();
        bean.setUrl(WFUrl.URL_ANTI_ADDICTION_UPLOAD);
        bean.addParam("a1", WFSDK.getInstance().getSefSDKAppID());
        bean.addParam("a2", WFSDK.getInstance().getSubSDKAppId());
        bean.addParam("a3", WFSDK.getInstance().getCurrChannel());
        bean.addParam("a4", WFSDK.getInstance().getSubChannelID());
        bean.addParam("a5", WFDeviceInfo.getImei());
        // Falls back to "unknow" when no account mapping is stored.
        bean.addParam("a7", WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID_TO_ACCOUNT", "unknow"));
        //玩家是否登录
        if (WFUser.getInstance().getExtraData() != null) {
            bean.addParam("a8", WFUser.getInstance().getExtraData().getRoleID());
            bean.addParam("a6", WFUser.getInstance().getExtraData().getServerID());
        }
        bean.addParam("a9", sessionId);
        bean.addParam("a10", WFSPUtil.getString(WFSDK.getInstance().getContext(), WFAntiAddictionUtil.user_auth_status, "0"));
        bean.addParam("a11", System.currentTimeMillis());
        // Milliseconds elapsed since WFUser.startTime.
        bean.addParam("a12", System.currentTimeMillis() - WFUser.startTime);
        String currLoginType = WFSPUtil.getString(WFSDK.getInstance().getContext(), "login_type_key", null);
        // The in-memory login type wins over the stored one; the entry is omitted when both are
        // null.
        if (WFApplication.login_type != null) {
            bean.addParam("a13", WFApplication.login_type);
        } else if (currLoginType != null) {
            bean.addParam("a13", currLoginType);
        }
        bean.addParam("vr", "1");

        childThreadAsyncTask = new WFChildThreadAsyncTask<Void, Void, JSONObject>(WFSDK.getInstance().getContext()) {


            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject object;
                // With no live activity, skips the network call and returns resultCode -1, which
                // sends onPostExecute down the retry branch.
                if (mContext == null || mContext.isFinishing()) {
                    object = new JSONObject();
                    try {
                        object.put("errMsg", "activity为空或者activity is Finish:");
                        object.put("resultCode", -1);
                        object.put("c", -1);
                        object.put("b", "activity为空或者activity is Finish:");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    object = WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, bean);
                }
                return object;
            }

            // Keeps data.seconds so the code 12 auth callback can reschedule with it later.
            int time = 0;

            @Override
            protected void onPostExecute(JSONObject result) {
                // A null result, or a resultCode that is -1 or missing, counts as a failure.
                if (result != null && result.optInt("resultCode", -1) != -1)//上传成功
                {
                    int code = result.optInt("resultCode", -1);
                    JSONObject data = result.optJSONObject("data");
                    // A success without a data object schedules nothing, so the chain stops until
                    // restarted.
                    if (data == null) return;

                    time = data.optInt("seconds", 0);
                    String tipstr = null;
                    switch (code) {
                        case -1:
                            //网络连接异常
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 10:
                        case 11:
                        case 20:
                        case 24:
                            WFLogUtil.iT(TAG, "防沉迷数提交成功+" + result.toString());
                            // seconds=300 reposts this runnable after 300000 ms; 0 or a missing
                            // value stops the whole task.
                            contiPost(time);
                            break;
                        case 12:
                            if (mContext != null && !mContext.isFinishing()) {
                                String tip = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_60"));
                                // Play continues only after auth finishes; cancelling the dialog
                                // logs the player out.
                                WFUser.getInstance().realNameAuthWithoutTipDialog(mContext, 0, tip, new BindIdCardDialogCloseListener() {
                                    @Override
                                    public void onFinish() {
                                        contiPost(time);
                                    }

                                    @Override
                                    public void onCancel() {
                                        kickoutAccount(mContext);
                                    }
                                });
                            }
                            break;
                        case 21:
                        case 22:
                        case 23:
                        case 25:
                            // These codes only prepare an exit tip and do not reschedule.
                            if (mContext != null && !mContext.isFinishing()) {
                                tipstr = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_22_8"));
                            }
                            break;
                    }

                    String remainTips = data.optString("remainTips");
                    String remainSeconds = data.optString("remainSeconds");
                    WFLogUtil.iT(TAG, "remainTips:" + remainTips + "remainSeconds:" + remainSeconds);
                    // remainTips are shown at most once; when they are shown, the same response's
                    // exit tip is skipped.
                    if (isShowRemainTips || TextUtils.isEmpty(remainTips)) {
                        if (tipstr != null) {
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }
                            // Either button logs the player out.
                            WFCommonUtil.showTip(mContext, tipstr, new WFIDialogListener() {
                                @Override
                                public void clickConfirm() {
                                    //游戏功能点退出
                                    kickoutAccount(mContext);
                                }

                                @Override
                                public void clickCancel() {
                                    //游戏功能点退出
                                    kickoutAccount(mContext);
                                }
                            });
                        }
                    } else {
                        isShowRemainTips = true;
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }
                        WFCommonUtil.showTip(mContext, remainTips, null);
                    }
                } else {
                    WFLogUtil.iT(TAG, "防沉迷数提交失败 resendTime=" + resendTime);

                    // Trace: failures 1 and 2 resubmit at once, failure 3 waits 60000 ms. The
                    // counter is not reset until a success, so each later failure also waits 60 s.
                    resendTime++;

                    if (resendTime <= 2) {
                        submitGameData();
                    } else {
                        // After the delay, run() calls submitGameData again with resendTime still
                        // above 2.
                        handler.postDelayed(WFAntiaddiUploadRunable.this, 60 * 1000);
                    }

                }
            }
        };
        childThreadAsyncTask.execute();

    }


    private void kickoutAccount(Context context) {
        // Logs out through WFUser when supported; otherwise sets "is_switch", resets the tip flag
        // and calls WFSDK.onLogout.
        if (WFUser.getInstance().isSupportLogout()) {
            WFUser.getInstance().logout();
        } else {
            //游戏功能点退出
            WFSPUtil.setBoolean(context, "is_switch", true);

            //重置弹框次数
            isShowRemainTips = false;

            WFSDK.getInstance().onLogout();
        }
    }

    private void contiPost(int time) {
        resendTime = 0;
        // Without a handler there is nowhere to reschedule, so the task is torn down instead.
        if (time > 0 && handler != null) {
            handler.postDelayed(WFAntiaddiUploadRunable.this, time * 1000);
        } else {
            // Cancels and drops the singleton's handler and runnable; the next onStart rebuilds
            // them through initTask.
            WFAntiAddictionUtil.getInstance().stopTask();
        }
    }

    /**
     * Replaced on every submit, so it holds only the most recent request.
     */
    WFChildThreadAsyncTask<Void, Void, JSONObject> childThreadAsyncTask;

    public void cancleTask() {
        // Cancels just the latest request; queued reposts are removed separately by the caller.
        if (childThreadAsyncTask != null) {
            childThreadAsyncTask.cancel(true);
        }
    }
}
