/*
 * Holds the ARouter paths of the MAIN group: start, calendar, home and diary pages plus one
 * service route, all prefixed "/MAIN/".
 */
package com.sellatia.routercore.routermap;

public class MainRouterMap {

    //启动页
    public static final String FIRST_ACT_MAP = "/MAIN/FIRST_ACT_MAP";
    /**
     * A second start-page route beside FIRST_ACT_MAP; which of the two gets opened is decided by
     * callers, not here.
     */
    public static final String FIRST_KAOYAN_ACT_MAP = "/MAIN/FIRST_KAOYAN_ACT_MAP";

    //学习日历
    public static final String STUDY_CALENDAR_ACT_MAP = "/MAIN/STUDY_CALENDAR_ACT_MAP";

    //主页
    public static final String MAIN_ACT_MAP = "/MAIN/MAIN_ACT_MAP";

    //日志
    public static final String DIARY_ACT_MAP = "/MAIN/DIARY_ACT_MAP";
    public static final String DIARY_EDIT_ACT_MAP = "/MAIN/DIARY_EDIT_ACT_MAP";
    public static final String DIARY_DETAIL_ACT_MAP = "/MAIN/DIARY_DETAIL_ACT_MAP";

    //服务
    public static final String MAIN_SERVICE_MAP = "/MAIN/MAIN_SERVICE_MAP";
}
