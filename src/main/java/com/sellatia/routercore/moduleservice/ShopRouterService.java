/*
 * Returns IShopService.getGoods_typeFastFull() by looking up the service through ARouter at a
 * fixed path each time it is called.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IShopService;

public class ShopRouterService {
    public static int getGoods_typeFastFull() {
        return getService().getGoods_typeFastFull();
    }

    private static IShopService getService() {
        return (IShopService) ARouter.getInstance().build("/SHOP/SHOP_SERVICE_MAP").navigation();
    }
}
