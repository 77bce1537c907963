/*
 * String-keyed map of mixed values, used as a chained parameter builder, with a typed lookup that
 * falls back to a default and a conversion into an Android Bundle. add and copyFromMap both drop
 * null values, while toBundle picks a Bundle put method from each value's runtime type.
 */
package com.sellatia.bean;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class HashMapParams extends HashMap<String, Object> {
    /**
     * Null values are ignored, so an existing entry under key keeps its old value. Returning this
     * lets calls chain.
     */
    public HashMapParams add(String key, Object val) {
        if (val == null) {
            return this;
        }
        put(key, val);
        return this;
    }

    /**
     * defaultValue is returned for a missing key or a value whose type does not match defaultValue.
     */
    public <T> T get(String key, T defaultValue) {
        try {
            Object value = this.get(key);
            // The check uses the default's exact runtime class: with defaultValue 0 (an Integer)
            // and a stored Long 5L, the result is 0. A null defaultValue skips the check and
            // returns any stored value cast to T.
            if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
                return defaultValue;
            }
            return (T) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getValue2String(String key) {
        Object value = this.get(key);
        // Non-null values go through String.valueOf, e.g. Integer 5 becomes "5". A missing key
        // gives null, not "null".
        return value == null ? null : String.valueOf(value);
    }

    public HashMapParams copyFromMap(HashMap<String, Object> map) {
        if (map == null) {
            return this;
        }
        for (Entry<String, Object> entry : map.entrySet()) {
            // Goes through add, so null source values are skipped and existing keys are
            // overwritten.
            this.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        Iterator<Entry<String, Object>> iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }
}
