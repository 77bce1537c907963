package com.sellatia.plan.http.teacher;

import java.util.List;

/**
 * Same shape as TeacherListResp.PlanInfo, kept as a separate type.
 */
public class TeacherPlanResp {
    public int id;
    public int type;//学习计划类型1:课程2:专栏
    public List<String> avatars;//老师头像
    public int objectId;//课程/专栏id
    public String intro;//简介
    public int joinNum;//参加人数
    public String planName;//计划名称
}
