/*
 * Pairs a subject id with its display text in a plain serializable record whose accessors copy
 * values straight through; an unset id reads as 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * An exam subject.
 */
public class Kemu implements Serializable {
    private int id;
    private String content;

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
}
