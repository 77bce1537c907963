package com.sellatia.plan.http.teacher;

import java.util.List;

/**
 * Public fields with no null handling; tags and infoVos may be null if the server leaves them out.
 */
public class TeacherEntity {
    public int id;//老师ID
    public String avatar;//老师头像
    public String teacherName;//老师名字
    public String describe;//描述
    /**
     * Split on English commas to get individual tags.
     */
    public String tags;//老师标签，英文逗号分隔
    public String gainDesc;//收益描述
    //上次更新时间（如果兼职老师下有所属课程有更新就用老师的更新时间否则就是课程的更新时间）
    public String updateTime;
    public int position;//排序，数字越小优先级越高
    public int joinNum;//参加人数
    public int teacherStatus;//状态，1-开启，0-关闭
    public int mockType;//端类型 1:央调 2:央国 3:从业 4:事业
    public List<ContentInfo> infoVos;
}
