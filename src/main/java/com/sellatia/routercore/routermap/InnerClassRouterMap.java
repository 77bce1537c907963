/*
 * Holds the ARouter paths for the INNERCLASS group's single page and its service route.
 */
package com.sellatia.routercore.routermap;

public class InnerClassRouterMap {

    //Activity
    public static final String INNER_CLASS_ACT_MAP = "/INNERCLASS/INNER_CLASS_ACT_MAP";

    //服务
    public static final String INNERCLASS_SERVICE_MAP = "/INNERCLASS/INNERCLASS_SERVICE_MAP";
}
