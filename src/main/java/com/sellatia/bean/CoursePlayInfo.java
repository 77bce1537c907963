/*
 * State of what is being played: plan, package and course ids, the auth value, and the chapter
 * list. It also holds the current card's id, name and URL, an optional audio URL, and the chapter
 * and card indexes into that list. The card fields change together through setCurrCard, and the
 * two indexes change together through setCurPosition.
 */
package com.sellatia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前播放的课程信息：type 0 课程卡片 1 网盘视频，curParentPosition/curChildPosition 为章节和卡片位置
 */
public class CoursePlayInfo {
    private int type;
    private int planId;
    private int coursePkgId;
    private String coursePkgName;
    private int courseId;
    private int auth;
    /**
     * Starts empty, not null, so reads before setChapterList see no chapters; the setter can still
     * store null.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();
    private int cardId;
    private String name;
    private String url;
    private String audioUrl;
    /**
     * -1 means no chapter or card has been chosen yet; both indexes start that way.
     */
    private int curParentPosition = -1;
    private int curChildPosition = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCoursePkgId() {
        return coursePkgId;
    }

    public void setCoursePkgId(int coursePkgId) {
        this.coursePkgId = coursePkgId;
    }

    public String getCoursePkgName() {
        return coursePkgName;
    }

    public void setCoursePkgName(String coursePkgName) {
        this.coursePkgName = coursePkgName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getAuth() {
        return auth;
    }

    /**
     * null 视为无权限
     */
    public void setAuth(Integer auth) {
        // Unboxing a null Integer would throw, hence the check.
        this.auth = auth == null ? 0 : auth;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    public int getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * 设置当前播放的卡片
     */
    public void setCurrCard(int cardId, String name, String url) {
        // The three card fields are set only here, so they always change as a group.
        this.cardId = cardId;
        this.name = name;
        this.url = url;
    }

    public int getCurParentPosition() {
        return curParentPosition;
    }

    public int getCurChildPosition() {
        return curChildPosition;
    }

    /**
     * Example: setCurPosition(2, 0) points at the first card of the third chapter in chapterList;
     * the indexes are not checked against the list.
     */
    public void setCurPosition(int parentPosition, int childPosition) {
        this.curParentPosition = parentPosition;
        this.curChildPosition = childPosition;
    }
}
