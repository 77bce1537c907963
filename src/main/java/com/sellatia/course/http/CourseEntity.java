/*
 * Models a course or camp package and derives a type label, a lifecycle state and date text from
 * its fields. getState compares the server-supplied currTime, not the device clock, against
 * validTime and endTime.
 */
package com.sellatia.course.http;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

public class CourseEntity {
    public Integer id;
    public String coverUrl;
    public String describe;
    public String descUrl;
    public String videoUrl;
    public Integer num;
    public long validTime;
    public Integer publishStatus;
    public long startTime;
    public long endTime;
    public Integer categoryId;
    public Integer type;
    public long createTime;
    public long updateTime;
    public Integer mockType;
    public Integer authId;
    public Integer goodsId;
    public long payStartTime;
    public Integer notDelete;
    public long currTime;
    public String packageName;
    public Integer objectId;
    public String tags;
    public Integer originType;
    public Integer hasFree;


    public String getTypeStr() {
        // type is an Integer compared to an int constant, so it is unboxed here and must not be
        // null. Any value other than 1 gets the camp label.
        if (type == COURSE_TYPE.COURSE_TYPE_COURSE) {
            return "学习包";
        } else {
            return "专题训练营";
        }
    }

    public int getState() {
        int state = COURSE_STATE.COURSE_STATE_CLOSED;
        long currentTime = currTime;
        // Course packages look only at validTime, where 0 means no expiry. Camps also need
        // currTime before endTime to count as in progress.
        if (type == COURSE_TYPE.COURSE_TYPE_COURSE) {
            if (validTime == 0) {
                state = COURSE_STATE.COURSE_STATE_ING;
            } else if (currentTime < validTime) {
                state = COURSE_STATE.COURSE_STATE_ING;
            } else {
                state = COURSE_STATE.COURSE_STATE_OUTTIME;
            }
        } else {
            if (currentTime < endTime && currentTime < validTime) {
                state = COURSE_STATE.COURSE_STATE_ING;
            } else {
                // For example, endTime 100, validTime 200 and currTime 150 fail the first test and
                // land here, giving CLOSED. With a non-negative currTime, a camp whose validTime
                // is 0 always ends as OUTTIME.
                if (currentTime >= endTime && currentTime < validTime) {
                    state = COURSE_STATE.COURSE_STATE_CLOSED;
                } else {
                    state = COURSE_STATE.COURSE_STATE_OUTTIME;
                }
            }
        }
        return state;
    }

    public String getTime(long time) {
        if (time == 0) {
            return "永久";
        } else {
            // A span of 0 adds nothing whatever the unit, so this is the date of time itself,
            // formatted in the default time zone of SimpleDateFormat.
            return TimeUtils.getString(time, new SimpleDateFormat("yyyy-MM-dd"), 0, 1);
        }
    }


    public interface COURSE_TYPE {
        int COURSE_TYPE_COURSE = 1;     // 课程
        int COURSE_TYPE_CAP = 2;    // 训练营
    }

    public interface COURSE_STATE {
        int COURSE_STATE_ING = 1;   // 进行中
        int COURSE_STATE_CLOSED = 0;    // 已开营
        int COURSE_STATE_OUTTIME = 2;   // 已过期
    }

    public interface COURSE_FREE {
        int FREE = 1;           // 有免费试听
        int NOR_FREE = 0;       // 没有免费试听
    }

}
