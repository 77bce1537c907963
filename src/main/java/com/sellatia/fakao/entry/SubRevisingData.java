/*
 * Pairs an exam id with a needContinue int. Both default to 0 and are plain get/set fields, so any
 * meaning of their values is left to the code that sets them.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Marking state of a submitted subjective answer.
 */
public class SubRevisingData implements Serializable {
    private int examId;
    private int needContinue;

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getNeedContinue() {
        return needContinue;
    }

    public void setNeedContinue(int needContinue) {
        this.needContinue = needContinue;
    }
}
