/*
 * Route path constants for the live module; LIVE_SERVICE_MAP is the path LiveRouterService uses to
 * find the ILiveService provider.
 */
package com.sellatia.routercore.routermap;

public class LiveRouterMap {

    public static final String LIVE_SERVICE_MAP = "/LIVE/LIVE_SERVICE_MAP";
    public static final String LIVE_ACT_MAP = "/LIVE/LIVE_ACT_MAP";

    public static final String DETAIL_ACT_MAP = "/LIVE/DETAIL_ACT_MAP";

}
