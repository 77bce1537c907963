/*
 * Immutable pair of an int id and a display name: both fields are final and set only by the
 * constructor.
 */
package com.sellatia.user.label;

/**
 * One choice on the label screen: the id sent back and the text shown.
 */
public class Label {
    private final int id;
    private final String name;

    public Label(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
