/*
 * Plain holder for a glory summary: name, content and rule text, two separately stored counts, and
 * three lists of badge and honor entries typed by nested classes of DiaryData; every accessor just
 * reads or writes one field.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class AllGlory {
    private String name,content;
    private String honorRule;

    public String getHonorRule() {
        return honorRule;
    }

    public void setHonorRule(String honorRule) {
        this.honorRule = honorRule;
    }

    /**
     * These counts are set on their own and are not computed from the badge or honor lists, so
     * nothing keeps them equal to those list sizes.
     */
    private int honorCount,badgeCount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHonorCount() {
        return honorCount;
    }

    public void setHonorCount(int honorCount) {
        this.honorCount = honorCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public List<DiaryData.BadgeInfoBean> getTopicBadge() {
        return topicBadge;
    }

    public void setTopicBadge(List<DiaryData.BadgeInfoBean> topicBadge) {
        this.topicBadge = topicBadge;
    }

    public List<DiaryData.BadgeInfoBean> getLearnBadge() {
        return learnBadge;
    }

    public void setLearnBadge(List<DiaryData.BadgeInfoBean> learnBadge) {
        this.learnBadge = learnBadge;
    }

    public List<DiaryData.HonorInfo> getHonorList() {
        return honorList;
    }

    public void setHonorList(List<DiaryData.HonorInfo> honorList) {
        this.honorList = honorList;
    }

    /**
     * Lists stay null until set; getters hand back the stored list itself, so edits through it
     * change this object.
     */
    private List<DiaryData.BadgeInfoBean> topicBadge,learnBadge;
    private List<DiaryData.HonorInfo> honorList;



}
