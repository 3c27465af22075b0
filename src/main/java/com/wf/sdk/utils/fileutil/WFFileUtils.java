package com.wf.sdk.utils.fileutil;

import android.os.Environment;

import java.io.File;

public class WFFileUtils {

    /**
     * 可扩展存储根目录下是否存在该名字的文件
     */
    public static boolean isFileExitInSdCard(String name) {
        try {
            File root = Environment.getExternalStorageDirectory();
            return root != null && new File(root, name).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
