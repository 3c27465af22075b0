/*
 * Turns a gallery-picked Uri into a filesystem path and shrinks bitmaps toward a size target.
 * getPath branches on the Uri form: document Uri, content Uri or file Uri. The provider-backed
 * cases go through getDataColumn, which reads the MediaStore DATA column. zoomBitmap is
 * independent and works only on an in-memory Bitmap.
 */
package com.wf.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 相册图片路径和压缩
 */
public class WFCameraImageUtil {
    private static final String TAG = WFCameraImageUtil.class.getSimpleName();

    /**
     * 由相册返回的 Uri 取图片文件路径，取不到返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document IDs have the form type:value, so image:42 gives split[1] = 42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                // split[0] is never consulted, so the path is always built under the primary
                // external storage root: primary:DCIM/a.jpg becomes root/DCIM/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Looks the row up by _ID in the Images table, so only image documents resolve
                // here.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other authority return null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the first row's DATA value. It returns null when there is no cursor, no row, no such
     * column or an exception. The cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "getDataColumn error:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 按比例缩小图片，使 JPEG 大小约不超过 maxSizeKb
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null || maxSizeKb <= 0) {
            // Returns the same instance when the input is null, the cap is not positive, or the
            // image is already small enough; callers get no copy in those cases.
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Measured at quality 100, and the scaled result is never re-measured, so it only
        // approximates the limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double size = baos.size() / 1024.0;
        if (size <= maxSizeKb) {
            return bitmap;
        }
        // Byte size follows pixel area, so each side scales by the square root. A 400 KB image
        // with a 100 KB cap gets scale 0.5, turning 1000x800 into 500x400.
        double scale = Math.sqrt(maxSizeKb / size);
        // Keeps at least 1 pixel per side, since createScaledBitmap rejects zero dimensions.
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
