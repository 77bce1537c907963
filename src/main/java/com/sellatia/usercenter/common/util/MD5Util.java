/*
 * Produces the lower-case hex MD5 digest used for passwords and leaves the hashing itself to
 * utilcode's EncryptUtils.
 */
package com.sellatia.usercenter.common.util;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Passwords leave the app only as their MD5 hash.
 */
public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 text; null counts as "".
     */
    public static String encrypt(String text) {
        return EncryptUtils.encryptMD5ToString(text == null ? "" : text).toLowerCase();
    }
}
