/*
 * Shows the account-center web page in a full-height dialog and connects it to the host Activity.
 * initView sizes the window, builds the page URL from getBaseUrl and getAccountCenterUrl,
 * configures the WebView and registers an activity callback with the SDK. Page file pickers keep
 * their WebView callback in a field, start an Activity for FILE_CHOOSER_RESULT_CODE, and the
 * registered callback later hands the picked Uris back. The page calls into Java through the
 * "accountCenter" object to close the dialog or to swap it for the bind-phone dialog. On each
 * Activity resume, Java calls the page's android_call_js function.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.act.WebActivity;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFURLCoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心弹窗
 */
public class AcWfUserCenterDialog extends AcWfBaseDialog {
    private final String TAG = AcWfUserCenterDialog.class.getSimpleName();
    //文件选择返回码
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending single-Uri callback from an openFileChooser request; cleared after delivery so the
     * next pick starts clean.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser. When both callbacks are set, the activity
     * callback serves this one first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Null until initView finds it in the inflated layout; the resume callback and onBackPressed
     * check for that.
     */
    WebView wv;
    Activity activity;
    private final String  onResumeEvent = "onResume";
    private WFActivityCallbackAdapter activityCallbackAdapter;
    private  ProgressBar mPbLoading;
    private final String PHONE = "phone";
    /**
     * Optional page route added as the "route" query parameter; an empty value leaves it out of
     * the URL.
     */
    private String route = "";


    /**
     * mContext must be an Activity, because the cast below throws ClassCastException otherwise.
     * The Activity is needed for startActivityForResult and for screen orientation.
     */
    public AcWfUserCenterDialog(Context context,String route) {
        super(context);
        activity= (Activity) mContext;
        // Activity results and resume events reach this dialog through this adapter only after
        // initView registers it with the SDK.
        activityCallbackAdapter = new WFActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                WFLogUtil.iT(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
                if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                    // A result with no pending callback, such as a repeat delivery after the
                    // callback was cleared, is dropped.
                    if (null == uploadMessage && null == uploadMessageAboveL) {
                        return;
                    }
                    // A cancelled or empty pick yields null, which tells the WebView that no file
                    // was chosen.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The Uri[] callback is passed on with the raw intent, so
                    // onActivityResultAboveL can also read multi-select ClipData.
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                }
            }

