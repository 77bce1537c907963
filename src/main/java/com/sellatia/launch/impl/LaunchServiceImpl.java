/*
 * Router-registered launch service that hands out the app's own launcher intent; init does
 * nothing.
 */
package com.sellatia.launch.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.moduleinter.ILaunchService;
import com.sellatia.routercore.routermap.LaunchRouterMap;

/**
 * 启动模块对外服务
 */
@Route(path = LaunchRouterMap.LAUNCH_SERVICE_MAP)
public class LaunchServiceImpl implements ILaunchService {

    /**
     * 启动页（应用的启动入口）
     */
    @Override
    public Intent getWelComeIntent(Context context) {
        // Asks the package manager for the launcher intent of the caller's own package. The
        // platform returns null when that package declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * No setup is needed, so this is a no-op.
     */
    @Override
    public void init(Context context) {
    }
}
