/*
 * Route path strings for the plan module. Each value starts with /PLAN/ and ends with its
 * constant's own name, so no two paths in the class can collide.
 */
package com.sellatia.routercore.routermap;

public class PlanRouterMap {
    public static final String TEACHER_LIST_ACT_MAP = "/PLAN/TEACHER_LIST_ACT_MAP";//老师列表界面
    public static final String TEACHER_ACT_MAP = "/PLAN/TEACHER_ACT_MAP";//老师界面
    public static final String DETAIL_ACT_MAP = "/PLAN/DETAIL_ACT_MAP";//详情信息
    public static final String DAY_TASK_LIST_ACT_MAP = "/PLAN/DAY_TASK_LIST_ACT_MAP";//日计划列表
    public static final String TASK_ACT_MAP = "/PLAN/TASK_ACT_MAP";//任务
    public static final String DAY_HISTORY_ACT_MAP = "/PLAN/DAY_HISTORY_ACT_MAP";//每日历史记录
    public static final String TASK_HISTORY_DETAIL_ACT_MAP = "/PLAN/TASK_HISTORY_DETAIL_ACT_MAP";//任务历史明细
    public static final String DAY_TASK_VERSION_ACT_MAP = "/PLAN/DAY_TASK_VERSION_ACT_MAP";//任务版本号
    /**
     * This is the only constant here that ends in _SERVICE_MAP. The others end in _ACT_MAP.
     */
    public static final String PLAN_SERVICE_MAP = "/PLAN/PLAN_SERVICE_MAP";
    public static final String PLAN_VIEW_TASK_ACT_MAP = "/PLAN/PLAN_VIEW_TASK_ACT_MAP";//老师的任务详情页面
}
