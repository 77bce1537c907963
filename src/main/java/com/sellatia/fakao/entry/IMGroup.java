/*
 * Wraps the IM SDK's group base info and copies its id, name and face URL into its own fields when
 * built.
 */
package com.sellatia.fakao.entry;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

/**
 * A joined chat group, read from the IM group info; fullPinyin is filled in for sorting.
 */
public class IMGroup {
    TIMGroupBaseInfo timGroupBaseInfo;
    private String id;
    private String name;
    private String faceUrl;
    private String fullPinyin;

    /**
     * The constructor reads the three values once from the given info, so a null argument throws
     * NullPointerException. id, name and faceUrl have no setters, which leaves fullPinyin as the
     * only field that changes afterwards.
     */
    public IMGroup(TIMGroupBaseInfo timGroupBaseInfo) {
        this.timGroupBaseInfo = timGroupBaseInfo;
        this.id = timGroupBaseInfo.getGroupId();
        this.name = timGroupBaseInfo.getGroupName();
        this.faceUrl = timGroupBaseInfo.getFaceUrl();
    }

    public TIMGroupBaseInfo getTimGroupBaseInfo() {
        return timGroupBaseInfo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }
}
