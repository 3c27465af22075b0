/*
 * A general prompt dialog built on SdkBaseDialog, with a title, a message, a confirm button and an
 * optional cancel button with a divider. initView binds the views from rootView and wires both
 * buttons to dismiss the dialog and then notify the listener. The setters change text or
 * visibility, and each one checks its view for null first. So any setter called before initView
 * has assigned the views does nothing.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

/**
 * Tips通用类
 */
public class WFTipsDialog extends SdkBaseDialog {
    private static final String TAG = WFTipsDialog.class.getSimpleName();

    private TextView tv_tips_title;
    private TextView tv_tips_content;
    private Button bt_tips_confirm;
    private Button bt_tips_cancel;
    private View v_tips_line;

    public WFTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "dialog_account_tips_dialog");
    }

    @Override
    protected void initView() {
        tv_tips_title = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_tips_title"));
        tv_tips_content = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_tips_content"));
        // This logs the view object itself, which shows whether the lookup found the content view.
        WFLogUtil.iT("", "tv_tips_content:"+tv_tips_content);
        v_tips_line = rootView.findViewById(WFUniR.getViewID(mContext, "v_tips_line"));
        bt_tips_confirm = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_confirm"));
        bt_tips_cancel = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_cancel"));
        bt_tips_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener's callback runs after the dialog has
                // started closing.
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });

        bt_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also dismisses, unlike in WFTermsDialog, so the listener does not need to
                // close the dialog.
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    private WFIDialogListener listener;

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 显示或隐藏取消按钮
     *
     * @param visibility int = View.VISIBLE;int = View.GONE;
     */
    public void setCancelBtVisible(int visibility) {
        // The cancel button and the divider line v_tips_line change together, so passing View.GONE
        // leaves a single confirm button with no stray line. View.INVISIBLE would keep their
        // space.
        WFLogUtil.iT(TAG, "setCancelBtVisible:" + visibility);
        //button和view隐藏
        if (bt_tips_cancel != null) {
            bt_tips_cancel.setVisibility(visibility);
        }
        if (v_tips_line != null) {
            v_tips_line.setVisibility(visibility);
        }
    }

    /**
     * 显示或隐藏标题
     *
     * @param visibility int = View.VISIBLE;int = View.GONE;
     */
    public void setTitleVisible(int visibility) {
        // Only the title's visibility changes, and its text comes from the layout.
        if (tv_tips_title != null) {
            tv_tips_title.setVisibility(visibility);
        }
    }


    public void setDialogTips(String tips) {
        // Without this null guard, a call made before initView would throw instead of being
        // ignored.
        if (tv_tips_content != null) {
            WFLogUtil.iT(TAG, "tv_tips_content:"+tv_tips_content);
            tv_tips_content.setText(tips);
            WFLogUtil.iT(TAG, "tv_tips_content:"+tv_tips_content.getText().toString());
        }
    }

    /**
     * 设置按钮的文本
     *
     * @param ackText 按钮文本
     */
    public void setAckBtnText(String ackText) {
        // Only the confirm button's label can be changed, and the cancel label keeps its layout
        // text.
        if (bt_tips_confirm != null) {
            WFLogUtil.iT(TAG, "bt_tips_confirm:"+bt_tips_confirm);
            bt_tips_confirm.setText(ackText);
            WFLogUtil.iT(TAG, "bt_tips_confirm:"+bt_tips_confirm.getText().toString());
        }
    }
}
