/*
 * Route path strings for the report module. Each value is /REPORT/ followed by the constant's own
 * name, with REPORT_SERVICE_MAP as the single service path.
 */
package com.sellatia.routercore.routermap;

public class ReportRouterMap {
    /**
     * This shares its name with ReciteRouterMap.DATA_ACT_MAP but resolves to /REPORT/DATA_ACT_MAP.
     * A static import of both would be ambiguous.
     */
    public static final String DATA_ACT_MAP = "/REPORT/DATA_ACT_MAP";//我的记忆
    public static final String DATA_REPORT_ACT_MAP = "/REPORT/DATA_REPORT_ACT_MAP";//记忆报告
    public static final String REPORT_SERVICE_MAP = "/REPORT/REPORT_SERVICE_MAP";//学报service
    public static final String FAKAO_DATAR_EPORT_ACT_MAP = "/REPORT/FAKAO_DATAR_EPORT_ACT_MAP";
    public static final String CLASSROOM_RANK_ACT_MAP = "/REPORT/CLASSROOM_RANK_ACT_MAP";
    public static final String STUDENT_RANK_ACT_MAP = "/REPORT/STUDENT_RANK_ACT_MAP";
    public static final String SCHOOL_RANK_ACT_MAP = "/REPORT/SCHOOL_RANK_ACT_MAP";

    public static final String SCHOOL_RANK_DETAIL_ACT_MAP = "/REPORT/SCHOOL_RANK_DETAIL_ACT_MAP";

    public static final String FASHUO_STUDY_DATA_ACT_MAP="/REPORT/FASHUO_STUDY_DATA_ACT_MAP";//法硕学习数据
}
