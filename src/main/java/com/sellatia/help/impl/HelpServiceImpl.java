/*
 * Registers the help module's IHelpService with ARouter under HELP_SERVICE_MAP; init stores the
 * given Context in mContext and does nothing else.
 */
package com.sellatia.help.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IHelpService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

@Route(path = HelpRouterMap.HELP_SERVICE_MAP)
public class HelpServiceImpl implements IHelpService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
