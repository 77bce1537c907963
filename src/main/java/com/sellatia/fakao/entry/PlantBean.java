/*
 * Plain serializable data holder for a forum board: id and name come from the two-argument
 * constructor or the setters, and position and mockType only from setters; every getter returns
 * the stored value unchanged.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A forum board (plant); mockType tells which exam type's app it belongs to.
 */
public class PlantBean implements Serializable {
    private int id;
    private String name;
    /** 排序，小的在前 */
    private int position;
    private int mockType;

    /**
     * The no-argument constructor leaves id, position and mockType at 0 and name null until the
     * setters run.
     */
    public PlantBean() {
    }

    public PlantBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }
}
