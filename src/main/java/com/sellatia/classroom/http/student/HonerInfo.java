/*
 * Read-only pair of an honor's name and image reference, with getters and no setters.
 */
package com.sellatia.classroom.http.student;

/**
 * 学员获得的荣誉（勋章名称与图片）
 */
public class HonerInfo {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
