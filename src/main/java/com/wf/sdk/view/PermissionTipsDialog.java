/*
 * A dialog that cannot be cancelled and shows permission text with two buttons, passing each
 * button click to a caller-supplied IDialogListener. onCreate looks up the layout and view ids by
 * name through WFUniR. If the layout resolves to 0, it logs and returns before initView, so the
 * buttons and text view stay null. The text setters check for null views, so calls made before
 * onCreate, or after a missing layout, do nothing and are not remembered.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public class PermissionTipsDialog extends Dialog {


    /**
     * Read at click time, so the listener can be set before or after show(); while it is null,
     * clicks are ignored.
     */
    private IDialogListener mIDialogListener;

    public void setDialogListener(IDialogListener dialogListener) {
        this.mIDialogListener = dialogListener;
    }

    /**
     * leftClick fires for the toSetting button and rightClick for the exitGame button.
     */
    public interface IDialogListener {
        void leftClick(View v);

        void rightClick(View v);

    }

    private Activity mContext;
    private Button toSetting;
    private Button exitGame;
    private TextView bt_permission_des;

    public PermissionTipsDialog(Activity context) {
        super(context, WFUniR.getStyleId(context, "SDK_Theme_Dialog_Custom"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = WFUniR.getLayoutId(mContext, "wf_dialog_permission_des");
        if (layoutId == 0) {
            WFLogUtil.iT("test", "wf_dialog_permission_des资源为空，请检查资源");
            return;
        }
        // Neither the back key nor an outside touch closes the dialog, so closing it is left to
        // the listener or the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(layoutId);

        initView();

        toSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIDialogListener != null) {
                    mIDialogListener.leftClick(v);
                }
            }
        });
        exitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIDialogListener != null) {
                    mIDialogListener.rightClick(v);
                }
            }
        });
    }

    private void initView() {
        toSetting = this.findViewById(WFUniR.getViewID(mContext, "toSetting"));
        exitGame = this.findViewById(WFUniR.getViewID(mContext, "exitGame"));
        bt_permission_des = this.findViewById(WFUniR.getViewID(mContext, "bt_permission_des"));
    }

    /**
     * Works only once initView has found the view; text passed earlier is dropped.
     */
    public void setPermissionDes(String msg) {
        if (bt_permission_des != null) {
            bt_permission_des.setText(msg);
        }
    }


    public void setLText(String msg) {
        if (toSetting != null) {
            toSetting.setText(msg);
        }
    }

    public void setRText(String msg) {
        if (exitGame != null) {
            exitGame.setText(msg);
        }
    }


}
