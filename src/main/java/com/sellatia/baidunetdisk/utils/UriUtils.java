/*
 * Splits the encoded fragment of a URI on '&' and returns the decoded value of the first key=value
 * pair whose key matches. Returns null when the URI, the fragment or the key is absent.
 */
package com.sellatia.baidunetdisk.utils;

import android.net.Uri;

/**
 * Reads parameters from the fragment of an OAuth redirect such as
 * "...#expires_in=2592000&access_token=xxx".
 */
public class UriUtils {

    public static String getUriFragmentParam(Uri uri, String key) {
        String fragment = uri == null ? null : uri.getEncodedFragment();
        if (fragment == null) {
            return null;
        }
        for (String pair : fragment.split("&")) {
            int index = pair.indexOf('=');
            // index > 0 skips pairs with no '=' or an empty key; the key is compared while still
            // encoded.
            if (index > 0 && key.equals(pair.substring(0, index))) {
                return Uri.decode(pair.substring(index + 1));
            }
        }
        return null;
    }
}
