/*
 * Detail view of a live course: its id, subscription id and count, a time text, the teachers, the
 * latest live session and the list of sessions. Integer getters map missing values to 0. Both list
 * getters return an empty list instead of null. latestLive and liveTime are returned as stored.
 */
package com.sellatia.live.http.live;

import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveDetail {
    private Integer liveCourseId;
    private Integer subscribeId;
    private Integer subscribeCount;
    private String liveTime;
    private List<TeacherInfo> teacherVos;
    private LiveInfo latestLive;
    private List<LiveInfo> liveVos;

    public int getLiveCourseId() {
        if (liveCourseId == null) return 0;
        return liveCourseId;
    }

    public void setLiveCourseId(Integer liveCourseId) {
        this.liveCourseId = liveCourseId;
    }

    public int getSubscribeId() {
        if (subscribeId == null) return 0;
        return subscribeId;
    }

    public void setSubscribeId(Integer subscribeId) {
        this.subscribeId = subscribeId;
    }

    public int getSubscribeCount() {
        if (subscribeCount == null) return 0;
        return subscribeCount;
    }

    public void setSubscribeCount(Integer subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    /**
     * When no list is stored, a new empty list is returned each time. Items added to it are not
     * kept in this object.
     */
    public List<TeacherInfo> getTeacherVos() {
        if (teacherVos == null) return new ArrayList<>(0);
        return teacherVos;
    }

    public void setTeacherVos(List<TeacherInfo> teacherVos) {
        this.teacherVos = teacherVos;
    }

    /**
     * Not defaulted, so this can be null when the detail has no latest session.
     */
    public LiveInfo getLatestLive() {
        return latestLive;
    }

    public void setLatestLive(LiveInfo latestLive) {
        this.latestLive = latestLive;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    /**
     * Same defaulting as getTeacherVos: a new empty list, not stored, when the field is null.
     */
    public List<LiveInfo> getLiveVos() {
        if (liveVos == null) return new ArrayList<>(0);
        return liveVos;
    }

    public void setLiveVos(List<LiveInfo> liveVos) {
        this.liveVos = liveVos;
    }
}
