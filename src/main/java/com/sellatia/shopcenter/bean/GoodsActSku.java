package com.sellatia.shopcenter.bean;

/**
 * 活动规格：与getGoodsSkuList同一接口返回的规格数据。
 */
public class GoodsActSku extends GoodsSku {
}
