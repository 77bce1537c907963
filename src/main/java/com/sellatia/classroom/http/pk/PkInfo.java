/*
 * Summarises a pairing between ruserId and pkRuserId. It holds a PkUserInfo for each side,
 * victory, lost and tie counts, begin and end days, result and status codes, and a per-day list of
 * PkDay. Numeric getters turn null into 0 and getPkDayVos turns a missing list into an empty one.
 * The PkUserInfo and day-string getters return null as stored. Because the class is Serializable,
 * a non-null PkUserInfo field can only be written if its class also implements Serializable.
 */
package com.sellatia.classroom.http.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkInfo implements Serializable {

    private Integer id;
    private Integer ruserId;
    private Integer pkRuserId;
    private PkUserInfo userInfo;
    private PkUserInfo pkUserInfo;
    private Integer victoryCount;
    private Integer lostCount;
    private Integer tieCount;
    private String beginDay;
    private String endDay;
    private Integer pkResult;
    private Integer pkStatus;
    /**
     * setPkDayVos stores the list it is given as is, with no copy, so later changes by the caller
     * show up here.
     */
    private List<PkDay> pkDayVos;

    public int getId() {
        return id == null? 0:id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRuserId() {
        return ruserId == null? 0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public int getPkRuserId() {
        return pkRuserId == null? 0:pkRuserId;
    }

    public void setPkRuserId(Integer pkRuserId) {
        this.pkRuserId = pkRuserId;
    }

    /**
     * Unlike the numeric getters, this one has no fallback, so callers must check for null before
     * reading from it; the same applies to getPkUserInfo.
     */
    public PkUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PkUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PkUserInfo getPkUserInfo() {
        return pkUserInfo;
    }

    public void setPkUserInfo(PkUserInfo pkUserInfo) {
        this.pkUserInfo = pkUserInfo;
    }

    public int getVictoryCount() {
        return victoryCount == null? 0:victoryCount;
    }

    public void setVictoryCount(Integer victoryCount) {
        this.victoryCount = victoryCount;
    }

    public int getLostCount() {
        return lostCount == null? 0:lostCount;
    }

    public void setLostCount(Integer lostCount) {
        this.lostCount = lostCount;
    }

    public int getTieCount() {
        return tieCount == null? 0:tieCount;
    }

    public void setTieCount(Integer tieCount) {
        this.tieCount = tieCount;
    }

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    /**
     * When unset, each call returns a new empty ArrayList, so items added to it are not kept. A
     * stored list is returned as the same object, so changes to it show up in this object.
     */
    public List<PkDay> getPkDayVos() {
        return pkDayVos == null? new ArrayList<>(0) : pkDayVos;
    }

    public void setPkDayVos(List<PkDay> pkDayVos) {
        this.pkDayVos = pkDayVos;
    }



    public int getPkResult() {
        return pkResult == null? 0:pkResult;
    }

    public void setPkResult(Integer pkResult) {
        this.pkResult = pkResult;
    }

    public int getPkStatus() {
        return pkStatus == null? 0:pkStatus;
    }

    public void setPkStatus(Integer pkStatus) {
        this.pkStatus = pkStatus;
    }
}
