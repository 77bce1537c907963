/*
 * ARouter-registered implementation of the information module's service interface; init only keeps
 * the passed Context in a field.
 */
package com.sellatia.infomation.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IInfomationService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.InfomationRouterMap;

@Route(path = InfomationRouterMap.INFOMATION_SERVICE_MAP)
public class InfomationServiceImpl implements IInfomationService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
