/*
 * Holds one camp mission row: camp and mission names, the current score and its change, study
 * time, several status codes, the plan day and the course id. Values go in and out through plain
 * getters and setters. Two methods derive a value: getScoreString turns scoreChange into display
 * text, and isFinalExam reads the day field. The class is Serializable, so an instance can be
 * passed whole wherever Java serialization is used.
 */
package com.sellatia.fakao.entry;

import com.sellatia.fakao.util.DeviceUtil;

import java.io.Serializable;

public class CampMission implements Serializable {
    private String campName;
    private float curScore;
    private float scoreChange;
    private String summary;
    private int studyTime;
    private int userStatus;
    private String dayName;
    private String name;
    private int planStatus;
    private int id;
    private int position;
    private String planDay;
    private int day;//1000为期末考试,其余为天数
    private int courseId;

    public String getCampName() {
        return campName;
    }

    public void setCampName(String campName) {
        this.campName = campName;
    }

    public float getCurScore() {
        return curScore;
    }

    public void setCurScore(float curScore) {
        this.curScore = curScore;
    }

    public float getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(float scoreChange) {
        this.scoreChange = scoreChange;
    }

    /**
     * Returns the literal "0" when scoreChange equals zero, so DeviceUtil is not called for that
     * case. A value of -0.0f also compares equal to 0 and takes this branch. Any other value, such
     * as 1.5f, is passed to DeviceUtil.getFloatString with 2 as the second argument.
     */
    public String getScoreString(){
        if(scoreChange==0){
            return "0";
        }else {
            return DeviceUtil.getFloatString(scoreChange,2);
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPlanDay() {
        return planDay;
    }

    public void setPlanDay(String planDay) {
        this.planDay = planDay;
    }

    public int getDay() {
        return day;
    }

    /**
     * Compares against exactly 1000, so a day of 999 or 1001 counts as an ordinary day. Callers of
     * setDay must use that exact value to mark the exam.
     */
    public boolean isFinalExam(){
       return day==1000;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
