/*
 * Route path strings for the TWO module: one service path and one ACT path.
 */
package com.sellatia.routercore.routermap;

public class TwoRouterMap {
    public static final String TWO_SERVICE_MAP = "/TWO/TWO_SERVICE_MAP";

    public static final String TWO_ACT_MAP = "/TWO/TWO_ACT_MAP";
}
