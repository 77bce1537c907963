/*
 * Forwards recite progress and plan requests to the provider at "/RECITE/RECITE_SERVICE_MAP",
 * which is resolved via ARouter and cast to IReciteService on every call. Both public methods take
 * the same four arguments and pass them unchanged to like-named service methods.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IReciteService;

public class ReciteRouterService {

    private static IReciteService getService() {
        return (IReciteService) ARouter.getInstance().build("/RECITE/RECITE_SERVICE_MAP").navigation();
    }


    public static void getReciteProgress(BaseActivity activity, String source, int type, int topicSourceType){
        getService().getReciteProgress(activity, source, type, topicSourceType);
    }

    public static void getPlanDto(BaseActivity activity, String source, int type, int topicSourceType){
        getService().getPlanDto(activity, source, type, topicSourceType);
    }
}
