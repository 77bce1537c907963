// Stand-in for the Sensors Analytics SDK (not served here): keeps the user id and common properties and
// logs events (when the options ask for a log) instead of uploading them anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private SAConfigOptions options = new SAConfigOptions(null);
    private final JSONObject superProperties = new JSONObject();
    private String loginId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
    }

    public void track(String eventName, JSONObject properties) {
        if (!options.log) return;
        JSONObject all = new JSONObject();
        try {
            for (JSONObject o : new JSONObject[]{superProperties, properties}) {
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    all.put(k, o.get(k));
                }
            }
        } catch (JSONException ignored) {
        }
        Log.d("SA.Stand-in", eventName + " " + loginId + " " + all);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String k = it.next();
                superProperties.put(k, properties.get(k));
            }
        } catch (JSONException ignored) {
        }
    }

    public void clearSuperProperties() {
        for (Iterator<String> it = superProperties.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    public void profileSet(JSONObject properties) {
        track("$profile_set", properties);
    }

    public void trackAppInstall(JSONObject properties) {
        track("$AppInstall", properties);
    }

    /**
     * The page is ignored, so no title or screen name is added as the SDK would.
     */
    public void trackViewScreen(Object page) {
        track("$AppViewScreen", new JSONObject());
    }

    public void trackViewAppClick(View view, JSONObject properties) {
        track("$AppClick", properties);
    }

    /**
     * The location is neither kept nor added to events.
     */
    public void setGPSLocation(double latitude, double longitude) {
    }

    /**
     * Nothing is queued here, so there is nothing to send, while the SDK uploads its queued
     * events.
     */
    public void flush() {
    }

    public void showUpX5WebView(Object webView, boolean enableVerify) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void ignoreAutoTrackFragments(List<? extends Class<?>> fragments) {
    }

    public void ignoreAutoTrackActivity(Class<?> activity) {
    }

    public void ignoreAutoTrackActivities(List<? extends Class<?>> activities) {
    }

    public void ignoreViewType(Class<?> viewType) {
    }
}
