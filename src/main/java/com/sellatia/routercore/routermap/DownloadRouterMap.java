/*
 * Holds the ARouter paths for the DOWNLOAD group's three activity pages and its service route,
 * each prefixed "/DOWNLOAD/".
 */
package com.sellatia.routercore.routermap;

public class DownloadRouterMap {

    //Activity
    public static final String CACHE_ACT_MAP = "/DOWNLOAD/CACHE_ACT_MAP";
    public static final String MANAGER_ACT_MAP = "/DOWNLOAD/MANAGER_ACT_MAP";
    public static final String COURSE_DOWNLOAD_ACT_MAP = "/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP";


    //服务
    public static final String DOWNLOAD_SERVICE_MAP = "/DOWNLOAD/DOWNLOAD_SERVICE_MAP";
}
