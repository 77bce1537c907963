/*
 * Read-only teacher record: a boxed id that can be null, plus name, avatar and description
 * strings, with getters and no setters.
 */
package com.sellatia.course.bean;

/**
 * 课程讲师：头像、姓名与简介
 */
public class TeacherInfo {

    private Integer id;
    private String teacherName;
    private String avatar;
    private String describe;

    public Integer getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescribe() {
        return describe;
    }
}
