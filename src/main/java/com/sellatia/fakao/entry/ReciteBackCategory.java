/*
 * Serializable node of a two-level chapter tree: a top category with id, name, lock flag and a
 * list of ChildrenBean entries, each only an id and a name. Children carry no lock and no children
 * of their own, so the lock is held only at the top level and the tree stops at depth two.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of the review (背诵回顾) tree; locked chapters cannot be opened.
 */
public class ReciteBackCategory implements Serializable {
    private int categoryId;
    private String categoryName;
    /**
     * Defaults to false, so a category built without calling setLock reads as unlocked.
     */
    private boolean lock;
    private List<ChildrenBean> children;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean implements Serializable {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
