/*
 * Looks up ITwoService through ARouter on each call and returns its moduleId, with the lookup and
 * the call in one expression.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ITwoService;

public class TwoRouterService {
    public static int moduleId() {
        return ((ITwoService) ARouter.getInstance().build("/TWO/TWO_SERVICE_MAP").navigation()).moduleId();
    }
}
