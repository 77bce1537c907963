/*
 * ARouter-registered implementation of the module's service interface, so the router can resolve
 * it by path. init only keeps the given Context for later use.
 */
package com.sellatia.livecourse.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LivecourseRouterMap;
import android.content.Context;

import com.sellatia.routercore.moduleinter.ILivecourseService;

@Route(path = LivecourseRouterMap.LIVECOURSE_SERVICE_MAP)
public class LivecourseServiceImpl implements ILivecourseService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
