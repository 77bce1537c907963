/*
 * Response holding a single end time as a long timestamp.
 */
package com.sellatia.shop.bean;

public class GoodsEndTimeResp {

    /**
     * 时间戳
     */
    public long endTime;

}
