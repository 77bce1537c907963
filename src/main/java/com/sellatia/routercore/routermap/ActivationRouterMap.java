/*
 * Holds the ARouter path string for the activation module's service route.
 */
package com.sellatia.routercore.routermap;

public class ActivationRouterMap {
    //服务
    public static final String ACTIVATION_SERVICE_MAP = "/ACTIVATION/ACTIVATION_SERVICE_MAP";

}
