/*
 * Routes one call, checkToMockGameByMockId, to the provider at "/MOCK/MOCK_SERVICE_MAP": ARouter
 * resolves it each time, the result is cast to IMockService, and activity, id and code are
 * forwarded unchanged.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IMockService;

public class MockRouterService {

    public static void checkToMockGameByMockId(BaseActivity activity, String id, int code){
        getService().checkToMockGameByMockId(activity, id, code);
    }



    private static IMockService getService() {
        return (IMockService) ARouter.getInstance().build("/MOCK/MOCK_SERVICE_MAP").navigation();
    }
}
