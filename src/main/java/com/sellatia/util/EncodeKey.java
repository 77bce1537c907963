/*
 * Encrypts a text field with AES, using the 16-byte MD5 digest of key as the cipher key, so a key
 * string of any length gives a valid AES-128 key.
 */
package com.sellatia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感字段加密：AES/ECB/PKCS5Padding，密钥为 key 的 MD5，结果 Base64（不换行）
 */
public class EncodeKey {

    /**
     * Both strings are read as UTF-8, and any cipher or digest exception passes to the caller.
     */
    public static String encode(String value, String key) throws Exception {
        byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
