/*
 * Route path strings for the notice module, each under the /NOTICE/ segment.
 */
package com.sellatia.routercore.routermap;

public class NoticeRouterMap {
    public static final String NOTICE_SERVICE_MAP = "/NOTICE/NOTICE_SERVICE_MAP";
    public static final String NOTICE_ACT_MAP = "/NOTICE/NOTICE_ACT_MAP";
}
