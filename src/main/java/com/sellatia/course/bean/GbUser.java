/*
 * Read-only member record of a name and an avatar reference, with getters only.
 */
package com.sellatia.course.bean;

/**
 * 拼团成员，第一位为团长
 */
public class GbUser {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
