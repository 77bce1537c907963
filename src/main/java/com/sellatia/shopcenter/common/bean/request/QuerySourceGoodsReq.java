/*
 * A paged goods list query in which platform is the string "2". The constructor sets the user,
 * sysId and paging, and the type code is added through a chained setter.
 */
package com.sellatia.shopcenter.common.bean.request;

public class QuerySourceGoodsReq {

    /**
     * 平台类型：1-iOS，2-android，3-小程序
     */
    public String platform = "2";

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 标识编码
     */
    public String sysId;

    /**
     * 当前页码
     */
    public int pageNum;

    /**
     * 每页显示的行数
     */
    public int pageRow;

    /**
     * 商品分类code
     */
    public String goodsTypeCode;

    public QuerySourceGoodsReq(String userId, String sysId, int pageNum, int pageRow) {
        this.userId = userId;
        this.sysId = sysId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }

    /**
     * An empty code is stored as null rather than "". Null stays null, and any other value is kept
     * as given.
     */
    public QuerySourceGoodsReq setGoodsTypCode(String typeCode) {
        this.goodsTypeCode = "".equals(typeCode) ? null : typeCode;
        return this;
    }
}
