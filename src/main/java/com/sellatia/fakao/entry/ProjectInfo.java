/*
 * Carries a study progress summary as plain fields: the rank as text with a signed change, three
 * card counts, a study flag held as an int, a day value and a map from integer keys to lists of
 * PlanCard. Nothing is computed here and no field is checked against another, so doneCardNum and
 * totalCardNum are not forced to agree.
 */
package com.sellatia.fakao.entry;

import com.sellatia.course.bean.PlanCard;

import java.util.List;
import java.util.Map;

public class ProjectInfo {
    private int studyRankChange;//排名 正进负退
    private int currentCardNum;//今天卡片数
    private int doneCardNum;//正常完成题总数
    private int totalCardNum;//所有完成题总数
    private String studyRank;//排名
    /**
     * Null until set; the getter returns the stored map itself, and the meaning of the Integer key
     * is fixed only by whoever fills it.
     */
    private Map<Integer,List<PlanCard>> cardListMap;
    private int canStudy;
    private long day;

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public int getStudyRankChange() {
        return studyRankChange;
    }

    public void setStudyRankChange(int studyRankChange) {
        this.studyRankChange = studyRankChange;
    }

    public int getCurrentCardNum() {
        return currentCardNum;
    }

    public void setCurrentCardNum(int currentCardNum) {
        this.currentCardNum = currentCardNum;
    }

    public int getDoneCardNum() {
        return doneCardNum;
    }

    public void setDoneCardNum(int doneCardNum) {
        this.doneCardNum = doneCardNum;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public String getStudyRank() {
        return studyRank;
    }

    public void setStudyRank(String studyRank) {
        this.studyRank = studyRank;
    }

    public Map<Integer,List<PlanCard>> getCardListMap() {
        return cardListMap;
    }

    public void setCardListMap(Map<Integer,List<PlanCard>> cardListMap) {
        this.cardListMap = cardListMap;
    }

    public int getCanStudy() {
        return canStudy;
    }

    public void setCanStudy(int canStudy) {
        this.canStudy = canStudy;
    }
}
