/*
 * Serializable card in an online course, with content links, knowledge points and answer-record
 * results. getDes maps the type code to a fixed Chinese description, and the two Editable builders
 * turn correctNum, totalNum and useTime into styled text using Android spans and the text_dark
 * color resource, so they need a Context that can resolve app resources. The nested Point class
 * holds per-point counts for the point list.
 */
package com.sellatia.fakao.entry;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.sellatia.fakao.R;

import java.io.Serializable;
import java.util.List;

public class CampCard implements Serializable {
    /**
     * Each type code from 1 to 6 yields its own description; 7 (typeJYCS) and any other value fall
     * through the switch and return an empty string, never null.
     */
    public String getDes() {
        String des="";
        switch (type){
            case typeLXZJ:
                des="针对课前练习每个知识点的总结";
                break;
            case typeKQLX:
                des="课前练习目的在于对所讲内容的预习和了解";
                break;
            case typeKHCY:
                des="学习之后的课后测验，用所学的知识点融会贯通";
                break;
            case typeJYGG:
                des="针对本张卡片学习内容有额外的知识记忆拓展内容";
                break;
            case typeGGLX:
                des="本章节的巩固练习内容，需全对才能解锁下一关卡";
                break;
            case typeZSDJJ:
                des="针对本节知识点进行详细讲解强化记忆";
                break;
        }
        return des;
    }

    private int studyTime;

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    private String audioUrl;
    private String richText;
    /**
     * Null until set; getPoint returns the stored list itself, so changes through it affect this
     * card.
     */
    private List<Point> point;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public List<Point> getPoint() {
        return point;
    }

    public void setPoint(List<Point> point) {
        this.point = point;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    private int missionId;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Selects the getDes text; the defined codes are typeLXZJ through typeJYCS, but setType
     * accepts any int.
     */
    private int type;

    /**线上课程卡片类型*/
    public static final int typeLXZJ=1;     //练习总结
    public static final int typeKQLX=2;     //课前练习
    public static final int typeKHCY=3;     //课后测验
    public static final int typeJYGG=4;     //记忆攻关
    public static final int typeGGLX=5;     //巩固练习
    public static final int typeZSDJJ=6;     //知识点讲解
    /**
     * Has no case in getDes, so cards of this type get an empty description.
     */
    public static final int typeJYCS=7;


    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    private int paperId;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String imageUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(float scoreChange) {
        this.scoreChange = scoreChange;
    }

    public float getCurScore() {
        return curScore;
    }

    public void setCurScore(float curScore) {
        this.curScore = curScore;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    /**
     * Result fields read by the two formatting methods: correctNum and totalNum feed
     * getCorrectString, and useTime feeds getAnswerTimeString; the score fields are only stored.
     */
    private int recordId;
    private int correctNum;
    private int totalNum;
    private int useTime;
    private float score;
    private float scoreChange;
    private float curScore;
    private long recordUpdateTime;

    /**
     * Builds "correct/total" from two spans: the correct count is bold, text_dark and 14 dp, while
     * "/" plus the total is 11 dp in the default color. For example correctNum 7 and totalNum 10
     * give a large bold 7 followed by a smaller "/10".
     */
    public Editable getCorrectString(Context context){
        Editable edit= new SpannableStringBuilder();
        SpannableString ss=new SpannableString(String.valueOf(correctNum));
        // Each span uses SPAN_EXCLUSIVE_EXCLUSIVE so text appended after it in the builder does
        // not take on this styling.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size be read as dp, not raw pixels.
        ss.setSpan(new AbsoluteSizeSpan(14,true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss1=new SpannableString("/"+totalNum);
        ss1.setSpan(new AbsoluteSizeSpan(11,true), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.append(ss).append(ss1);
        return edit;
    }
    /**
     * Splits useTime into minutes (useTime / 60) and leftover seconds (useTime % 60), each number
     * bold, text_dark and 14 dp, followed by an 11 dp "分" or "秒" unit. Worked cases: 125 gives
     * "2分5秒", 120 gives "2分", 45 gives "45秒".
     */
    public Editable getAnswerTimeString(Context context){
        Editable edit= new SpannableStringBuilder();
        String second=String.valueOf(useTime%60);
        String min=String.valueOf(useTime/60);
        // Minutes are shown when non-zero, and also when seconds are zero so the result is never
        // empty: useTime 0 gives "0分".
        if(!"0".equals(min)||"0".equals(second)) {
            SpannableString ss = new SpannableString(min);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(14,true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss1 = new SpannableString("分");
            ss1.setSpan(new AbsoluteSizeSpan(11,true), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            edit.append(ss).append(ss1);
        }
        // Seconds are left out when zero, so whole minutes show no seconds part; a negative
        // useTime such as -5 gives minutes "0" and seconds "-5", which shows only "-5秒".
        if(!"0".equals(second)) {
            SpannableString ss = new SpannableString(second);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(14,true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss1 = new SpannableString("秒");
            ss1.setSpan(new AbsoluteSizeSpan(11,true), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            edit.append(ss).append(ss1);
        }
        return edit;
    }
    /**
     * One knowledge point in a card's point list, holding its name, id and total and correct
     * counts; nothing checks that correctNum stays at or below totalNum.
     */
    public static class Point implements Serializable{
        private String pointName;
        private int pointId;
        private int totalNum;
        private int correctNum;

        public int getPointId() {
            return pointId;
        }

        public void setPointId(int pointId) {
            this.pointId = pointId;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }
    }
}
