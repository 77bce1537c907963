package com.sellatia.shopcenter.common.bean.request;

public class QueryRecommendGoodsReq {
    /**
     * 模块标识
     */
    public String sysId;

    /**
     * 商品位置id：1-考研小程序-详情底部，2-APP-首页，3-APP-购买美术课
     */
    public int rangeType;

    /**
     * 平台类型：1-iOS，2-android，3-小程序
     */
    public int platform = 2;

    /**
     * 状态列表，如[0,1]，0-上架，1-下架
     */
    public int[] goodsStatusList;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 当前页码
     */
    public int pageNum;
    /**
     * 每页显示的行数
     */
    public int pageRow;


    /**
     * The userId argument is stored, and platform stays 2 for android.
     */
    public QueryRecommendGoodsReq(String sysId, String userId, int rangeType) {
        this.sysId = sysId;
        this.userId = userId;
        this.rangeType = rangeType;
    }
}
