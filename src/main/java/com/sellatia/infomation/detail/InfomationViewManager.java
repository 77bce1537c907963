/*
 * Static factory that DetailActivity uses to build the plan and course views; each call creates a
 * fresh builder instance, so no builder state is shared between calls.
 */
package com.sellatia.infomation.detail;

import android.content.Context;
import android.view.View;

import com.sellatia.base.BaseActivity;
import com.sellatia.infomation.http.detail.InfomationDetailResp;

import java.util.List;

public class InfomationViewManager {

    public static View createPlanView(Context context, InfomationDetailResp.PlanEntity planEntity) {

        return new InfomationPlanView().createPlan(context, planEntity);
    }

    public static View createCourseView(BaseActivity context, List<InfomationDetailResp.GoodsEntity> courseEntityList) {

        return new InfomationCourseView().createCourse(context, courseEntityList);
    }

}
