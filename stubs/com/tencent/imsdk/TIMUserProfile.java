// Stand-in for Tencent IM (served, but native-only): a user's profile (no nickname or face is set here).
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    /**
     * Always 0 in this stub, whereas the SDK returns the role stored in the profile.
     */
    public int getRole() {
        return 0;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
