/*
 * Router-registered implementation of IReciteService that lets other modules request recite
 * progress and plan data. Both calls delegate directly to CommonHttp.
 */
package com.sellatia.recite.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IReciteService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReciteRouterMap;

@Route(path = ReciteRouterMap.RECITE_SERVICE_MAP)
public class ReciteServiceImpl implements IReciteService {
    private Context mContext;

    @Override
    public void init(Context context) {
        // Stores the context given at init, while the calls below use the activity argument
        // instead.
        this.mContext = context;
    }


    @Override
    public void getReciteProgress(BaseActivity activity, String action, int reciteLawPackId, int lawType) {
        CommonHttp.getReciteProgress(activity,action,reciteLawPackId,lawType);
    }

    @Override
    public void getPlanDto(BaseActivity activity, String action, int planId, int lawType) {

        // planId is forwarded as CommonHttp's packId argument.
        CommonHttp.getPlanDto(activity, action, planId, lawType);

    }
}
