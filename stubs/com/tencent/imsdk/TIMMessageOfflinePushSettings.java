// Stand-in for Tencent IM (served, but native-only): how a message is pushed to offline devices (kept only).
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private final AndroidSettings androidSettings = new AndroidSettings();
    private final IOSSettings iosSettings = new IOSSettings();
    String title, descr;
    boolean enabled;

    /**
     * Both setters below have empty bodies in this stub, whereas the SDK keeps these values for
     * offline pushes.
     */
    public static class AndroidSettings {
        public void setOPPOChannelID(String id) {
        }
    }

    public static class IOSSettings {
        public void setBadgeEnabled(boolean enabled) {
        }
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    public IOSSettings getIosSettings() {
        return iosSettings;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
