/*
 * Public-field holder for one course comment with no behaviour; the score is a float, so
 * fractional ratings fit.
 */
package com.sellatia.http;

/**
 * 课程评价
 */
public class CourseComment {
    public int id;
    public String userName;
    public String avatar;
    public String content;
    public float score;
    public long createTime;
}
