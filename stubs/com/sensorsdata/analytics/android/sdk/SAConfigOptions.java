// Stand-in for the Sensors Analytics SDK (not served here): the start options, kept for SensorsDataAPI.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    int autoTrackEventType;
    boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /**
     * This switch and the ones below are ignored here, where the SDK applies them.
     */
    public SAConfigOptions enableTrackPageLeave(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackScreenOrientation(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackPush(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        return this;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        return this;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions enableAutoAddChannelCallbackEvent(boolean enable) {
        return this;
    }
}
