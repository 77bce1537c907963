/*
 * Static facade that looks up the ILiveService provider through ARouter at LIVE_SERVICE_MAP on
 * every call and forwards each open request to it. Callers therefore need no compile-time
 * reference to the implementing module.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.ILiveService;
import com.sellatia.routercore.routermap.LiveRouterMap;

public class LiveRouterService {

    /**
     * Nothing is cached: each call navigates again, and the cast requires that the path resolves
     * to an ILiveService implementation.
     */
    private static ILiveService getService() {
        ILiveService liveService = (ILiveService) ARouter.getInstance()
                .build(LiveRouterMap.LIVE_SERVICE_MAP)
                .navigation();

        return liveService;
    }

    /**
     * 打开直播详情页
     *
     * @param activity
     * @param liveId
     * @param origin
     */
    public static void openLiveDetail(BaseActivity activity, int liveId, String origin) {

        getService().openLiveDetail(activity, liveId, origin);
    }

    /**
     * @param activity
     * @param origin   来源
     */
    public static void openLive(BaseActivity activity, String origin) {
        getService().openLive(activity, origin);
    }


    /**
     * @param liveId
     */
    public static void openLive(BaseActivity activity, int liveId, String origin) {

        getService().openLive(activity, liveId, origin);

    }
}
