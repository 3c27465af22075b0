/*
 * Base class for SDK dialogs that cannot be cancelled, sharing a styled window, a loading
 * ProgressDialog, a network-error toast and a screenshot-to-gallery helper. onCreate calls init,
 * which inflates the subclass's getLayoutId into rootView and sets it as the content. init then
 * prepares progressDialog with a loading message and finally calls the subclass's initView, so
 * initView can look up views in rootView and use progressDialog. saveCurrentImage captures the
 * window's drawing cache as a PNG in the public DCIM directory and registers it with the media
 * store and the scanner.
 */
package com.wf.sdk.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SdkBaseDialog extends Dialog {


    /**
     * Built in init with the loading string; null until onCreate has run.
     */
    protected ProgressDialog progressDialog;

    protected Context mContext;
    protected View rootView;

    /**
     * Resource id inflated into rootView, read once in each init.
     */
    protected abstract int getLayoutId();

    /**
     * Called last in init, after rootView, the content view and progressDialog are set up.
     */
    protected abstract void initView();

    public SdkBaseDialog(Context context) {
        super(context, WFUniR.getStyleId(context, "account_dialog_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {

        setCancelable(false); // 不能用“返回键”取消
        setCanceledOnTouchOutside(false);// 触摸不会取消
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(WFUniR.getStringId(mContext, "account_string_loading")));
        initView();
    }

    /**
     * 检查网络
     *
     * @return 返回true表示网络不佳 返回false表示网络正常
     */
    protected boolean netWrokErrToast() {
        if (!WFDeviceUtil.isNetWorkAvailable(mContext)) {
            showNetWrokErrToast();
            return true;
        }
        return false;
    }

    /**
     * Loaded on the first toast and reused after that, so the string is looked up only once.
     */
    private String errorMsg;

    protected void showNetWrokErrToast() {
        if (errorMsg == null) {
            errorMsg = mContext.getString(WFUniR.getStringId(mContext, "account_string_network_anomaly"));
        }
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns without saving when external storage is not mounted or DCIM cannot be resolved. IO
     * errors are printed, other exceptions are swallowed, and the stream is closed in finally
     * either way.
     */
    public void saveCurrentImage() {
        Bitmap myBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                getWindow().getDecorView().getRootView().getHeight(),
                Bitmap.Config.ARGB_8888);
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap written is the root view's drawing cache, taken right after
        // buildDrawingCache.
        myBitmap = view.getDrawingCache();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File file = null;
        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (file == null) {
            return;
        }
        // The name is sdk_login_ followed by the current time in milliseconds, so repeated
        // captures get different files.
        file = new File(file, "sdk_login_" + System.currentTimeMillis() + ".png");
        FileOutputStream outStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Registers the image only after the stream is flushed and closed, so the SIZE read
            // from the file counts every written byte.
            if (file.exists()) {
                saveImageToPhoto(mContext, file);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // other failures are silently ignored
        }finally {
            WFCloseUtils.close(outStream);
        }


    }

    /**
     * Does two things: it inserts a MediaStore row for the file, then broadcasts a scan request
     * for its file URI.
     */
    private void saveImageToPhoto(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = getImageContentValues(context, file, System.currentTimeMillis());
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);

    }

    /**
     * The three date columns all get the single time passed in. DATA holds the absolute path and
     * SIZE the length read when this runs.
     */
    private ContentValues getImageContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(0));
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, Long.valueOf(file.length()));
        return values;
    }


}
