package com.sellatia.plan.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IPlanService;

/**
 * Only keeps the context given to init; it stays null until init is called.
 */
public class PlanServiceImpl implements IPlanService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
