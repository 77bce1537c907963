/*
 * Mutable request body with setters only, whose fields all start null until a setter is called.
 */
package com.sellatia.usercenter.common.data.model.request;

/**
 * Body of /user/updateInfo; fields left null are not sent, so one call changes only what was set.
 */
public class UpdateUserInfoReq {
    private String id;
    private String name;
    private String avatar;
    private String age;
    private String education;
    /**
     * Integer rather than int, so sex stays null rather than 0 until setUserSex boxes a value into
     * it.
     */
    private Integer userSex;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }
}
