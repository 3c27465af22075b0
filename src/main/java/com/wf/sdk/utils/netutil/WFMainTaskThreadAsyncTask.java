/*
 * Runs a task in the style of Android's AsyncTask. execute calls onPreExecute on the calling
 * thread and hands doInBackground to a shared thread pool. It then posts the result to the main
 * looper, where onCancelled(result) runs if cancel was called in the meantime, and onPostExecute
 * runs otherwise. Cancellation is a volatile flag, plus an optional interrupt of the worker
 * thread, which is recorded only while the background step runs.
 */
package com.wf.sdk.utils.netutil;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类似 AsyncTask：onPreExecute 在调用线程，doInBackground 在共用的后台线程池，
 * onPostExecute / onCancelled 回到主线程
 */
public abstract class WFMainTaskThreadAsyncTask<Params, Progress, Result> {
    /**
     * The cached pool makes threads as needed and reuses idle ones, so tasks from all instances
     * run at the same time rather than one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so results reach the UI thread whichever thread called execute.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private volatile boolean mCancelled = false;
    private volatile Thread mWorker;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Always returns true, even for a finished task. If the flag is set before the worker starts,
     * doInBackground is skipped and onCancelled(null) runs.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        // Read into a local because the worker can clear mWorker between the null check and
        // interrupt.
        Thread worker = mWorker;
        if (mayInterruptIfRunning && worker != null) {
            worker.interrupt();
        }
        return true;
    }

    public void execute(Params... args) {
        // A raw-typed caller passes Object[]; doInBackground needs an array of the arguments' type
        final Params[] params = args.length > 0 && args[0] != null && args.getClass() == Object[].class
                ? Arrays.copyOf(args, args.length, (Class<? extends Params[]>) Array.newInstance(args[0].getClass(), 0).getClass())
                : args;
        // Runs synchronously before the task is queued, so UI set up here is in place before any
        // background work.
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                mWorker = Thread.currentThread();
                try {
                    if (!mCancelled) {
                        result = doInBackground(params);
                    }
                } finally {
                    // Cleared in finally so that a later cancel cannot interrupt a pooled thread
                    // that has moved on to another task. If doInBackground throws, the exception
                    // leaves run before the post, so neither callback runs.
                    mWorker = null;
                }
                final Result finalResult = result;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read again on the main thread, so a cancel that comes after
                        // doInBackground returned but before this runs still chooses onCancelled.
                        if (mCancelled) {
                            onCancelled(finalResult);
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
    }
}
