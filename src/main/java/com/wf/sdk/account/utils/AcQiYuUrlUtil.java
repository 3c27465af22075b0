/*
 * Fetches a customer-service link from the server in the background and keeps it in the singleton.
 * `getOlineServerUrlString` returns the kept value, which is null until a request succeeds.
 * `getOnlineServerUrl` posts the app ID, sub-app ID, channel, version code and two fixed values to
 * the OL host's "/z/b" path. The link is stored only when the reply has resultCode 0 and a
 * non-empty "c" field.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONObject;

/**
 * 客服链接（七鱼链接）
 */
public class AcQiYuUrlUtil {

    private static final String TAG = AcQiYuUrlUtil.class.getSimpleName();

    private static AcQiYuUrlUtil instance;

    /**
     * Written only in `onPostExecute` after a successful reply; a failed or empty reply leaves any
     * earlier link in place.
     */
    private String olineServerUrl;

    private AcQiYuUrlUtil() {

    }

    public static AcQiYuUrlUtil getInstance() {
        if (instance == null) {
            instance = new AcQiYuUrlUtil();
        }
        return instance;
    }

    /**
     * 返回客服对应的链接
     *
     * @return 客服的链接，尚未请求成功时为null
     */
    public String getOlineServerUrlString() {
        return olineServerUrl;
    }

    /**
     * 向服务器请求客服链接，请求成功后保存链接
     */
    public void getOnlineServerUrl(final Context context) {
        WFLogUtil.iT(TAG, "获取七鱼客服链接：");
        WFChildThreadAsyncTask<Void, Void, JSONObject> httpPostAsyncTask = new WFChildThreadAsyncTask<Void, Void, JSONObject>(context) {
            @Override
            protected JSONObject doInBackground(Void... params) {
                WFRequestBean requestBean = new WFRequestBean();
                // If reading a parameter throws, the error is printed and the request is still
                // sent with the parameters added so far.
                try {
                    requestBean.addParam("a", WFSDK.getInstance().getSDKAppID());
                    requestBean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
                    requestBean.addParam("c", WFSDK.getInstance().getCurrChannel());
                    requestBean.addParam("e", WFDeviceInfo.getVersion_code());
                    // Fixed values sent as given with every request.
                    requestBean.addParam("g", "0");
                    requestBean.addParam("v", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestBean.setUrl(WFSDK.getInstance().getOLHost() + "/z/b");
                // May return null; `onPostExecute` treats null as a failure.
                return WFHttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    WFLogUtil.iT(TAG, "result=" + result);
                    // `optInt` yields 0 when "resultCode" is absent, so a reply without it passes
                    // this check. `optString` then yields "", which the length test below rejects.
                    if (result != null && result.optInt("resultCode") == 0) {
                        // 返回的是七鱼链接
                        String huduoUrl = result.optString("c");
                        // An empty "c" leaves the existing link unchanged.
                        if (huduoUrl.length() > 0) {
                            WFLogUtil.iT(TAG, "请求成功");
                            olineServerUrl = huduoUrl;
                        }
                    } else {
                        // The failure is only logged; the previously stored link is kept.
                        WFLogUtil.iT("SubmitExtraDataUtil", "失败：");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        httpPostAsyncTask.execute();
    }
}
