/*
 * Percent-encodes text as UTF-8 for URLs; null, empty input or an encoding error gives "".
 */
package com.wf.sdk.utils.netutil;

import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import java.net.URLEncoder;

public class WFURLCoderUtils {
    private static final String TAG = WFURLCoderUtils.class.getSimpleName();

    /**
     * UTF-8 URL 编码，空串或 null 返回 ""
     */
    public static String toURLEncoded(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Form encoding turns a space into "+", so "a b" becomes "a+b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            WFLogUtil.e(TAG, "toURLEncoded error: " + text);
            return "";
        }
    }
}
