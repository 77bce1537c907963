/*
 * Stores and reads typed values, Parcelables and Gson-serialized objects in an MMKV key-value
 * store. Each call opens the MMKV instance whose ID comes from the subclass's createMMKVFileKey,
 * then does one encode, decode, query or removal on it. No state is kept between calls, so every
 * operation goes to whichever store that ID names at that moment. The init method is empty, so
 * MMKV's own initialization is not done here.
 */
package com.sellatia.storage;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mmkv.MMKV;

public abstract class MMKVEngine implements CEngine {
    /**
     * 设置value，成功则返回true，否则返回false
     *
     * @param key   KEY
     * @param value value
     * @return boolean
     */
    @Override
    public boolean putString(String key, String value) {
        // The instance is looked up by ID on every call rather than cached, so each method reads
        // and writes the store named by the current createMMKVFileKey result.
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public boolean putInt(String key, int value) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public boolean putFloat(String key, float value) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public boolean putDouble(String key, double value) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public boolean putParcelable(String key, Parcelable value) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.encode(key, value);
    }

    @Override
    public <T> boolean putJsonBean(String key, T bean) {
        // A null bean is rejected before any store access, so nothing is written and an existing
        // value under the key is left as it was.
        if (bean == null) {
            return false;
        }
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        // The bean is stored as a plain JSON string, so getString on the same key returns the raw
        // JSON text.
        return mmkv.encode(key, GsonUtils.toJson(bean));
    }

    @Override
    public String getString(String key, String defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeInt(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeFloat(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeDouble(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public <T> T getJsonBean(String key, Class<T> classt) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        // The decode has no default, so a missing key and a stored empty string are both treated
        // below as "no value".
        String json = mmkv.decodeString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson rebuilds the object from the JSON text; the result is only as complete as the
        // fields that Gson can map onto the class.
        return GsonUtils.fromJson(json, classt);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.decodeParcelable(key, tClass);
    }

    @Override
    public boolean contains(String key) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.contains(key);
    }


    @Override
    public String[] getAllKeys() {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        return mmkv.allKeys();
    }

    @Override
    public boolean removeAll() {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        mmkv.clearAll();
        // The result is fixed at true and does not reflect whether clearing actually removed
        // anything.
        return true;
    }

    @Override
    public boolean remove(String key) {
        MMKV mmkv = MMKV.mmkvWithID(createMMKVFileKey());
        mmkv.remove(key);
        // Returns true whether or not the key was present.
        return true;
    }

    /**
     * Subclasses supply the MMKV store ID; two engines returning the same ID read and write the
     * same data.
     */
    public abstract String createMMKVFileKey();

    @Override
    public void init(Context context) {
    }


}
