/*
 * Passes one request, loadPrescoreAndRankByClassId, to the provider at
 * "/REPORT/REPORT_SERVICE_MAP". ARouter resolves it on every call, the result is cast to
 * IReportService, and all four arguments go through unchanged.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IReportService;

public class ReportRouterService {

    private static IReportService getService() {
        return (IReportService) ARouter.getInstance().build("/REPORT/REPORT_SERVICE_MAP").navigation();
    }

    public static void loadPrescoreAndRankByClassId(BaseActivity activity, String id, int courseId, int rank){
        getService().loadPrescoreAndRankByClassId(activity, id, courseId, rank);
    }
}
