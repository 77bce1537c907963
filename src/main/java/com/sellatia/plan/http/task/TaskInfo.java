/*
 * Holds the user's current task plan as the server sends it: base task, version, plan, package and
 * course ids, an optional message, and one RuserDetails entry per day. Boxed fields read as null
 * when the server leaves them out.
 */
package com.sellatia.plan.http.task;

import java.util.List;

/**
 * 用户当前的任务计划：基础任务、版本、所属学习包/课程与每天的打卡情况
 */
public class TaskInfo {

    private Integer baseId;
    private String baseName;
    private int versionId;
    private String versionName;
    private int dayCount;
    /**
     * Boxed, so a plan with no start time reads as null.
     */
    private Long beginTime;
    private int planId;
    private int packageId;
    private String packageName;
    private int courseId;
    private Integer subCourseId;
    /**
     * 站内信通知，没有时为空
     */
    private Letter letter;
    /**
     * The server fills this list; each entry is one day of the plan.
     */
    private List<RuserDetails> ruserDetails;

    public Integer getBaseId() {
        return baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDayCount() {
        return dayCount;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public int getPlanId() {
        return planId;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCourseId() {
        return courseId;
    }

    public Integer getSubCourseId() {
        return subCourseId;
    }

    public Letter getLetter() {
        return letter;
    }

    public List<RuserDetails> getRuserDetails() {
        return ruserDetails;
    }

    /**
     * 某一天：日期 yyyy-MM-dd、第几天；completeType 0 未打卡 1 当日打卡 2 补打卡
     */
    public static class RuserDetails {
        private String day;
        private int dayPosition;
        private int completeType;

        public String getDay() {
            return day;
        }

        public int getDayPosition() {
            return dayPosition;
        }

        public int getCompleteType() {
            return completeType;
        }

        /**
         * This is the only setter, so a day's check-in state can be changed on the object without
         * reloading the plan.
         */
        public void setCompleteType(int completeType) {
            this.completeType = completeType;
        }
    }

    /**
     * Carries only the message id and title.
     */
    public static class Letter {
        private int letterId;
        private String title;

        public int getLetterId() {
            return letterId;
        }

        public String getTitle() {
            return title;
        }
    }
}
