/*
 * Describes one course pack within a study plan stage, keeping its lock time as text and
 * converting it to milliseconds only when asked.
 */
package com.sellatia.plan.http.course;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;

public class CourseEntity {
    public String packageName;
    public int id;
    public int studyPlanId;
    public String coursePackId;
    public int studyPlanStageId;
    public String coursePackName;
    public boolean courseHasFree;
    public String lockTime;
    public Boolean studyStatus;

    /**
     * A null or empty lockTime yields 0, so callers get a number without parsing. Any other text
     * goes through TimeUtils.string2Millis with its default format.
     */
    public long getLockTime(){
        if(TextUtils.isEmpty(lockTime)){
            return 0;
        }
        return TimeUtils.string2Millis(lockTime);
    }
}
