/*
 * Key-value storage contract. Typed put methods each return a boolean, and typed get methods take
 * a fallback value. Parcelable and JSON-bean values are read back by passing their class.
 * Implementations receive a Context through init.
 */
package com.sellatia.storage;

import android.content.Context;
import android.os.Parcelable;

/**
 * 键值存储引擎
 */
public interface CEngine {

    void init(Context context);

    boolean putString(String key, String value);

    boolean putInt(String key, int value);

    boolean putFloat(String key, float value);

    boolean putDouble(String key, double value);

    boolean putBoolean(String key, boolean value);

    boolean putParcelable(String key, Parcelable value);

    <T> boolean putJsonBean(String key, T bean);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    float getFloat(String key, float defaultValue);

    double getDouble(String key, double defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    <T> T getJsonBean(String key, Class<T> classt);

    <T extends Parcelable> T getParcelable(String key, Class<T> tClass);

    boolean contains(String key);

    String[] getAllKeys();

    /**
     * removeAll and remove report their outcome as a boolean, as the put methods do.
     */
    boolean removeAll();

    boolean remove(String key);
}
