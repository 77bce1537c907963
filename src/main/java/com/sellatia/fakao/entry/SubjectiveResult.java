/*
 * Serializable result record for one graded subjective answer: an overall score, a reason, a
 * second text field with its own id, a keyword-based double, and a list of KeyDetailBean entries
 * with per-keyword data. Both classes implement Serializable, so the nested list elements can
 * travel with the outer object through Java serialization. No method computes anything; callers
 * fill in every value.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class SubjectiveResult implements Serializable {
    private double score;
    private String reason;
    private String conluse;
    //有几个关键字满足了
    private int check;
    private double keywordGoal;
    private int conluseId;

    /**
     * Null until setKeyDetail is called; the getter hands back the stored list itself rather than
     * a copy.
     */
    private List<KeyDetailBean> keyDetail;

    public double getKeywordGoal() {
        return keywordGoal;
    }

    public void setKeywordGoal(double keywordGoal) {
        this.keywordGoal = keywordGoal;
    }

    /**
     * Public fields with no accessors, read and written directly; isCheck is a boolean kept apart
     * from the int check field and defaults to false, while feedBackContent defaults to null.
     */
    public boolean isCheck;
    public String feedBackContent;


    public int getConluseId() {
        return conluseId;
    }

    public void setConluseId(int conluseId) {
        this.conluseId = conluseId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getConluse() {
        return conluse;
    }

    public void setConluse(String conluse) {
        this.conluse = conluse;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public List<KeyDetailBean> getKeyDetail() {
        return keyDetail;
    }

    public void setKeyDetail(List<KeyDetailBean> keyDetail) {
        this.keyDetail = keyDetail;
    }

    /**
     * Static nested and Serializable, so it can sit inside the outer object's list during
     * serialization; it repeats the outer class's check, reason, isCheck and feedBackContent at
     * the level of one keyword.
     */
    public static class KeyDetailBean implements Serializable{
        private int keyId;
        private String keyword;
        private int check;
        private String formula;
        private double scorepointGoal;
        /**
         * formulaCheck is an int kept apart from check; both default to 0 until set.
         */
        private int formulaCheck;

        public int getFormulaCheck() {
            return formulaCheck;
        }

        public void setFormulaCheck(int formulaCheck) {
            this.formulaCheck = formulaCheck;
        }

        private String reason;
        public double getScorepointGoal() {
            return scorepointGoal;
        }

        public void setScorepointGoal(double scorepointGoal) {
            this.scorepointGoal = scorepointGoal;
        }

        /**
         * Public and accessed directly, like the outer class's pair of the same names.
         */
        public boolean isCheck;
        public String feedBackContent;

        public int getKeyId() {
            return keyId;
        }

        public void setKeyId(int keyId) {
            this.keyId = keyId;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

    }
}
