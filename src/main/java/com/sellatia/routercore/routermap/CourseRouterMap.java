/*
 * Holds the ARouter paths of the COURSE group, six activity pages and one service. Its
 * DETAIL_ACT_MAP equals "/COURSE/DETAIL_ACT_MAP", a route distinct from the other groups'
 * constants of that name.
 */
package com.sellatia.routercore.routermap;

public class CourseRouterMap {

    //Activity
    public static final String DETAIL_ACT_MAP = "/COURSE/DETAIL_ACT_MAP";
    public static final String MY_ACT_MAP = "/COURSE/MY_ACT_MAP";
    public static final String PLAY_SETTING_ACT_MAP = "/COURSE/PLAY_SETTING_ACT_MAP";
    public static final String SEARCH_ACT_MAP = "/COURSE/SEARCH_ACT_MAP";
    public static final String NET_DISK_COURSE_ACT_MAP = "/COURSE/NET_DISK_COURSE_ACT_MAP";
    public static final String PACKAGE_ACT_MAP = "/COURSE/PACKAGE_ACT_MAP";

    //服务
    public static final String COURSE_SERVICE_MAP = "/COURSE/COURSE_SERVICE_MAP";


}
