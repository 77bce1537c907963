/*
 * Response pairing a dayPosition with the infoVos list of TaskDayBean entries for that position,
 * both exposed through plain accessors. Java serialization of an instance also writes the list.
 */
package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

public class TaskDayResp implements Serializable {
    private int dayPosition;
    private List<TaskDayBean> infoVos;

    public int getDayPosition() {
        return dayPosition;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    /**
     * Returns the stored list itself, which stays null until setInfoVos is called or the field is
     * filled in some other way.
     */
    public List<TaskDayBean> getInfoVos() {
        return infoVos;
    }

    public void setInfoVos(List<TaskDayBean> infoVos) {
        this.infoVos = infoVos;
    }
}
