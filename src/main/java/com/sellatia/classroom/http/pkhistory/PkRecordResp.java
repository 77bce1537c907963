/*
 * Holds one page of PK records: a page number and the records on it. Each record is a PkInfo with
 * an added selected flag, and the page fields have getters only.
 */
package com.sellatia.classroom.http.pkhistory;

import com.sellatia.classroom.http.pk.PkInfo;

import java.util.List;

/**
 * PK记录分页结果
 */
public class PkRecordResp {

    private int pageNum;
    private List<PkRecord> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<PkRecord> getList() {
        return list;
    }

    /**
     * 一条PK记录；selected为本地删除勾选状态
     */
    public static class PkRecord extends PkInfo {
        /**
         * Starts false on every record, and only setSelected changes it.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
