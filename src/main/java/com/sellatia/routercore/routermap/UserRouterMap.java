/*
 * Route path strings for the user module. Each value is /USER/ followed by the constant's own
 * name: USER_SERVICE_MAP is the only service path, and the remaining fourteen end in _ACT_MAP.
 */
package com.sellatia.routercore.routermap;

public class UserRouterMap {

    /**
     * This is the only entry in the class ending in _SERVICE_MAP. Every constant below it is an
     * ACT path.
     */
    public static final String USER_SERVICE_MAP = "/USER/USER_SERVICE_MAP";
    public static final String LOGIN_CODE_ACT_MAP = "/USER/LOGIN_CODE_ACT_MAP";
    public static final String INFO_ACT_MAP = "/USER/INFO_ACT_MAP";
    public static final String USER_ACT_MAP = "/USER/USER_ACT_MAP";
    public static final String MODIFY_ACT_MAP = "/USER/MODIFY_ACT_MAP";
    public static final String DESTROY_ACT_MAP = "/USER/DESTROY_ACT_MAP";
    public static final String LOGIN_ACT_MAP = "/USER/LOGIN_ACT_MAP";
    public static final String CLASSES_ACT_MAP = "/USER/CLASSES_ACT_MAP";
    public static final String LABEL_ACT_MAP = "/USER/LABEL_ACT_MAP";
    public static final String SCHOOL_ACT_MAP = "/USER/SCHOOL_ACT_MAP";
    public static final String RING_ACT_MAP = "/USER/RING_ACT_MAP";
    public static final String FOCUS_ACT_MAP = "/USER/FOCUS_ACT_MAP";
    public static final String CERTIFICATE_ACT_MAP = "/USER/CERTIFICATE_ACT_MAP";
    public static final String MODIFY_PHONE_ACT_MAP = "/USER/MODIFY_PHONE_ACT_MAP";//修改手机号码
    public static final String EDIT_STUDY_TIME_ACT_MAP = "/USER/EDIT_STUDY_TIME_ACT_MAP";//修改学习计划时间

}
