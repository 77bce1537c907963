/*
 * Wraps the ranking rows returned for a ranking query in one list.
 */
package com.sellatia.report.http.predict_score;

import java.util.ArrayList;
import java.util.List;

public class RankResp {
    private List<com.sellatia.report.http.predict_score.RankInfo> list;

    /**
     * Returns a new, unstored empty list when none was set.
     */
    public List<com.sellatia.report.http.predict_score.RankInfo> getList() {
        return list == null?new ArrayList<com.sellatia.report.http.predict_score.RankInfo>(0):list;
    }

    public void setList(List<com.sellatia.report.http.predict_score.RankInfo> list) {
        this.list = list;
    }
}
