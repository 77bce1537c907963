/*
 * Request to set a custom picture layout for one conference, made up of a conference ID and a list
 * of panes. The fields are public, and each getter returns the stored reference itself.
 */
package com.alibaba.dingpaas.rtc;

import java.util.ArrayList;

/**
 * 自定义画面布局
 */
public final class SetCustomLayoutReq {
    /**
     * 会议ID
     */
    public String confId;
    /**
     * 画面列表
     */
    public ArrayList<PaneModel> paneList;

    /**
     * Only confId gets a default value here, so paneList stays null and toString shows
     * "paneList=null" until a list is assigned.
     */
    public SetCustomLayoutReq() { this.confId = ""; }

    public SetCustomLayoutReq(String confId,
                              ArrayList<PaneModel> paneList) {
        this.confId = confId;
        this.paneList = paneList;
    }

    public String getConfId() {
        return confId;
    }

    public ArrayList<PaneModel> getPaneList() {
        return paneList;
    }

    @Override
    public String toString() {
        return "SetCustomLayoutReq{" +
                "confId=" + confId +
                ",paneList=" + paneList +
                "}";
    }
}
