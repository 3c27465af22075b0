package com.wf.sdk.account.utils;

import com.wf.sdk.utils.WFMD5;

/**
 * 账号密码摘要：UTF-8 文本的 MD5 小写十六进制串
 */
public class AcWfMD5 {

    public static String md5(String string) {
        return WFMD5.md5(string);
    }
}
