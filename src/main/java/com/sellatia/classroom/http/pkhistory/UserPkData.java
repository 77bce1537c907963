/*
 * Holds four independent int counters, each starting at 0 and replaced as a whole by its setter.
 * Nothing keeps the victory counts at or below the totals, and no ratio is computed here. Any int,
 * negative included, is stored as given.
 */
package com.sellatia.classroom.http.pkhistory;

import java.io.Serializable;

/**
 * 用户对战数据统计
 */
public class UserPkData implements Serializable {

    private int pkCount = 0;//总对战次数
    private int victoryPkCount = 0;//总获胜次数
    private int pkDayCount = 0;//总对战天数
    private int victoryDayCount = 0;//总挑战获胜天数

    public int getPkCount() {
        return pkCount;
    }

    public void setPkCount(int pkCount) {
        this.pkCount = pkCount;
    }

    public int getVictoryPkCount() {
        return victoryPkCount;
    }

    public void setVictoryPkCount(int victoryPkCount) {
        this.victoryPkCount = victoryPkCount;
    }

    public int getPkDayCount() {
        return pkDayCount;
    }

    public void setPkDayCount(int pkDayCount) {
        this.pkDayCount = pkDayCount;
    }

    public int getVictoryDayCount() {
        return victoryDayCount;
    }

    public void setVictoryDayCount(int victoryDayCount) {
        this.victoryDayCount = victoryDayCount;
    }
}
