/*
 * Holds the ARouter paths of the LAUNCH group, three pages and one service. Its FIRST_ACT_MAP is a
 * different route from the one in MainRouterMap.
 */
package com.sellatia.routercore.routermap;

public class LaunchRouterMap {

    public static final String FIRST_ACT_MAP = "/LAUNCH/FIRST_ACT_MAP";
    public static final String WELCOM_ACT_MAP = "/LAUNCH/WELCOM_ACT_MAP";

    //服务
    public static final String LAUNCH_SERVICE_MAP = "/LAUNCH/LAUNCH_SERVICE_MAP";

    public static final String PRIVACY_ACT_MAP = "/LAUNCH/PRIVACY_ACT_MAP";
}
