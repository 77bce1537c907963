/*
 * Plan service implementation that the router can look up by path; its init keeps the given
 * Context.
 */
package com.sellatia.plan.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IPlanService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

/**
 * Registered under PLAN_SERVICE_MAP so ARouter can create it from that path.
 */
@Route(path = PlanRouterMap.PLAN_SERVICE_MAP)
public class PlanServiceImpl implements IPlanService {

    private Context mContext;

    @Override
    public void init(Context context) {
        // Stores the reference as given; it keeps no copy.
        mContext = context;
    }
}
