/*
 * Route path constants for live courses, one for the service provider and one for an activity.
 */
package com.sellatia.routercore.routermap;

public class LivecourseRouterMap {

    public static final String LIVECOURSE_SERVICE_MAP = "/LIVECOURSE/LIVECOURSE_SERVICE_MAP";
    public static final String COURSE_ACT_MAP = "/LIVECOURSE/COURSE_ACT_MAP";

}
