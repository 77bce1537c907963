/*
 * Keeps a union id string and a joined flag behind getters and setters. The joined flag is false
 * until it is set.
 */
package com.sellatia.plan.http.plan;

public class GroupEntity {
    private String wxUnionId;
    private boolean joined;

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}
