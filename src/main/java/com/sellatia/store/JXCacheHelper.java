/*
 * Gives the MMKV-backed engine one fixed store ID and holds it as a private singleton.
 */
package com.sellatia.store;

import com.sellatia.storage.MMKVEngine;

public class JXCacheHelper extends MMKVEngine {
    private JXCacheHelper() {}

    private static final JXCacheHelper INSTANCE = new JXCacheHelper();

    @Override
    public String createMMKVFileKey() {
        return "jx_commom_cache";
    }
}
