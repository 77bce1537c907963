/*
 * Route path strings for the ONE module: one service path and one ACT path.
 */
package com.sellatia.routercore.routermap;

public class OneRouterMap {

    public static final String ONE_SERVICE_MAP = "/ONE/ONE_SERVICE_MAP";

    public static final String  ONE_ACT_MAP="/ONE/ONE_ACT_MAP";
}
