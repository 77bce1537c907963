/*
 * Registered under the classes service route so the router can find it by path; init only stores
 * the given Context in mContext.
 */
package com.sellatia.classes.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IClassesService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassesRouterMap;

@Route(path = ClassesRouterMap.CLASSES_SERVICE_MAP)
public class ClassesServiceImpl implements IClassesService {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
