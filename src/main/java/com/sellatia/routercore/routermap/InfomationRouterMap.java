/*
 * Holds the ARouter paths for the INFOMATION group's detail page and its service.
 */
package com.sellatia.routercore.routermap;

public class InfomationRouterMap {


    public static final String DETAIL_ACT_MAP = "/INFOMATION/DETAIL_ACT_MAP";
    public static final String INFOMATION_SERVICE_MAP = "/INFOMATION/INFOMATION_SERVICE_MAP";

}
