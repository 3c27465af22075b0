/*
 * Symmetric transform for account backup bytes. Both directions go through run, which rebuilds the
 * key and the Cipher on every call.
 */
package com.wf.sdk.utils.fileutil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 账号备份文件的 3DES(ECB) 编码，24 字节密钥 = WFAccountFileUtils.encodedText + KEY_SUFFIX
 */
public class WFCryptoTools {
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String KEY_SUFFIX = "sdkAccountFile16";

    private static byte[] run(int mode, byte[] data) throws Exception {
        byte[] key = (WFAccountFileUtils.encodedText + KEY_SUFFIX).getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Only the first 24 UTF-8 bytes are used. Because the suffix adds 16 bytes, encodedText
        // must supply at least 8, or SecretKeySpec throws.
        cipher.init(mode, new SecretKeySpec(key, 0, 24, ALGORITHM));
        // Padding rounds output up to whole 8-byte blocks, so 20 bytes become 24 and 16 become 24.
        // Decrypting with a wrong key or damaged input normally fails with an exception.
        return cipher.doFinal(data);
    }

    public static byte[] des3EncodeECB(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] des3DecodeECB(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }
}
