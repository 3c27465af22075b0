/*
 * Downloads a file from a URL and hands it to the system package installer. startDownLoad must be
 * called on the main thread, because it builds and shows the progress Dialog there. It then starts
 * a worker thread that streams the response to disk and posts progress and the final result back
 * through a main-looper Handler. That final post dismisses the dialog and either shows a failure
 * toast or calls openFile. getInstance creates the single instance lazily, and that instance holds
 * only the Handler.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：后台线程下载到应用的外部文件目录(没有则用缓存目录)，弹窗显示进度，完成后打开
 */
public class DownLoadManager {
    private static final String TAG = DownLoadManager.class.getSimpleName();
    private static DownLoadManager instance;
    /**
     * Bound to the main looper so the worker thread can hand every view update to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    public void startDownLoad(final Activity activity, final String url) {
        WFLogUtil.iT(TAG, "startDownLoad url=" + url);
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(WFUniR.getLayoutId(activity, "dialog_download"), null);
        final ProgressBar pb = (ProgressBar) view.findViewById(WFUniR.getViewID(activity, "pb"));
        final TextView tv = (TextView) view.findViewById(WFUniR.getViewID(activity, "tv"));
        pb.setMax(100);
        tv.setText("0%");
        dialog.setContentView(view);
        // Not cancelable, so the back key cannot close it; only the worker's final post dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                HttpURLConnection conn = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any status other than 200 is thrown into the catch block and ends as a
                    // failure toast.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("http code " + conn.getResponseCode());
                    }
                    // Equals -1 when the server sends no length. In that case percent below stays
                    // 0 and the bar never moves.
                    long total = conn.getContentLength();
                    File dir = activity.getExternalFilesDir(null);
                    // getExternalFilesDir returns null when external storage is unavailable, so
                    // the internal cache directory is used instead.
                    if (dir == null) {
                        dir = activity.getCacheDir();
                    }
                    // The name is the URL path's last segment, so a URL path ending in /a/game.apk
                    // gives game.apk. With no segment the name falls back to update.apk. An
                    // existing file with that name is overwritten.
                    String name = Uri.parse(url).getLastPathSegment();
                    file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
                    in = conn.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len, lastPercent = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // The multiply is done in long, so it cannot overflow. For example, 25,000
                        // of 2,000,000 bytes gives 1.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the integer percent changes, so about 100 posts reach
                        // the main thread instead of one per 8 KB buffer. lastPercent starts at 0
                        // because the dialog already shows 0%.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pb.setProgress(percent);
                                    tv.setText(percent + "%");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    WFLogUtil.iT(TAG, "download fail:" + e);
                    // Null tells the main-thread step below that the download failed.
                    file = null;
                } finally {
                    WFCloseUtils.close(in);
                    WFCloseUtils.close(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // A final copy is needed so the anonymous Runnable can capture the result.
                final File result = file;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (result == null) {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            openFile(activity, result);
                        }
                    }
                });
            }
        }).start();
    }

    private void openFile(Activity activity, File file) {
        // The manifest must declare a FileProvider with this packageName + ".fileprovider"
        // authority whose paths cover the chosen directory; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no activity handles the APK view, the exception is only logged and the user sees
            // nothing.
            activity.startActivity(intent);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "open file fail:" + e);
        }
    }
}
