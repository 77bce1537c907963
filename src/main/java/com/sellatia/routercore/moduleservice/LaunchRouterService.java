/*
 * Obtains the welcome Intent from the provider at "/LAUNCH/LAUNCH_SERVICE_MAP", which is resolved
 * through ARouter and cast to ILaunchService per call; the Intent is returned as built, without
 * changes here.
 */
package com.sellatia.routercore.moduleservice;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ILaunchService;

public class LaunchRouterService {

    public static Intent getWelComeIntent(Context context){
        return getService().getWelComeIntent(context);
    }

    private static ILaunchService getService() {
        return (ILaunchService) ARouter.getInstance().build("/LAUNCH/LAUNCH_SERVICE_MAP").navigation();
    }
}
