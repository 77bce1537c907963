/*
 * A Serializable id and name pair for one course handout PDF; it holds no file location or
 * content, only these two values.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A course handout PDF.
 */
public class CoursePdf implements Serializable {
    private int id;
    private String name;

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
}
