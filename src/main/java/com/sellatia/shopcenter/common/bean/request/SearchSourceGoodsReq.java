/*
 * A paged keyword search over goods, with platform defaulting to 2. The constructor sets sysId,
 * user, keyword and paging.
 */
package com.sellatia.shopcenter.common.bean.request;

public class SearchSourceGoodsReq {

    /**
     * 标签
     */
    public String tagName;

    /**
     * Neither this nor tagName is set by the constructor; callers assign them directly.
     */
    public String goodsTypeCode;

    /**
     * 平台类型：1-iOS，2-安卓，3-小程序
     */
    public int platform = 2;

    /**
     * 标识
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

    public String userId;

    /**
     * 关键字
     */
    public String keyword;

    public SearchSourceGoodsReq(String sysId, String userId, String keyword, int pageNum, int pageRow) {
        this.sysId = sysId;
        this.userId = userId;
        // An empty keyword is replaced with a single space rather than null. Null stays null, and
        // any other text is kept unchanged.
        this.keyword = "".equals(keyword) ? " " : keyword;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
