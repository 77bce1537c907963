/*
 * Registers the report module's service with the router so other modules can request a class's
 * predicted score and ranks. The call is passed to CommonHttp unchanged.
 */
package com.sellatia.report.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IReportService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.REPORT_SERVICE_MAP)
public class ReportServiceImpl implements IReportService {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadPrescoreAndRankByClassId(BaseActivity activity, String action, int classId, int examType) {
        CommonHttp.loadPrescoreAndRankByClassId(activity, action, classId, examType);
    }
}
