/*
 * Chapter record with an id and name fixed at construction and a card list that starts empty. The
 * list is returned live, so callers add cards to it directly; it also has a local selected flag.
 */
package com.sellatia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节及其卡片
 */
public class ChapterBean {
    private int chapterId;
    private String chapterName;
    private List<ChapterCardsBean> cardsBeanList = new ArrayList<>();
    public boolean selected = false;    // 本地添加字段

    public ChapterBean(int chapterId, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<ChapterCardsBean> getCardsBeanList() {
        return cardsBeanList;
    }
}
