/*
 * Checks for a name directly under the external storage root; a directory of that name also counts
 * as existing.
 */
package com.wf.sdk.utils.fileutil;

import android.os.Environment;

import java.io.File;

public class WFFileUtils {

    /**
     * 可扩展存储根目录下是否存在该名字的文件
     */
    public static boolean isFileExitInSdCard(String name) {
        return new File(Environment.getExternalStorageDirectory(), name).exists();
    }
}
