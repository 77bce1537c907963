/*
 * Route path strings for the recite module, each prefixed with /RECITE/ and ending in the
 * constant's own name.
 */
package com.sellatia.routercore.routermap;

public class ReciteRouterMap {
    /**
     * ReportRouterMap has a constant with the same name but a different path, so callers must
     * qualify it by class.
     */
    public static final String DATA_ACT_MAP = "/RECITE/DATA_ACT_MAP";//记忆数据
    public static final String CATALOGUE_ACT_MAP = "/RECITE/CATALOGUE_ACT_MAP";//目录
    public static final String RECITE_SERVICE_MAP = "/RECITE/RECITE_SERVICE_MAP";//背题service
    public static final String SET_PLAN_ACT_MAP = "/RECITE/SET_PLAN_ACT_MAP";//记忆计划
    public static final String RECITE_DETAIL_ACT_MAP = "/RECITE/RECITE_DETAIL_ACT_MAP";
}
