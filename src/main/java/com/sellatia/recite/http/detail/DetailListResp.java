/*
 * A response body read only through getters, with no setters, so its fields are filled by whatever
 * builds it from the response.
 */
package com.sellatia.recite.http.detail;

import java.util.List;

/**
 * 图片模式按页拉取的背诵题目：当前页码与本页题目
 */
public class DetailListResp {

    private int pageNum;
    /**
     * Null if the response carried no list.
     */
    private List<TopicDetail> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<TopicDetail> getList() {
        return list;
    }
}
