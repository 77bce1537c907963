package com.sellatia.shopcenter.bean;

/**
 * 业务对象对应的商品映射；调用方只把它原样交给回调，不读取字段。
 */
public class GoodsInfo {
}
