/*
 * Update prompt built on SdkBaseDialog: its layout is looked up by name, and initView wires the
 * buttons. downLoadType 0 shows a single 下载 button that opens appUrl in a browser. Any other value
 * keeps the layout's second link: the main button then dismisses and starts an in-app download
 * through DownLoadManager, and the link opens the browser.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.DownLoadManager;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public class UpdateAppCheckDialog extends SdkBaseDialog {

    private static final String TAG = UpdateAppCheckDialog.class.getSimpleName();

    private Activity context;
    private String appUrl;
    private int downLoadType = 0;

    private Button btn_downLoad_one;
    private TextView tv_download_two;

    public UpdateAppCheckDialog(Activity context, int downLoadType, String appUrl) {
        super(context);
        this.context = context;
        this.downLoadType = downLoadType;
        this.appUrl = appUrl;
    }

    @Override
    protected int getLayoutId() {
        // The layout is resolved at runtime by its resource name through WFUniR.
        return WFUniR.getLayoutId(mContext, "wf_dialog_update_app_check");
    }

    @Override
    protected void initView() {
        btn_downLoad_one = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "btn_downLoad_one"));
        tv_download_two = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_download_two"));

        // Type 0 relabels the main button and hides the second link; other values keep the
        // layout's own text.
        if (downLoadType == 0) {
            btn_downLoad_one.setText("下载");
            tv_download_two.setVisibility(View.GONE);
        }

        btn_downLoad_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadType == 0) {
                    openBrowser();
                } else {
                    dismiss();
                    DownLoadManager.getInstance().startDownLoad(context, appUrl);
                }
            }
        });

        tv_download_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser();
            }
        });
    }

    private void openBrowser() {
        WFLogUtil.iT(TAG, "appUrl=" + appUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does not check the URL. startActivity throws ActivityNotFoundException if no
        // app can handle ACTION_VIEW for it.
        Uri content_url = Uri.parse(appUrl);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
