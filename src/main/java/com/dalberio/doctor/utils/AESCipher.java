/*
 * Turns a string into one-line Base64 cipher text that the server decrypts with the same key and
 * IV.
 */
package com.dalberio.doctor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request value encryption: AES/CBC/PKCS5Padding with the key and IV shared with the server,
 * UTF-8 plain text, Base64 (no line breaks) cipher text.
 */
public class AESCipher {
    private static final String KEY = "dalberio-doc-key";
    private static final String IV = "dalberio-doc-iv0";

    public static String encryptAES(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Both constants are 16 bytes in UTF-8, which selects AES-128 and fills CBC's 16-byte IV.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // Any cipher failure is thrown to the caller, and a null content throws
        // NullPointerException.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
