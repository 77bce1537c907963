/*
 * Route path strings for the search module: one service path and one ACT path.
 */
package com.sellatia.routercore.routermap;

public class SearchRouterMap {
    public static final String SEARCH_SERVICE_MAP = "/SEARCH/SEARCH_SERVICE_MAP";
    public static final String SEARCH_ACT_MAP = "/SEARCH/SEARCH_ACT_MAP";
}
