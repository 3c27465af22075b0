/*
 * Adds an optional ProgressDialog to Callback: onBefore shows it when the request starts, and
 * onAfter dismisses it and drops the reference. The dialog exists only when a non-null Context was
 * passed to a constructor; otherwise both hooks just call the base methods.
 */
package com.wf.sdk.account.iwfcallback;

import android.app.ProgressDialog;
import android.content.Context;

import com.wf.sdk.account.net.okhttp.callback.Callback;
import com.wf.sdk.utils.WFUniR;

import okhttp3.Request;

public abstract class ProgressCallback<T> extends Callback<T> {

    private ProgressDialog progressDialog;

    /**
     * 请注意 该构造方法不会显示对话框
     */
    public ProgressCallback() {
    }
    /**
     * {@link Callback}的扩展类，增加了对话框的显示和关闭
     * 请注意 在请求结束后会自动关闭对话框
     *
     * @param context
     */
    public ProgressCallback(Context context) {
        // The default message comes from a string resource looked up by name; context is
        // dereferenced here, so null must not reach this constructor.
        this(context, context.getString(WFUniR.getStringId(context, "account_string_loading")));
    }

    /**
     * {@link Callback}的扩展类，增加了对话框的显示和关闭
     * * 请注意 在请求结束后会自动关闭对话框
     *
     * @param context
     * @param msg     对话框显示的内容
     */
    public ProgressCallback(Context context, String msg) {
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing the field means a reused instance shows no dialog on later requests.
        progressDialog = null;
    }


    @Override
    public void onBefore(Request request, int id)
    {
        super.onBefore(request, id);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        return;
    }
}
