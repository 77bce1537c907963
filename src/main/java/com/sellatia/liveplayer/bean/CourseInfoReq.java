/*
 * Request parameters for one rotating course: course id and user id from the constructor, and the
 * system id as a string taken from LiveConfig.
 */
package com.sellatia.liveplayer.bean;

import com.sellatia.liveplayer.LiveConfig;

/**
 * 轮播课程信息请求参数
 */

public class CourseInfoReq {
    public int liveCourseId; //课程ID
    public int userId; //用户ID
    public String sysId = LiveConfig.SYS_ID + ""; //系统来源

    public CourseInfoReq(int liveCourseId, int userId) {
        this.liveCourseId = liveCourseId;
        this.userId = userId;
    }
}
