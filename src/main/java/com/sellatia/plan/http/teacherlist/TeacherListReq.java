package com.sellatia.plan.http.teacherlist;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class TeacherListReq {
    public int teacherStatus = 1;//老师状态：0：全部，1：开启；2：关闭
    /**
     * Read once per instance at construction, so a later change of app type does not affect an
     * existing request.
     */
    public int mockType = AppRouterService.getCurAppType();//端类型 1:央调 2:央国 3:从业 4:事业   默认：从域名里获取并传入接口；其他端：洋排为身份信息：身份类型
    /**
     * Boxed so null can mean no filter; a primitive would send 0.
     */
    public Integer lawType;//法考身份：筛选传： Integer：1：菜鸟；2：老手（默认：全部传：null）
    public Integer rangeType;//计划类型：筛选传：1：课程；2：持证（全部传：null）
    public String keyword;//搜索关键字：筛选传递
}
