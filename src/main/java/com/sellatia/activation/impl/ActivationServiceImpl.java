/*
 * Registers a router service under the activation route path; init only stores the given Context
 * in mContext, which nothing else in this class reads.
 */
package com.sellatia.activation.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.moduleinter.IActivationService;
import com.sellatia.routercore.routermap.ActivationRouterMap;

@Route(path = ActivationRouterMap.ACTIVATION_SERVICE_MAP)
public class ActivationServiceImpl implements IActivationService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
