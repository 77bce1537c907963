/*
 * Holds two class ids, each read back as 0 when unset, which is the same default
 * ClassInfo.getClassId uses.
 */
package com.sellatia.classroom.http.goodClass;

public class GoodClassInfo {

    private Integer rapClassId;
    private Integer firstClassId;

    public int getRapClassId() {
        return rapClassId==null? 0:rapClassId;
    }

    public void setRapClassId(Integer rapClassId) {
        this.rapClassId = rapClassId;
    }

    public int getFirstClassId() {
        return firstClassId==null? 0:firstClassId;
    }

    public void setFirstClassId(Integer firstClassId) {
        this.firstClassId = firstClassId;
    }
}
