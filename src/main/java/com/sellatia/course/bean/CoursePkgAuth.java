/*
 * Declares a status and a boxed lock time, with no getters or setters at all.
 */
package com.sellatia.course.bean;

/**
 * 学习包鉴权结果；调用方只取响应是否成功，不读字段
 */
public class CoursePkgAuth {

    private int status;
    private Long lockTime;
}
