/*
 * Carries a second-level card category's id, its text and a question count. Accessors copy values
 * straight through, so num is only what a caller or deserializer set, and it defaults to 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A second-level subjective card category and its question count.
 */
public class SubCategorySecendBean implements Serializable {
    private int id;
    private String content;
    private int num;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
