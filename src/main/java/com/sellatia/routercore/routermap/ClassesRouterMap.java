/*
 * Holds the ARouter paths for the CLASSES group: one introduce page and one service route.
 */
package com.sellatia.routercore.routermap;

public class ClassesRouterMap {


    //Activity
    public static final String INTRODUCE_ACT_MAP = "/CLASSES/INTRODUCE_ACT_MAP";

    //服务
    public static final String CLASSES_SERVICE_MAP = "/CLASSES/CLASSES_SERVICE_MAP";
}
