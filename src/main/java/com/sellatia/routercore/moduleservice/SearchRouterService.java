/*
 * Reads two search type codes from the provider at "/SEARCH/SEARCH_SERVICE_MAP", which is resolved
 * through ARouter and cast to ISearchService on each call; the int codes are defined there, not
 * here.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ISearchService;

public class SearchRouterService {

    private static ISearchService getService() {
        return (ISearchService) ARouter.getInstance().build("/SEARCH/SEARCH_SERVICE_MAP").navigation();
    }


    public static int getTypeForResult(){
        return getService().getTypeForResult();
    }

    public static int getTypeNormal(){
        return getService().getTypeNormal();
    }
}
