/*
 * Builds one analytics event as a JSON object with a nested properties object, either fresh from
 * device state in DataCache or restored from a stored JSON string. Callers set a type with
 * updateType and add properties through the chained addKeyValue calls. toJsonString then fills in
 * the device id and session id, reshapes the event for its type, and checks every key and value.
 * When any check fails it returns an empty string instead of JSON. Property holds the properties
 * object and seeds it with device and app fields.
 */
package com.sellatia.datacollect.entry;

import android.content.Context;
import android.text.TextUtils;

import com.sellatia.datacollect.DataCache;
import com.sellatia.datacollect.FileHelper;
import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.NetWorkUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class DataEntry {
    private static final String TAG = DataEntry.class.getSimpleName();
    public static final int MAX_KEY_LENGTH = 50;
    public static final int MAX_VALUE_LENGTH = 8192;

    private JSONObject mJsonObj = new JSONObject();
    private Property mProperty = null;
    private Context mContext;
    /**
     * Set to the creation time by default; the restoring constructor replaces it with the stored
     * time.
     */
    public long mTimeStamp = System.currentTimeMillis();

    /**
     * @param event_name 事件名称
     */
    public DataEntry(Context context, String event_name) {
        mContext = context;
        try {
            mJsonObj.put("distinct_id", FileHelper.getDeviceId(context));
            // Stored as a string of epoch milliseconds, separate from mTimeStamp.
            mJsonObj.put("time", System.currentTimeMillis() + "");
            mJsonObj.put("event", event_name);
            mJsonObj.put("is_login", DataCache.$isLogin);

            // user_id is written only when DataCache has one, so the key is absent otherwise.
            if (!TextUtils.isEmpty(DataCache.user_id)) {
                mJsonObj.put("user_id", DataCache.user_id);
            }
            mProperty = new Property(mContext);
        } catch (Exception e) {
        }
    }

    /**
     * 根据json字符串构造一个事件
     * data:事件时间
     * jsonStr:事件的内容
     */
    public DataEntry(long data, String jsonStr) {
        try {
            mTimeStamp = data;
            // If parsing fails here, or properties is missing, mProperty stays null. Then
            // addKeyValue calls do nothing and toJsonString returns an empty string. mContext also
            // stays null on this path.
            mJsonObj = new JSONObject(jsonStr);
            mProperty = new Property(mJsonObj.getJSONObject("properties"));
        } catch (Exception e) {
        }
    }

    public void updateType(String type) {
        try {
            // Only the track type calls DataCache.updateTrackId; the type itself is stored in
            // every case.
            if ("track".equals(type)) {
                DataCache.updateTrackId();
            }
            mJsonObj.put("type", type);
        } catch (Exception e) {
        }
    }

    public DataEntry addKeyValue(String key, String val) {
        try {
            mProperty.getmJsonObj().put(key, val);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Values go into the shared properties object. A put error, such as a null key, is swallowed
     * and the entry is still returned for chaining.
     */
    public DataEntry addKeyValue(String key, Object val) {
        try {
            mProperty.getmJsonObj().put(key, val);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, int val) {
        try {
            mProperty.getmJsonObj().put(key, val);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * A NaN or infinite float makes put throw, so the key is silently skipped.
     */
    public DataEntry addKeyValue(String key, float val) {
        try {
            mProperty.getmJsonObj().put(key, val);
        } catch (Exception e) {
        }
        return this;
    }

    public DataEntry addKeyValue(String key, boolean val) {
        try {
            mProperty.getmJsonObj().put(key, val);
        } catch (Exception e) {
        }
        return this;
    }

    public String toJsonString() {
        try {
            // Properties are attached first so they appear in the output and in the value-length
            // check below. A missing type makes getString throw, and the outer catch turns that
            // into an empty string.
            mJsonObj.put("properties", mProperty.getmJsonObj());
            String type = mJsonObj.getString("type");
            if (TextUtils.isEmpty(type)) {
                return "";
            }

            if ("track".equals(type)) {
                if (TextUtils.isEmpty(mJsonObj.getString("event"))) {
                    Log.d(TAG, "event不允许为空，已取消");
                    return "";
                }
            } else {
                // For any type other than track, putting null removes event from the top level and
                // jx_track_id from the properties.
                mJsonObj.put("event", null);
                mProperty.getmJsonObj().put("jx_track_id", null);
            }

            // trackSignUp is sent as profileSet, carrying anonymous_id and, unless the caller
            // already set one, register_id.
            if ("trackSignUp".equals(type)) {
                mJsonObj.put("type", "profileSet");
                mProperty.getmJsonObj().put("anonymous_id", DataCache.anonymous_id);
                if (!mProperty.getmJsonObj().has("register_id")) {
                    mProperty.getmJsonObj().put("register_id", DataCache.register_id);
                }
            }
            try {
                if (TextUtils.isEmpty(DataCache.$device_id)
                        || TextUtils.isEmpty(DataCache.distinct_id)) {
                    DataCache.$device_id = FileHelper.getDeviceId(mContext);
                    DataCache.distinct_id = FileHelper.getDeviceId(mContext);
                }

            } catch (Exception e) {
            }

            // The device id is read again here and overwrites both distinct_id and jx_device_id,
            // so values set at construction or restored from storage are replaced.
            String deviceId = FileHelper.getDeviceId(mContext);
            mProperty.getmJsonObj().put("jx_device_id", deviceId);
            mJsonObj.put("distinct_id", deviceId);

            // The session id is made only when DataCache has none: md5 of the device id, an
            // underscore, then the current millis. Later events reuse it.
            if (TextUtils.isEmpty(DataCache.session_id)) {
                DataCache.session_id = DataCache.md5(deviceId) + "_" + System.currentTimeMillis();
            }

            // A session_id already in the properties, such as one captured at construction, is
            // kept.
            if (TextUtils.isEmpty(mProperty.getmJsonObj().optString("session_id"))) {
                mProperty.getmJsonObj().put("session_id", DataCache.session_id);
            }

            if (mProperty != null && mProperty.getmJsonObj() != null) {
                Iterator<String> iter = mProperty.getmJsonObj().keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        // A key must start with an ASCII letter, be at most 50 characters, and use
                        // only letters, digits and underscores. For example jx_device_id passes,
                        // but 2nd_key or my-key fails, and one bad key drops the whole event.
                        char x = key.charAt(0);
                        if (!(x >= 'a' && x <= 'z' || x >= 'A' && x <= 'Z')
                                || key.length() > MAX_KEY_LENGTH || !key.matches("^[0-9a-zA-Z_]{1,}$")) {
                            Log.d(TAG, key + "异常，已取消");
                            return "";
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // getString also turns numbers and booleans into text, so any value whose
                        // text is over 8192 characters drops the event.
                        if (mProperty.getmJsonObj().getString(key).length() > MAX_VALUE_LENGTH) {
                            Log.d(TAG, "超长了");
                            return "";
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The same key and length rules apply to the top-level fields.
            Iterator<String> iter = mJsonObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    char x = key.charAt(0);
                    if (!(x >= 'a' && x <= 'z' || x >= 'A' && x <= 'Z')
                            || key.length() > MAX_KEY_LENGTH || !key.matches("^[0-9a-zA-Z_]{1,}$")) {
                        Log.d(TAG, key + "异常，已取消");
                        return "";
                    }
                } catch (Exception e) {
                }
                try {
                    if (mJsonObj.getString(key).length() > MAX_VALUE_LENGTH) {
                        Log.d(TAG, "超长了");
                        return "";
                    }
                } catch (Exception e) {
                }
            }
            return mJsonObj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps an event's properties object, which toJsonString edits and attaches under
     * "properties".
     */
    public static class Property {
        private Context mContext;
        private JSONObject mJsonObj = new JSONObject();

        /**
         * Keeps the given object itself, so later puts change the parsed event's properties in
         * place.
         */
        public Property(JSONObject data) {
            mJsonObj = data;
        }

        /**
         * Seeds the properties from DataCache values and the current network state.
         */
        public Property(Context context) {
            mContext = context;
            try {
                mJsonObj.put("jx_brand", DataCache.$brand);
                mJsonObj.put("jx_manufacturer", DataCache.$manufacturer);
                mJsonObj.put("jx_os", "android");
                mJsonObj.put("jx_device_mode", DataCache.$device_mode);
                mJsonObj.put("jx_os_version", DataCache.$os_version);
                mJsonObj.put("jx_device_id", DataCache.$device_id);
                mJsonObj.put("jx_screen_height", DataCache.$screen_height);
                mJsonObj.put("jx_screen_width", DataCache.$screen_width);
                mJsonObj.put("jx_network_type", NetWorkUtil.getNetworkState(context));
                mJsonObj.put("jx_lib", "android");
                mJsonObj.put("jx_lib_version", DataCache.$lib_version);
                mJsonObj.put("jx_app_version", DataCache.$app_version);
                mJsonObj.put("jx_download_source", DataCache.$download_source);
                mJsonObj.put("jx_track_id", DataCache.jx_track_id);
                mJsonObj.put("session_id", DataCache.session_id);
                mJsonObj.put("jx_js_source", DataCache.jx_js_source);

                // Location is added, as strings, only when the cached longitude is zero or more.
                if (DataCache.jx_longitude >= 0) {
                    mJsonObj.put("jx_longitude", String.valueOf(DataCache.jx_longitude));
                    mJsonObj.put("jx_latitude", String.valueOf(DataCache.jx_latitude));
                }
            } catch (Exception e) {
            }
        }

        public JSONObject getmJsonObj() {
            return mJsonObj;
        }
    }
}
