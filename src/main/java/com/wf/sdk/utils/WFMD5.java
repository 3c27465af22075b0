/*
 * Produces MD5 hex digests of strings and byte arrays.
 */
package com.wf.sdk.utils;

import java.security.MessageDigest;

public class WFMD5 {

    public static String md5(String string) {
        if (string == null) {
            return "";
        }
        try {
            // Null input and encoding errors both return "", while a digest failure passes
            // getMessageDigest's null through.
            return getMessageDigest(string.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 小写十六进制串，出错时返回 null
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xf drops sign extension: byte 0xAB (-85) yields "a" then "b", high
                // nibble first. 16 bytes give 32 lowercase hex characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
