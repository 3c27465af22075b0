/*
 * Base class for the account dialogs. On each touch-down it asks AcWfAppUtil whether the focused
 * view and touch point call for hiding the soft keyboard, hides it if so, and then dispatches the
 * touch as usual.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.view.SdkBaseDialog;

/**
 * 描述：Base的Dialog界面
 */
public abstract class AcWfBaseDialog extends SdkBaseDialog {

    public AcWfBaseDialog(Context context) {
        super(context);
    }

    /**
     * 自动隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (AcWfAppUtil.isShouldHideInput(v, ev))
                AcWfAppUtil.hideInputMethod(mContext, v);

        }
        // The event still goes on to the normal dispatch, so hiding the keyboard never uses up the
        // touch.
        return super.dispatchTouchEvent(ev);
    }
}
