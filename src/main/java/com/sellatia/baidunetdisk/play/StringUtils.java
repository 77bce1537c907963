/*
 * Null and zero-length text both count as empty.
 */
package com.sellatia.baidunetdisk.play;

/**
 * String checks for the player.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
