/*
 * A Serializable id, name and content triple for one configured choice. It carries values only and
 * has no logic.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A configured choice (id, name, content), e.g. a kind of error report.
 */
public class BaseData implements Serializable {
    /**
     * Int id, 0 until set.
     */
    private int id;
    private String content;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
