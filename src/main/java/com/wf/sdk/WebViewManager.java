/*
 * Loads a payment page in a WebView created at construction and hands Alipay scheme links to the
 * system. showZFBView sets up the settings, installs a WebViewClient that routes each navigation,
 * and then loads the given URL.
 */
package com.wf.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.utils.WFLogUtil;

/**
 * 现在支付宝的类
 */

public class WebViewManager {


    private String TAG = "WebViewManager";

    private WebView webView;
    private Context context;
    private Handler mHandler;
    private Runnable mRunnable;
    private boolean isLoading;

    public WebViewManager(Context context , Boolean isLoading){

        this.isLoading = isLoading;

        this.context = context;

        webView = new WebView(context);
    }

    public void showZFBView(String url){


        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        settings.setBlockNetworkImage(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        mHandler = new Handler();  //销毁WebView的任务
        // Teardown task: removes child views, destroys the WebView, then unregisters itself from
        // mHandler.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if(webView != null){
                    webView.removeAllViews();
                    webView.destroy();
                }
                mHandler.removeCallbacks(this);
            }
        };

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                WFLogUtil.iT(TAG,"zfb_url == " + url);

                // Both the alipays: and alipay prefixes become a VIEW intent; startActivity throws
                // when no app handles the link, and the catch shows a dialog offering to install
                // the app or cancel.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        //alipays:相关逻辑
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        //防止未安装或者支付宝版本过低导致闪退
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel also resets the static isPaying flag on XianZaiAlipaySDK.
                                XianZaiAlipaySDK.isPaying = false;

                            }
                        }).show();
                    }

                } else if (url.startsWith("http") || url.startsWith("https")){
                    view.loadUrl(url);
                } else {
                    return true;
                }

                return true;
            }

        });
        webView.loadUrl(url);
    }

}
