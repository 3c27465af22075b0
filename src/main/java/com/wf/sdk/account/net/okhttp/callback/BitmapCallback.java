package com.wf.sdk.account.net.okhttp.callback;

import android.graphics.Bitmap;

/**
 * 结果为图片的回调
 */
public abstract class BitmapCallback extends Callback<Bitmap> {
}
