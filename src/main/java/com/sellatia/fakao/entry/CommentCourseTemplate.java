/*
 * A Serializable template for commenting on a course: an id plus the list of items to rate, each
 * item an id and a name held in the nested SubArrayBean. It only stores what it is given.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A course-comment template and the items it asks the user to rate.
 */
public class CommentCourseTemplate implements Serializable {
    private int id;
    private List<SubArrayBean> subArray;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SubArrayBean> getSubArray() {
        return subArray;
    }

    public void setSubArray(List<SubArrayBean> subArray) {
        this.subArray = subArray;
    }

    /**
     * Static nested and Serializable itself, so the list inside the template is serialized along
     * with it.
     */
    public static class SubArrayBean implements Serializable {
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
}
