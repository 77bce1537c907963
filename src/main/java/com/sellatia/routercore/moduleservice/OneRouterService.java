/*
 * Returns the module name reported by the provider at "/ONE/ONE_SERVICE_MAP", which is looked up
 * and cast inline on each call.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IOneService;

public class OneRouterService {

    public static String moduleName(){
        return ((IOneService)ARouter.getInstance().build("/ONE/ONE_SERVICE_MAP").navigation()).moduleName();
    }
}
