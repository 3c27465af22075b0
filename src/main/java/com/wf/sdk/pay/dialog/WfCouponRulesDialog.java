/*
 * Shows the coupon rules web page inside a full-screen dialog. initView takes the base address
 * from the SDK's UserCenterUrl parameter or, when that is absent, derives one from the offline
 * host. getAccoutnCenterUrl then appends app, channel, user, language, token, device and session
 * parameters and the coupon_rule route. The loaded page can call back through the object
 * registered as accountCenter, and its closeCenter method dismisses this dialog.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFURLCoderUtils;

public class WfCouponRulesDialog extends BaseDialog  {
    
    private WebView wv_coupon_rules;//优惠卷规则界面
    public static final String TAG = WfCouponRulesDialog.class.getSimpleName();
    
    public WfCouponRulesDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return WFUniR.getLayoutId(mContext,"sdk_dialog_coupon_rules");
    }


    @Override
    protected void initView() {
        //优惠卷
        wv_coupon_rules = rootView.findViewById(WFUniR.getViewID("wv_coupon_rules"));

        //使用个人中心的地址加载界面
        String url;
        // A configured address takes priority. Otherwise the offline host is kept from its first
        // dot onward and a fixed prefix is put in front, so a host "a.b.c" keeps ".b.c".
        if (WFSDK.getInstance().getSDKParams() != null && WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") != null) {
            url = WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") + "/h5/index.html#/";
        } else {
            String offlineHost = WFSDK.getInstance().getOLHost();
            int index = offlineHost.indexOf(".");
            url = "https://userx" + offlineHost.substring(index) + "/h5/index.html#/";
        }
        //route:路由
        String enCodeUrl = getAccoutnCenterUrl(mContext,url,"coupon_rule");
        //完整地址带有token，只记录基础地址
        WFLogUtil.iT(TAG, "url:" + url);
        //优惠卷规则
        wv_coupon_rules.clearCache(true);
        wv_coupon_rules.getSettings().setJavaScriptEnabled(true);
        wv_coupon_rules.loadUrl(enCodeUrl);
        // Page scripts call accountCenter.openCenter() and accountCenter.closeCenter(); openCenter
        // only logs.
        wv_coupon_rules.addJavascriptInterface(new AndroidToJs(), "accountCenter");
    }
    //供JS调用的接口
    class AndroidToJs {
        @JavascriptInterface
        public void openCenter() {
            WFLogUtil.iT(TAG,"JS调用了Android的openCenter方法");
        }
        @JavascriptInterface
        public void closeCenter() {
            WFLogUtil.iT(TAG, "JS调用了Android的closeCenter方法");
            // Dismisses the enclosing dialog, not the WebView.
            WfCouponRulesDialog.this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Appends parameters in a fixed order: appId, subAppId, channelId, userId, language,
     * platformId, token, imei, sid, then serverId, roleId and route. Each value is URL-encoded.
     * imei is skipped when it reads "unknown", and serverId, roleId and route are skipped when
     * empty.
     */
    private String getAccoutnCenterUrl(Context context, String url, String route) {
        String servId = "";
        String roleID = "";
        WFUserRoleInfo info = WFUser.getInstance().getExtraData();
        if (info != null) {
            // A server id of 0 counts as no server, so serverId is then left out of the URL.
            servId = info.getServerID()==0? "" : String.valueOf(info.getServerID());
            roleID = info.getRoleID();
        }
        //当前语言，下划线替换为连字符；比如中文简体：zh-CN
        String country = WFDeviceUtil.getlanCountry(context);
        WFLogUtil.iT("", "country:" + country);
        if (country.contains("_")){
            country = country.replace("_","-");
        }
        //验证token
        String token = WFASPUtil.getToken(context);

        //处理网页
        StringBuilder urlBuilder = new StringBuilder(url);
        //添加默认参数
        urlBuilder.append("?");
        // The empty-string concatenation turns whatever the SDK getter returns into text before it
        // is encoded.
        urlBuilder.append("appId").append("=").append(WFURLCoderUtils.toURLEncoded(""+WFSDK.getInstance().getSDKAppID()));
        urlBuilder.append("&");
        urlBuilder.append("subAppId").append("=").append(WFURLCoderUtils.toURLEncoded(""+WFSDK.getInstance().getSubSDKAppId()));
        urlBuilder.append("&");
        urlBuilder.append("channelId").append("=").append(WFURLCoderUtils.toURLEncoded(""+WFSDK.getInstance().getCurrChannel()));
        urlBuilder.append("&");
        urlBuilder.append("userId").append("=").append(WFURLCoderUtils.toURLEncoded(WFUser.getUserId()));
        urlBuilder.append("&");
        urlBuilder.append("language").append("=").append(WFURLCoderUtils.toURLEncoded(country));
        urlBuilder.append("&");
        urlBuilder.append("platformId").append("=").append(WFURLCoderUtils.toURLEncoded("2"));//platformId 平台标识 2:android
        urlBuilder.append("&");
        urlBuilder.append("token").append("=").append(WFURLCoderUtils.toURLEncoded(token));

        String imei = WFDeviceInfo.getImei();
        if (!"unknown".equals(imei)) {
            urlBuilder.append("&");
            urlBuilder.append("imei").append("=").append(WFURLCoderUtils.toURLEncoded(imei));
        }

        //sessionId
        urlBuilder.append("&");
        // The session id comes from the static WFApplication.sessionId as it is at the moment the
        // URL is built.
        urlBuilder.append("sid").append("=").append(WFURLCoderUtils.toURLEncoded(WFApplication.sessionId));
        //添加可选参数
        if (!TextUtils.isEmpty(servId)) {
            urlBuilder.append("&");
            urlBuilder.append("serverId").append("=").append(WFURLCoderUtils.toURLEncoded(servId));
        }
        if (!TextUtils.isEmpty(roleID)) {
            urlBuilder.append("&");
            urlBuilder.append("roleId").append("=").append(WFURLCoderUtils.toURLEncoded(roleID));
        }
        if (!TextUtils.isEmpty(route)) {
            urlBuilder.append("&");
            urlBuilder.append("route").append("=").append(WFURLCoderUtils.toURLEncoded(route));
        }
        return urlBuilder.toString();

    }
}
