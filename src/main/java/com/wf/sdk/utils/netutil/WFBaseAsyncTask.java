/*
 * Base class for the SDK's network tasks. It holds the context and can show a "loading" progress
 * dialog before the work starts. The dialog is dismissed once a result is delivered. Subclasses
 * override doInBackground and call super in onPreExecute and onPostExecute to keep this dialog
 * handling.
 */
package com.wf.sdk.utils.netutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class WFBaseAsyncTask<Params, Progress, Result> extends
        WFMainTaskThreadAsyncTask<Params, Progress, Result> {
    protected Context mContext;
    protected ProgressDialog mProgressDialog;
    private boolean mCancelAble = false;
    private boolean showDialog = false;

    /**
     * With this constructor no dialog is shown and the task is not cancelable.
     */
    public WFBaseAsyncTask(Context activity) {
        this.mContext = activity;
    }

    public WFBaseAsyncTask(Context activity, boolean isShowDialog, boolean cancelAble) {
        this.mContext = activity;
        this.showDialog = isShowDialog;
        this.mCancelAble = cancelAble;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            mProgressDialog = ProgressDialog.show(mContext, null,
                    "加载中...");
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task and may interrupt it. This can only
                    // happen when mCancelAble is true, because setCancelable is applied just
                    // below.
                    WFBaseAsyncTask.this.cancel(true);
                }
            });
            mProgressDialog.setCancelable(mCancelAble);
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The null check covers tasks that never created a dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Takes effect only when called before onPreExecute, since that is where the flag is applied
     * to the dialog.
     */
    public void setCancelAble(boolean isCancelAble) {
        this.mCancelAble = isCancelAble;
    }
}
