/*
 * Plain serializable record of one collected chat message: id, name, the message content string
 * and creation time, each copied straight in and out.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A collected chat message; content is the message JSON.
 */
public class ImCollection implements Serializable {
    private int id;
    private String name;
    /**
     * content is kept as raw text, and parsing it back into a message is left to the caller.
     */
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
