/*
 * Carries one monthly top figure (a done count, a correct rate and a list of per-month entries)
 * with getters that turn stored nulls into 0, 0F or an empty list.
 */
package com.sellatia.report.http.category;

import com.sellatia.report.http.MothInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 每月Top对象
 */
public class MonthTopInfo {
    /**
     * 完成数
     */
    private Integer done;
    /**
     * 正确率
     */
    private Float correctRate;
    /**
     * 月份统计列表
     */
    private List<MothInfo> urcDtoList;

    public int getDone() {
        return done == null ? 0 : done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public float getCorrectRate() {
        return correctRate == null ? 0F : correctRate;
    }

    public void setCorrectRate(Float correctRate) {
        this.correctRate = correctRate;
    }

    public List<MothInfo> getUrcDtoList() {
        // A null field yields a fresh empty list on every call that is never stored, so adding to
        // it leaves this object unchanged.
        return urcDtoList == null ? new ArrayList<MothInfo>(0) : urcDtoList;
    }

    public void setUrcDtoList(List<MothInfo> urcDtoList) {
        this.urcDtoList = urcDtoList;
    }
}
