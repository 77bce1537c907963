/*
 * Read-only page of chat history.
 */
package com.sellatia.liveplayer.bean;

import java.util.List;

/**
 * 聊天记录分页结果
 */
public class ImMsgListResp {
    private Integer totalCount;
    private List<ImMsg> list;

    public int getTotalCount() {
        // A missing total becomes 0, so callers avoid unboxing null.
        if (totalCount == null) return 0;
        return totalCount;
    }

    public List<ImMsg> getList() {
        return list;
    }
}
