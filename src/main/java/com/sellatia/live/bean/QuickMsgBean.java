/*
 * Holds a quick-answer tally: an id, where "0" means the whole class and anything else one person,
 * plus counts of right and wrong answers.
 */
package com.sellatia.live.bean;

public class QuickMsgBean {
    // 0=全班  其他=私人
    private String quickId = "0";
    // 个人答对
    private int R = 0;
    // 个人答错
    private int W = 0;
    private int T = 0;

    /**
     * The total is computed as R + W on each call; for example, R=3 and W=2 give 5.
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