            @Override
            public void onResume() {
                if(wv == null){
                    return;
                }
                // Posting runs the script on the WebView's own thread, after the current resume
                // work finishes.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject retObj = new JSONObject();
                        try {
                            retObj.put("ret", 0);
                            retObj.put("msg", "onResume success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WFLogUtil.iT(TAG, "Android调用了JS,android_call_js");
                        // The JSON is placed inside single quotes, so the page gets the call
                        // android_call_js('onResume','{"ret":0,"msg":"onResume success"}').
                        wv.loadUrl("javascript:android_call_js('" + onResumeEvent + "','" + retObj.toString() + "')");
                    }
                });
            }
        };
        this.route = route;

    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "user_center_pop_window");

    }

    @Override
    protected void initView() {
        String baseUrl="";
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setWindowAnimations(WFUniR.getStyleId(mContext,"usercenter_popwindow_anim_style")); // 添加动画
        // Inflating with a null parent means the layout's root layout params are not applied; the
        // window size is set by hand below.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        //设置window属性
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Consuming the system window insets stops the decor view from padding the content for the
        // status and navigation bars, so the page can fill the full-screen window.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(rootView);

        //设置界面宽度：横屏占50%，竖屏占90%

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width example: on a 1920-pixel-wide landscape display p.width is 1920/2 = 960. On a
        // 1080-pixel-wide portrait display it is (int)(1080*0.9) = 972.
        if(WFCommonUtil.isLandscape(activity)){
            p.width = (d.getWidth()/2);
        }else{
            p.width = (int) (d.getWidth() * 0.9);    //宽度
        }

        p.height = WindowManager.LayoutParams.MATCH_PARENT;    //高度

        WFLogUtil.iT(TAG,"width:"+p.width);
        WFLogUtil.iT(TAG,"height:"+p.height);

        // 设置窗口的相关属性
        p.gravity = Gravity.START; // 新位置

        // Gravity.START, set just above, puts the window at the leading screen edge, and
        // setAttributes applies the width, height and gravity together.
        getWindow().setAttributes(p); // 设置生效

        // Both views are looked up by resource name at run time, so the layout must define ids
        // "wb_account_center_main" and "pb_loading".
        wv= rootView.findViewById(WFUniR.getViewID(mContext,"wb_account_center_main"));
        mPbLoading = rootView.findViewById(WFUniR.getViewID(mContext,"pb_loading"));
        baseUrl = getBaseUrl();
        String accountCenterUrl = getAccountCenterUrl(mContext,baseUrl,route);
        loadAccountCenterWV(activity, wv, accountCenterUrl);

        // Registered last, after the WebView exists, so results and resume events that arrive
        // later find wv and the pending callbacks.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
    }

    private String getBaseUrl() {
        String baseUrl;
        if (InitParamManager.getInstance().getUserCenterBaseUrl() != null){
            baseUrl = WFSDK.getInstance().getSDKParams().getString("UserCenterUrl") + "/h5/index.html#/";
        } else {
            String hostUrl = WFSDK.getInstance().getOLHost();
            baseUrl = "https://userx" + hostUrl.substring(hostUrl.indexOf(".")) + "/h5/index.html#/";
        }
        return baseUrl;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //隐藏虚拟按键
        int flags =View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Set on every start, so the navigation bar is hidden again whenever the dialog comes
        // back.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only dismisses the dialog through the base
        // behaviour when there is nothing left to go back to.
        if (wv != null && wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Builds the Uri[] answer for onShowFileChooser. A cancel or a missing intent delivers null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        WFLogUtil.iT(TAG, "onActivityResultAboveL requestCode:" + requestCode + ",resultCode:" + resultCode + ",intent:" + intent);
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select pick fills one slot per ClipData item. Example: two images give a
                // two-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    WFLogUtil.iT(TAG, "results:" + results + ",ItemCount:" + clipData.getItemCount());
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces the ClipData array with a single-element array
                // holding the parsed Uri.
                if (dataString != null) {
                    WFLogUtil.iT(TAG, "dataString=" + dataString);
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is answered once and then cleared, so a later chooser request can store a
        // fresh one.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
    @SuppressWarnings("deprecation")
    private void loadAccountCenterWV(final Activity activity, WebView v, String url) {
        // Wide viewport plus overview mode fits the page width to the window, and text zoom 100
        // ignores the system font-size scaling.
        WebSettings webviewSetting = v.getSettings();
        webviewSetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webviewSetting.setLoadWithOverviewMode(true);// 设置此属性，可任意比例缩放
        webviewSetting.setJavaScriptEnabled(true);
        webviewSetting.setTextZoom(100);

        v.setWebChromeClient(new WebChromeClient() {

            // These three openFileChooser variants are not overrides. They store the single-Uri
            // callback and open the image chooser; the acceptType and capture arguments are not
            // passed on.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity(activity);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true below tells the WebView this callback will be answered, here by
                // onActivityResultAboveL.
                uploadMessageAboveL = filePathCallback;
                openFileChooseProcess5(activity, filePathCallback, fileChooserParams);
                return true;
            }
        });
        v.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WFLogUtil.iT(TAG, "shouldOverrideUrlLoading view:" + view + ",url:" + url);
                // Links whose URL contains "act=1" open in WebActivity, with the URL in the "url"
                // extra. Returning true keeps this WebView on its current page, and every other
                // URL goes to the default handling.
                if (url.contains("act=1")) {
                    //在新的界面中打开该链接
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden after the first finished page and nothing here shows
                // it again for later navigations.
                mPbLoading.setVisibility(View.GONE);
            }
        });
        WFLogUtil.iT(TAG,"url："+url);
        // Clearing the cache, disk files included, makes each opening fetch the page fresh.
        v.clearCache(true);
        v.loadUrl(url);
        // Page script reaches the AndroidToJs methods under the global name "accountCenter".
        v.addJavascriptInterface(new AndroidToJs(), "accountCenter");
    }

    /**
     * Does nothing when the dialog is no longer showing. The dismiss is posted to the main thread
     * because JavascriptInterface methods are called off the UI thread.
     */
    private void closePopupWindow() {
        if(mContext !=null && isShowing()){
                   WFSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

        }
    }
    class AndroidToJs {
        @JavascriptInterface
        public void openCenter(String  type){
            // Only the type "phone" is handled; any other value returns without closing the
            // dialog.
            if (!PHONE.equals(type)){
                return;
            }
            WFLogUtil.iT(TAG,"JS调用了Android的openCenter方法");
            if(mContext !=null){

                       // The dismiss listener is set before dismiss(), so the bind-phone dialog
                       // opens only after this dialog has closed. The listener stays attached for
                       // any later dismiss of this dialog too.
                       WFSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            //关闭后开启绑定手机号码弹窗
                            setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AcWfBindPhoneDialog bindPhoneDialog = new AcWfBindPhoneDialog(mContext);
                                    bindPhoneDialog.show();
                                }
                            });
                            dismiss();

                        }
                    });
 }

              
        }

        @JavascriptInterface
        public void closeCenter(){
            WFLogUtil.iT(TAG,"JS调用了Android的closeCenter方法");
            // Lets the page close the dialog; the thread switch is handled in closePopupWindow.
            closePopupWindow();
        }

    }
    private void openFileChooseProcess5(Activity activity, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Picks a single image from the shared image store for onShowFileChooser; the result
        // arrives under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    private void openImageChooserActivity(Activity activity) {
        // The legacy openFileChooser path asks for any openable image content, shown through a
        // system chooser titled "Image Chooser".
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * 组装账号中心url
     * @param context
     * @param baseUrl
     * @param route
     * 
     * @return
     */
    public String getAccountCenterUrl(Context context,String baseUrl,String route){
        String serverId = "";
        String roleId = "";
        // Role data is optional. Without it, serverId and roleId stay empty and are left out of
        // the URL.
        WFUserRoleInfo userRoleInfo = WFUser.getInstance().getExtraData();
        if(userRoleInfo != null){
            // A server ID of 0 counts as unset and is not sent.
            if(userRoleInfo.getServerID() == 0){
                serverId = "";
            }else{
                serverId = String.valueOf(userRoleInfo.getServerID());
            }
            roleId = userRoleInfo.getRoleID();
        }



        String lanCountry = WFDeviceUtil.getlanCountry(context);
        WFLogUtil.iT("","country:"+lanCountry);
        //将_换成-
        if(lanCountry.contains("_")){
            // Example: "zh_CN" becomes "zh-CN"; replace turns every underscore into a hyphen.
            lanCountry = lanCountry.replace("_", "-");
        }

        // Mandatory parameters come first, in fixed order, each URL-encoded: appId, subAppId,
        // channelId, userId, language, platformId, token and sid. Optional ones follow only when
        // present.
        StringBuilder strServiceLogin = new StringBuilder();
        String token ="";
        token = WFASPUtil.getToken(context);

        strServiceLogin.append(baseUrl);
        strServiceLogin.append("?");

        strServiceLogin.append("appId");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded("" + WFSDK.getInstance().getSDKAppID()));
        strServiceLogin.append("&");

        strServiceLogin.append("subAppId");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded("" + WFSDK.getInstance().getSubSDKAppId()));
        strServiceLogin.append("&");

        strServiceLogin.append("channelId");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded("" + WFSDK.getInstance().getCurrChannel()));
        strServiceLogin.append("&");

        strServiceLogin.append("userId");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded(WFUser.getUserId()));
        strServiceLogin.append("&");

        strServiceLogin.append("language");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded(lanCountry));

        strServiceLogin.append("&");
        strServiceLogin.append("platformId");
        strServiceLogin.append("=");
        // The platformId value is fixed at "2" for every request built here.
        String platformID = "2";
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded(platformID));

        strServiceLogin.append("&");
        strServiceLogin.append("token");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded(token));
        strServiceLogin.append("&");
        strServiceLogin.append("sid");
        strServiceLogin.append("=");
        strServiceLogin.append(WFURLCoderUtils.toURLEncoded(WFApplication.sessionId));
        String deviceId = WFDeviceInfo.getImei();
        // The imei parameter is added only when the device ID is not the literal "unknown".
        if (!"unknown".equals(deviceId)) {
            strServiceLogin.append("&");
            strServiceLogin.append("imei");
            strServiceLogin.append("=");
            strServiceLogin.append(WFURLCoderUtils.toURLEncoded(deviceId));
        }
        if(!TextUtils.isEmpty(serverId)){
            strServiceLogin.append("&");
            strServiceLogin.append("serverId");
            strServiceLogin.append("=");
            strServiceLogin.append(WFURLCoderUtils.toURLEncoded(serverId));

        }
        // The phone parameter is added only when a stored phone number is non-empty.
        String phoneNumber = WFASPUtil.getPhone(context);
        if(!TextUtils.isEmpty(phoneNumber)){
            strServiceLogin.append("&");
            strServiceLogin.append("phone");
            strServiceLogin.append("=");
            strServiceLogin.append(WFURLCoderUtils.toURLEncoded(phoneNumber));

        }


        if(!TextUtils.isEmpty(roleId)){
            strServiceLogin.append("&");
            strServiceLogin.append("roleId");
            strServiceLogin.append("=");
            strServiceLogin.append(WFURLCoderUtils.toURLEncoded(roleId));

        }

        // Route goes last. Example: route "bind" adds "&route=bind" to the end of the query.
        if(!TextUtils.isEmpty(route)){
            strServiceLogin.append("&");
            strServiceLogin.append("route");
            strServiceLogin.append("=");
            strServiceLogin.append(WFURLCoderUtils.toURLEncoded(route));

        }
        // The result has the form baseUrl?appId=...&subAppId=...&...&sid=..., with the optional
        // pairs after sid. Because the base URL ends in "#/", this query lives in the fragment
        // that the page reads.
        return  strServiceLogin.toString();

    }
}
