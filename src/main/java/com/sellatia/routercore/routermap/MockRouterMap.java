/*
 * Holds the ARouter paths of the MOCK group, eight activity pages and one service route, all
 * prefixed "/MOCK/" so that ARouter files them in one group. The values are compile-time
 * constants, so changing one means recompiling every module that uses it.
 */
package com.sellatia.routercore.routermap;

public class MockRouterMap {

    //Activity
    public static final String MOCK_MY_ACT_MAP = "/MOCK/MOCK_MY_ACT_MAP";
    public static final String MOCK_ACT_MAP = "/MOCK/MOCK_ACT_MAP";
    public static final String MOCK_RECORD_ACT_MAP = "/MOCK/MOCK_RECORD_ACT_MAP";
    public static final String MOCK_ANALYZE_ACT_MAP = "/MOCK/MOCK_ANALYZE_ACT_MAP";
    public static final String MOCK_DESC_ACT_MAP = "/MOCK/MOCK_DESC_ACT_MAP";
    public static final String MOCK_RANK_ACT_MAP = "/MOCK/MOCK_RANK_ACT_MAP";
    public static final String MOCK_SCORE_ACT_MAP = "/MOCK/MOCK_SCORE_ACT_MAP";
    public static final String MOCK_GAME_ACT_MAP = "/MOCK/MOCK_GAME_ACT_MAP";

    //服务
    public static final String MOCK_SERVICE_MAP = "/MOCK/MOCK_SERVICE_MAP";

}
