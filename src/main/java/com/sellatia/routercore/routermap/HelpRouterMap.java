/*
 * Holds the ARouter paths of the HELP group: a help center, a web page, four complaint-related
 * pages and the group's service route. Each value begins with "/HELP/".
 */
package com.sellatia.routercore.routermap;

public class HelpRouterMap {

    //Activity
    public static final String HELP_CENTER_ACT_MAP = "/HELP/HELP_CENTER_ACT_MAP";
    public static final String COMPLAIN_DETAIL_ACT_MAP = "/HELP/COMPLAIN_DETAIL_ACT_MAP";
    public static final String COMPLAIN_ACT_MAP = "/HELP/COMPLAIN_ACT_MAP";
    public static final String COMPLAIN_LIST_ACT_MAP = "/HELP/COMPLAIN_LIST_ACT_MAP";
    public static final String COMPLAIN_ITEM_LIST_ACT_MAP = "/HELP/COMPLAIN_ITEM_LIST_ACT_MAP";
    public static final String WEB_ACT_MAP = "/HELP/WEB_ACT_MAP";

    //服务
    public static final String HELP_SERVICE_MAP = "/HELP/HELP_SERVICE_MAP";
}
