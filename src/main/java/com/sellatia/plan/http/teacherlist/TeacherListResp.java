package com.sellatia.plan.http.teacherlist;

import java.util.List;

/**
 * Each item carries a teacher and a plan; either object may be null when the server omits it.
 */
public class TeacherListResp {
    /**
     * Mirrors TeacherEntity without infoVos.
     */
    public static class TeacherInfo {
        public int id;//老师ID
        public String avatar;//老师头像
        public String teacherName;//老师名字
        public String describe;//描述
        public String tags;//老师标签，英文逗号分隔
        public String gainDesc;//收益描述
        //上次更新时间（如果兼职老师下有所属课程有更新就用老师的更新时间否则就是课程的更新时间）
        public String updateTime;
        /**
         * Lower numbers come first when ordering.
         */
        public int position;//排序，数字越小优先级越高
        public int joinNum;//参加人数
        public int teacherStatus;//状态，1-开启，0-关闭
        public int mockType;//端类型 1:央调 2:央国 3:从业 4:事业
    }

    /**
     * Mirrors TeacherPlanResp field for field.
     */
    public static class PlanInfo {
        public int id;
        public int type;//学习计划类型1:课程2:专栏
        public List<String> avatars;//老师头像
        public int objectId;//课程/专栏id
        public String intro;//简介
        public int joinNum;//参加人数
        public String planName;//计划名称
    }

    public TeacherInfo studyPlanTeacherVo;
    public PlanInfo studyPlanInfoVo;
}
