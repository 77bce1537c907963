/*
 * Request for one page of chat history.
 */
package com.sellatia.liveplayer.bean;

import java.util.List;

/**
 * 聊天记录分页请求：seq为上一页最后一条的游标，首页为null；creatorOpenIds为空表示不按发送人过滤
 */
public class ImMsgReq {
    public String topicId;
    public Integer seq;
    public List<String> creatorOpenIds;

    /**
     * creatorOpenIds stays null unless setCreatorOpenIds is called.
     */
    public ImMsgReq(String topicId, Integer seq) {
        this.topicId = topicId;
        this.seq = seq;
    }

    public void setCreatorOpenIds(List<String> creatorOpenIds) {
        this.creatorOpenIds = creatorOpenIds;
    }
}
