/*
 * A self-nesting Serializable node: each area holds its sub-areas as more BaseAddress objects, so
 * provinces, cities and districts form a tree of a single type. Serializing one node writes its
 * whole subtree.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A province, city or district of the area picker, with the areas under it.
 */
public class BaseAddress implements Serializable {
    private int id;
    private String name;
    private String initials;
    /**
     * Stored as given; nothing here derives it from name or initials.
     */
    private String headerChar;
    /**
     * Null for a node until a list is set, so read it with a null check.
     */
    private List<BaseAddress> child;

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

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getHeaderChar() {
        return headerChar;
    }

    public void setHeaderChar(String headerChar) {
        this.headerChar = headerChar;
    }

    public List<BaseAddress> getChild() {
        return child;
    }

    public void setChild(List<BaseAddress> child) {
        this.child = child;
    }
}
