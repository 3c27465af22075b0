/*
 * A full-screen dialog that shows one activity page in a web view. onCreate inflates the layout,
 * stretches the window to the display size and wires the close button to dismiss. If both roleId
 * and serverId are non-empty, it reads the JSON record stored under the activity id through
 * WFSPUtil, takes its URL and activityId, and loads the address that getUrl builds from SDK, user,
 * role, server, area and language values. Otherwise it shows a short toast and loads nothing. The
 * constructor must receive these values because onCreate reads them.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFURLCoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动中心
 */
public class WFOperatingDialog extends Dialog {
    private static final String TAG = WFOperatingDialog.class.getSimpleName();
    private WFBaseWebView webView;
    private ImageButton close;

    /**
     * onCreate loads the page only when roleId and serverId are both non-empty; fromArea may be
     * empty or null and is then sent as an empty value.
     */
    String roleId = "";
    String serverId = "";
    String fromArea = "";
    private Context context;

    private String errorHtml;
    /**
     * The id is also the key used in onCreate to look up this activity's stored JSON.
     */
    private String id;//当前活动（点击的内容）id

    public WFOperatingDialog(Activity context, String id, String roleId, String serverId, String fromArea) {
        super(context, WFUniR.getStyleId("SDK_Theme_Dialog_Custom"));
        this.context = context;
        this.id = id;
        //如果启动中有roleId、serverId、fromArea信息
        this.roleId = roleId;
        this.serverId = serverId;
        this.fromArea = fromArea;
    }

    /**
     * 活动活动详情dialog
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = WFUniR.getLayoutId("wf_operations_dialog");
        // If the layout name does not resolve, onCreate returns before setContentView, so no views
        // are found and no listener is set.
        if (layoutId == 0) {
            WFLogUtil.iT(TAG, "wf_operations_dialog资源为空，请检查资源");
            return;
        }
        setContentView(layoutId);

        //将dialog的宽高设置为整个屏幕
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes the display's pixel size, so a 1080x2340 display gives params.width
        // 1080 and params.height 2340.
        params.width = display.getWidth();
        params.height = display.getHeight();
        WFLogUtil.iT(TAG, "width:" + params.width);
        WFLogUtil.iT(TAG, "height:" + params.height);
        getWindow().setAttributes(params);

        close = (ImageButton) findViewById(WFUniR.getViewID("iv_operation_close"));
        webView = (WFBaseWebView) findViewById(WFUniR.getViewID("web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WFLogUtil.iT(TAG, "roleId:" + roleId);
        WFLogUtil.iT(TAG, "serverID:" + serverId);
        WFLogUtil.iT(TAG, "fromArea:" + fromArea);

        // TextUtils.isEmpty treats null and "" alike, so a null roleId or serverId also leads to
        // the toast branch.
        if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId)) {
            errorHtml = "<html><body><h1>Page not find！</h1></body></html>";

            // A missing key returns the default "", which the JSONObject constructor rejects with
            // a JSONException, so nothing is loaded.
            String activityJson = WFSPUtil.getString(context, id, "");
            try {
                JSONObject jsonObject = new JSONObject(activityJson);
                // optString returns "" for an absent key, so a record without activityUrl produces
                // an address that starts with "?".
                String actId = jsonObject.optString("activityId");
                String url = jsonObject.optString("activityUrl");
                String activityName = jsonObject.optString("activityName");
                String styleId = jsonObject.optString("styleId");
                //?appId=&subAppId=&channelId=&userId=&roleId=&serverId=&fromArea=&language=&actId
                String sb = getUrl(url, actId);

                webView.loadUrl(sb);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            String message = context.getString(WFUniR.getStringId(context, "sdk_abnormal_event"));
            Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Appends nine query parameters in fixed order (appId, subAppId, channelId, userId, roleId,
     * serverId, fromArea, language, actId), and each value is URL-encoded. The base url should
     * carry no query string of its own, because "?" is always appended.
     */
    private String getUrl(String url, String actId) {

        //配置语言
        String country = WFDeviceUtil.getlanCountry(context);
        WFLogUtil.iT(TAG, "country:" + country);
        String language = country;
        // A value such as zh_CN becomes zh-CN, and a value without an underscore passes through
        // unchanged.
        if (country.contains("_")) {
            language = country.replace("_", "-");
        }

        //?appId=&subAppId=&channelId=&userId=&roleId=&serverId=&fromArea=&language=&actId
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        sb.append("appId");
        sb.append("=");
        // Appending "" turns the SDK id into a String before it is encoded.
        sb.append(WFURLCoderUtils.toURLEncoded(WFSDK.getInstance().getSefSDKAppID()+""));
        sb.append("&");

        sb.append("subAppId");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(WFSDK.getInstance().getSubSDKAppId()+""));
        sb.append("&");

        sb.append("channelId");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(WFSDK.getInstance().getCurrChannel()+""));
        sb.append("&");

        sb.append("userId");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(WFUser.getUserId()));
        sb.append("&");

        sb.append("roleId");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(roleId));
        sb.append("&");

        sb.append("serverId");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(serverId));
        sb.append("&");

        sb.append("fromArea");
        sb.append("=");
        // A null fromArea is replaced by "" so that the encoder gets a string.
        sb.append(WFURLCoderUtils.toURLEncoded((TextUtils.isEmpty(fromArea)?"":fromArea)));
        sb.append("&");

        sb.append("language");
        sb.append("=");
        sb.append(WFURLCoderUtils.toURLEncoded(language));
        sb.append("&");

        sb.append("actId");
        sb.append("=");
        // actId is the last parameter and has no trailing "&", giving for example
        // url?appId=...&language=zh-CN&actId=12.
        sb.append(WFURLCoderUtils.toURLEncoded(actId));
        WFLogUtil.iT(TAG, "sb:" + sb.toString());
        return sb.toString();
    }

}
