/*
 * Adds to the background task base a context, kept by the constructor, that subclasses can read in
 * their callbacks.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

/**
 * 带 Context 的后台任务：doInBackground 在子线程，onPostExecute 在主线程(结果里可能弹窗)
 */
public abstract class WFChildThreadAsyncTask<Params, Progress, Result> extends
        WFMainTaskThreadAsyncTask<Params, Progress, Result> {
    protected Context context;

    public WFChildThreadAsyncTask(Context context) {
        this.context = context;
    }
}
