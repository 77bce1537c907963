/*
 * Holds a quick question id, which defaults to the string "0", and two counters R and W that start
 * at 0.
 */
package com.sellatia.liveplayer.bean;

/**
 * 快速问答数据类
 */

public class QuickMsgBean {
    private String quickId = "0";
    private int R = 0;
    private int W = 0;
    private int T = 0;

    /**
     * Computed on each call as R plus W, so 3 and 5 give 8.
     */
    public int getT() {
        return R + W;
    }

    public String getQuickId() {
        return quickId;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getW() {
        return W;
    }

    public void setW(int w) {
        W = w;
    }
}
