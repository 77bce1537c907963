/*
 * Holds one node of a category tree: ids, a type, display text, a progress block, a selected flag
 * and child nodes that are CataItem objects as well. The getters never return null. A missing
 * Integer reads as 0, missing content as an empty string, missing progress as a new CurNum and
 * missing children as a new empty list. This lets callers walk the tree and read counts without
 * null checks.
 */
package com.sellatia.recite.http.cata;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CataItem {
    private Integer current;
    private CurNum progressNum;
    private Integer position;
    private Integer mockType;
    private Integer type;
    private Integer categoryId;
    private Integer parentId;
    private String content;
    /**
     * Recursive link that makes the tree; each child can hold its own childList to any depth.
     */
    private List<CataItem> childList;
    /**
     * The only field with an initializer, so a node starts unselected whatever else is set.
     */
    private boolean selected = false;

    public int getCurrent() {
        return current == null ? 0 : current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    /**
     * The fallback CurNum is created on each call and never stored, so setting values on it
     * changes nothing held by this node; call setProgressNum to attach one.
     */
    public CurNum getProgressNum() {
        return progressNum == null ? new CurNum() : progressNum;
    }

    public void setProgressNum(CurNum progressNum) {
        this.progressNum = progressNum;
    }

    public int getPosition() {
        return position == null ? 0 : position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public int getMockType() {
        return mockType == null ? 0 : mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    public int getType() {
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId == null ? 0 : categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public int getParentId() {
        return parentId == null ? 0 : parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The fallback list is new on each call and not kept, so adding children to it while childList
     * is null is lost; use setChildList first.
     */
    public List<CataItem> getChildList() {
        return childList == null ? new ArrayList<>(0) : childList;
    }

    public void setChildList(List<CataItem> childList) {
        this.childList = childList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Progress counts for one node, read through the same null-to-zero getters as the outer class.
     */
    public static class CurNum {
        private Integer completeNum;
        private Integer remainNum;
        private Integer totalNum;
        private Float rate;

        public int getCompleteNum() {
            return completeNum == null ? 0 : completeNum;
        }

        public void setCompleteNum(Integer completeNum) {
            this.completeNum = completeNum;
        }

        public int getRemainNum() {
            return remainNum == null ? 0 : remainNum;
        }

        public void setRemainNum(Integer remainNum) {
            this.remainNum = remainNum;
        }

        public int getTotalNum() {
            return totalNum == null ? 0 : totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        /**
         * Returns the stored value unscaled, unlike DataResp.ProgressNum, which multiplies by 100.
         */
        public float getRate() {
            return rate == null ? 0 : rate;
        }

        public void setRate(Float rate) {
            this.rate = rate;
        }
    }

}
