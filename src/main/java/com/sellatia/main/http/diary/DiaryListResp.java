/*
 * Page of diary entries from a response; the int counters read 0 when missing, and list may be
 * null.
 */
package com.sellatia.main.http.diary;

import java.util.List;

/**
 * One page of diaries; loading stops once pageNum reaches totalPage. totalCount is the number of
 * diaries in all.
 */
public class DiaryListResp {
    private int pageNum;
    private int totalPage;
    private int totalCount;
    private List<DiaryBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DiaryBean> getList() {
        return list;
    }
}
