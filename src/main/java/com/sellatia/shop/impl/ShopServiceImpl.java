/*
 * Registered with ARouter under the shop service path so that other modules can obtain it by
 * interface; it only forwards a shop constant.
 */
package com.sellatia.shop.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.moduleinter.IShopService;
import com.sellatia.routercore.routermap.ShopRouterMap;
import com.sellatia.shop.bean.Goods;

/**
 * Shop services for other modules.
 */
@Route(path = ShopRouterMap.SHOP_SERVICE_MAP)
public class ShopServiceImpl implements IShopService {

    /**
     * There is nothing to set up, so init is empty.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public int getGoods_typeFastFull() {
        return Goods.typeFastFull;
    }
}
