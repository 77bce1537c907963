/*
 * Serializable wrapper pairing a list of Category entries with a countdown value; countDownDay is
 * a boxed Integer, so unlike an int it is null whenever no value was set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class TopicTree implements Serializable {
    private List<Category> contentArray;

    public Integer getCountDownDay() {
        return countDownDay;
    }

    public void setCountDownDay(Integer countDownDay) {
        this.countDownDay = countDownDay;
    }

    private Integer countDownDay;


    public List<Category> getContentArray() {
        return contentArray;
    }

    public void setContentArray(List<Category> contentArray) {
        this.contentArray = contentArray;
    }
}
