/*
 * Request data for creating a class: a title and the creator's nickname, held in public mutable
 * fields.
 */
package com.alibaba.dingpaas.sceneclass;

public final class CreateClassReq {
    /**
     * 课程标题
     */
    public String title;

    /**
     * 创建者昵称
     */
    public String createNickName;

    public CreateClassReq(
            String title,
            String createNickName)
    {
        this.title = title;
        this.createNickName = createNickName;
    }

    public CreateClassReq() {};

    public String getTitle() {
        return title;
    }

    public String getCreateNickName() {
        return createNickName;
    }

    @Override
    public String toString() {
        // Nulls print literally: new CreateClassReq("Math", null) gives
        // CreateClassReq{title=Math,createNickName=null}.
        return "CreateClassReq{" +
                "title=" + title +
                ",createNickName=" + createNickName +
                "}";
    }
}
