/*
 * A response body with getters only, giving the plan text and the plan file's address.
 */
package com.sellatia.report.http.predict_score;

/**
 * 预测分对应的备考方案：说明（网页内容）与可下载的方案文件地址
 */
public class PlanInfo {

    /**
     * Holds web content, not plain text.
     */
    private String planDesc;
    private String planUrl;

    public String getPlanDesc() {
        return planDesc;
    }

    public String getPlanUrl() {
        return planUrl;
    }
}
