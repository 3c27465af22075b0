/*
 * A full-screen dialog showing a permission title and message, inflated from a layout looked up by
 * name through WFUniR. onCreate inflates rootView, sets it as the content and resolves the views
 * from it. It then sizes the window to the display and places the content: at the top in portrait,
 * or at the left in landscape with both texts capped to a fraction of the display width.
 * Subclasses may override getLayoutId and initView. The landscape branch uses both text views
 * directly.
 */
package com.wf.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.utils.WFUniR;

public class PermissionWarningDialog extends Dialog {
    protected View rootView;
    private Context mContext;
    private LinearLayout ll_base_view;
    private TextView tv_permission_content;
    private TextView tv_permission_title;

    public PermissionWarningDialog(Context context) {
        super(context, WFUniR.getStyleId(context, "SDK_Theme_Dialog_Custom"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        initView();
        initTextViewLocation();
    }

    /**
     * Must run after initView, because it reads rootView's configuration and sizes the text views
     * it found.
     */
    private void initTextViewLocation() {
        Display display = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        this.getWindow().setAttributes(params);

        Configuration mConfiguration = rootView.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setGravity(Gravity.TOP);
        } else {
            getWindow().setGravity(Gravity.LEFT);
            // Caps each text at 15% of the display width, e.g. a 1920-pixel-wide landscape display
            // gives int(288.0) = 288 pixels.
            int w = (int) (display.getWidth() * 0.15);
            tv_permission_content.setMaxWidth(w);
            tv_permission_title.setMaxWidth(w);
        }
    }

    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "dialog_permission_warning");
    }

    /**
     * The casts assume the named ids refer to a TextView and a LinearLayout in the inflated
     * layout.
     */
    protected void initView() {
        tv_permission_content = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_permission_content"));
        tv_permission_title = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_permission_title"));
        ll_base_view = (LinearLayout) rootView.findViewById(WFUniR.getViewID(mContext, "ll_base_view"));
    }

    /**
     * Has an effect only after onCreate; text set earlier is lost because the view is still null.
     */
    public void setTips(String msg) {
        if (tv_permission_content != null) {
            tv_permission_content.setText(msg);
        }
    }
}
