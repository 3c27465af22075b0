/*
 * Makes an image view size its height from its drawable's aspect ratio. The normal measure pass
 * runs first, then the measured width is kept and only the height is recomputed from the
 * drawable's intrinsic size.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义的imageview，实现等比例缩放, 高度按图片宽高比随测量宽度计算.
 **/
public class AcWfCustomImageView extends ImageView {

    public AcWfCustomImageView(Context context) {
        super(context);
    }

    public AcWfCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcWfCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // With no drawable, or a zero intrinsic dimension, the superclass measurement stands,
        // which also avoids dividing by zero.
        if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)
            return;
        int width = getMeasuredWidth();
        // Multiplying before dividing keeps precision; e.g. width 300 with a 200x100 drawable
        // gives 300*100/200 = 150, truncated by integer division.
        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
