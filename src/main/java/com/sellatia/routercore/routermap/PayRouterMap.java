/*
 * Holds the single route path for the pay module's service.
 */
package com.sellatia.routercore.routermap;

public class PayRouterMap {
    public static final String PAY_SERVICE_MAP = "/PAY/PAY_SERVICE_MAP";
}
