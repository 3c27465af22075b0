/*
 * Shows a full-screen dialog whose WebView loads a customer-service page and lets that page pick
 * images from the system gallery. initView sizes the window, wires the back button, configures the
 * WebView, builds the page URL from SDK app, channel, user and role data, and then registers an
 * activity callback with the SDK. The page's file-chooser hooks store a ValueCallback in a field
 * and start a gallery chooser under FILE_CHOOSER_RESULT_CODE. The registered callback later hands
 * the picked URI(s) to whichever callback is stored and clears it. The dialog's context must be an
 * Activity, because it is cast to one to start the chooser.
 */
package com.wf.sdk.account.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.utils.AcQiYuUrlUtil;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCameraImageUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.netutil.WFURLCoderUtils;
import com.wf.sdk.view.WFBaseWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AcWfCustomerServiceDialog extends AcWfBaseDialog {
    /**
     * Request code shared by openImageChooserActivity and the SDK activity callback; results
     * carrying any other code are ignored.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final String TAG = AcWfCustomerServiceDialog.class.getSimpleName();

    private WFBaseWebView mWvService;

    /**
     * Filled by the older openFileChooser hooks and given a single URI; uploadMessageAboveL is
     * filled by onShowFileChooser and given an array. Each is set to null after delivery so a
     * later chooser starts clean.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set by getServiceUrl from the current role info and read by getServerUrl, which that method
     * calls afterwards; it stays null when there is no role info or the account-center branch is
     * not taken.
     */
    private String mRoleName;

    public AcWfCustomerServiceDialog(Context context) {
        super(context);

    }

    private ImageView mLayoutBack;

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "dialog_account_service");
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            // Consuming the system window insets keeps the decor view from padding the content
            // around status or navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Skip any inset
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
        //获取屏幕的宽度和高度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // The window is sized to the display's full pixel width and height so the web page covers
        // the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        WFLogUtil.iT(TAG, "width：" + params.width);
        WFLogUtil.iT(TAG, "height：" + params.height);

        getWindow().setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mLayoutBack = rootView.findViewById(WFUniR.getViewID(mContext, "layout_back"));
        mWvService = rootView.findViewById(WFUniR.getViewID(mContext, "wv_service"));
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG, "layout_back");
                dismiss();
            }
        });


        // ClassCastException here if the dialog was created with a non-Activity context.
        loadAccountCenterWV((Activity) mContext, mWvService);
        setActivityCallback();
    }

    private void setActivityCallback() {
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                super.onActivityResult(requestCode, resultCode, intent);
                if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                    // Nothing is waiting for a result when neither callback was stored, e.g. the
                    // chooser was not opened by this page.
                    if (null == uploadMessage && null == uploadMessageAboveL)
                        return;
                    // Null on cancel or when no intent came back; the legacy callback receives
                    // null in that case.
                    Uri result = (null != intent && Activity.RESULT_OK == resultCode) ? intent.getData() : null;

                    // The array callback takes precedence and builds its own result from the
                    // intent, including clip data and compression.
                    if (null != uploadMessageAboveL) {//target > 5.0
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else {//< 5.0
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 设置全屏幕显示
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // The immersive flags are reapplied on every start because the system can reveal the bars
        // again while the dialog is hidden.
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    private String getServiceUrl() {

        // One branch builds a parameterised service URL from getServerUrl; the other builds a
        // static page URL from the online host.
        if (InitParamManager.getInstance().showAccountCenter()) {
            WFUserRoleInfo wfUserRoleInfo = WFUser.getInstance().getExtraData();
            String userId = WFUser.getUserId();
            // The placeholder "unknow" and an empty id are both sent as an empty userId.
            if (userId.equals("unknow") || userId.isEmpty()) {
                userId = "";
            }
            String serverId = "";
            String roleId = "";
            if (wfUserRoleInfo != null) {
                serverId = "" + wfUserRoleInfo.getServerID();
                roleId = wfUserRoleInfo.getRoleID();
                mRoleName = wfUserRoleInfo.getRoleName();
            }

            String country = WFDeviceUtil.getlanCountry(mContext);
            WFLogUtil.iT("", "country:" + country);//en_US
            // Turns a locale tag like en_US into en-US; every underscore is replaced.
            if (country.contains("_")) {
                country = country.replace("_", "-");
            }

            StringBuilder str = new StringBuilder();
            // getServerUrl ends in "?" or "?roleName=...", so each parameter here is joined with
            // "&"; apart from roleName, the values are appended without URL encoding.
            str.append(getServerUrl())
                    .append("&").append("appId").append("=").append(WFSDK.getInstance().getSefSDKAppID())
                    .append("&").append("appChildId").append("=").append(WFSDK.getInstance().getSubSDKAppId())
                    .append("&").append("channelId").append("=").append(WFSDK.getInstance().getCurrChannel())
                    .append("&").append("userId").append("=").append(userId)
                    .append("&").append("roleId").append("=").append(roleId)
                    .append("&").append("serverId").append("=").append(serverId)
                    .append("&").append("language").append("=").append(country);
            return str.toString();
        } else {
            String appid = WFSDK.getInstance().getSefSDKAppID() + "_" + WFSDK.getInstance().getSubSDKAppId();
            String OLHost = WFSDK.getInstance().getOLHost();
            //http://dl.XXX.com/kefu/index_AppId_AppChildId.html
            String newUrl = "http://dl" + OLHost.substring(OLHost.indexOf(".")) + "/kefu/index_" + appid + ".html";
            return newUrl;
        }
    }

    private String getServerUrl() {

        // When the online service URL is empty, the fallback is the online host with the
        // /kf/index.html#/ route.
        String serverUrl = AcQiYuUrlUtil.getInstance().getOlineServerUrlString();
        if (!TextUtils.isEmpty(serverUrl)) {
            serverUrl = serverUrl + "?";
            if (!TextUtils.isEmpty(mRoleName)) {
                serverUrl = serverUrl + "roleName=" + WFURLCoderUtils.toURLEncoded(mRoleName);
            }
        } else {
            serverUrl = WFSDK.getInstance().getOLHost() + "/kf/index.html#/?";
        }
        WFLogUtil.iT(TAG, "serverUrl" + serverUrl);
        return serverUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadAccountCenterWV(final Activity activity, WebView w) {
        WebSettings settings = w.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        w.clearHistory();

        //网页选择文件时打开系统相册
        w.setWebChromeClient(new WebChromeClient() {

            // 旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                // These legacy hooks carry no @Override because older WebViews call them by
                // signature; each stores the callback and opens the gallery.
                uploadMessage = filePathCallback;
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

            // For Android >= 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity(activity);
                // Returning true tells the WebView this code will call filePathCallback;
                // onActivityResultAboveL does so once and then clears it.
                return true;
            }
        });

        String url = getServiceUrl();
        // When the URL contains Chinese characters, the whole URL is percent-decoded, which also
        // undoes the encoding applied to roleName.
        if (AcWfAppUtil.isChinese(url)) {
            WFLogUtil.iT(TAG, "有中文 utf编码:" + url);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT(TAG, "url:" + url);
        mWvService.loadUrl(url);
    }


    /**
     * Makes a compressed copy of a chosen image by resolving its file path, scaling the decoded
     * bitmap and inserting it into MediaStore. Returns the new content URI, or null if the path
     * cannot be resolved or the insert fails.
     */
    private Uri getZoomUriFromUri(Uri imageUri) {
        Uri uri = null;
        String imagePath = WFCameraImageUtil.getPath(mContext, imageUri);
        WFLogUtil.iT(TAG, "path=" + imagePath);
        if (imagePath != null) {
            //压缩照片
            Bitmap zoomBitmap = WFCameraImageUtil.zoomBitmap(
                    BitmapFactory.decodeFile(imagePath), 80);
            String insertedUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), zoomBitmap, null, null);
            if (insertedUri != null) {
                uri = Uri.parse(insertedUri);
            }
        }
        return uri;
    }

    /**
     * 调用系统相册
     */
    private void openImageChooserActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");//设置设置文件类型为图片类型
        // The result comes back with FILE_CHOOSER_RESULT_CODE and is handled by the callback
        // registered in setActivityCallback.
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        WFLogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",intent:" + intent);
        // Guards against stray calls once the callback has already been consumed.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as clip data, and every item's URI is collected in
                // order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A single data URI replaces the clip-data results with its compressed copy; if
                // compression yields null, the clip-data results (or null) are kept.
                if (dataString != null) {
                    Uri zoomedUri = getZoomUriFromUri(Uri.parse(dataString));
                    if (zoomedUri != null) {
                        results = new Uri[]{zoomedUri};
                    }
                }
            }
        }

        // Delivering null on cancel tells the WebView the pick was cancelled; clearing the field
        // lets the next chooser request start fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


}
