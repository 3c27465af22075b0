/*
 * Turns an HTTP response whose body is Base64 text into an Android Bitmap, through the
 * BitmapCallback parse hook.
 */
package com.wf.sdk.account.iwfcallback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wf.sdk.account.net.okhttp.callback.BitmapCallback;

import okhttp3.Response;

/**
 * 该类Bitmap结果类型的Callback。
 * 由于服务器返回的数据是Base64编码数据，所以需要做额外的转换。
 */
public abstract class AcWfBitmapCallback extends BitmapCallback {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        // Invalid Base64 makes decode throw, while bytes that are no image make decodeByteArray
        // return null.
        byte[] bytes = Base64.decode(response.body().string(), Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
