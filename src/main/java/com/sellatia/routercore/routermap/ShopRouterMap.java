/*
 * Route path strings for the shop module under /SHOP/. There is one service path plus six ACT
 * paths, and each ACT path repeats its constant name as the last segment.
 */
package com.sellatia.routercore.routermap;

public class ShopRouterMap {
    public static final String SHOP_SERVICE_MAP = "/SHOP/SHOP_SERVICE_MAP";
    public static final String GOODS_DETAIL_ACT_MAP = "/SHOP/GOODS_DETAIL_ACT_MAP";
    public static final String ACTIVATION_SUC_ACT_MAP = "/SHOP/ACTIVATION_SUC_ACT_MAP";
    public static final String BIND_WX_ACT_MAP = "/SHOP/BIND_WX_ACT_MAP";
    public static final String ACTIVATE_CODE_ACT_MAP = "/SHOP/ACTIVATE_CODE_ACT_MAP";//激活码界面
    public static final String SEARCH_GOODS_ACT_MAP = "/SHOP/SEARCH_GOODS_ACT_MAP";//搜索商品
    public static final String EMPTY_ADDRESS_CODE_ACT_MAP = "/SHOP/EMPTY_ADDRESS_CODE_ACT_MAP";
}
