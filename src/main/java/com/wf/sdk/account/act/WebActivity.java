/*
 * Shows the URL from the intent's "url" extra in the SDK web view. The close button finishes the
 * activity, and Back steps through web history before closing.
 */
package com.wf.sdk.account.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.wf.sdk.account.view.AcWfBaseWebView;
import com.wf.sdk.utils.WFUniR;

public class WebActivity extends Activity {

    private ImageButton iv_web_act_close;

    private String url;

    private AcWfBaseWebView wv_web_act;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WFUniR.getLayoutId(this, "activtiy_web"));
        // The intent must carry extras with a non-null "url" string. Trimming makes a
        // whitespace-only URL empty, so nothing loads.
        url = getIntent().getExtras().getString("url").trim();

        iv_web_act_close = findViewById(WFUniR.getViewID(this, "iv_web_act_close"));
        wv_web_act = findViewById(WFUniR.getViewID(this, "wv_web_act"));

        if (!TextUtils.isEmpty(url)) {
            wv_web_act.loadUrl(url);
        }

        iv_web_act_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history exists and only then closes the
        // activity.
        if (wv_web_act != null && wv_web_act.canGoBack()) {
            wv_web_act.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
