/*
 * Shop contract through ARouter exposing one int goods type code.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IShopService extends IProvider {
    int getGoods_typeFastFull();
}
