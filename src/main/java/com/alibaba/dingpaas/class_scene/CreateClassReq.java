/*
 * Request carrying a course title and creator nickname for ClassSceneManager.createClass.
 */
package com.alibaba.dingpaas.class_scene;

public final class CreateClassReq {

    /**
     * 创建课程请求
     */
    public String title;
    /**
     * Both fields are public, so they can also be set directly after the no-argument constructor,
     * which leaves them null.
     */
    public String createNickName;


    public CreateClassReq(
            String title,
            String createNickName) {
        this.title = title;
        this.createNickName = createNickName;
    }

    public CreateClassReq() {
    }

    /** 课程标题 */
    public String getTitle() {
        return title;
    }

    /** 教师昵称 */
    public String getCreateNickName() {
        return createNickName;
    }

    @Override
    public String toString() {
        // Null fields print as null: new CreateClassReq("Math", null) gives
        // CreateClassReq{title=Math,createNickName=null}.
        return "CreateClassReq{" +
                "title=" + title + "," +
                "createNickName=" + createNickName +
                "}";
    }

}
