/*
 * Result of one mock paper: status and paperType decide how it is shown, and categoryVos lists the
 * parts with full marks and score as BigDecimal, so decimal values stay exact.
 */
package com.sellatia.mock.http;

import java.math.BigDecimal;
import java.util.List;

/**
 * 模考大赛某张试卷的成绩：状态、解析地址与各科目/题目得分
 */
public class MockGameScore {

    /**
     * 卷号（卷一、卷二…）
     */
    private int number;
    /**
     * 试卷类型：2 按题目计分，其余按科目
     */
    private int paperType;
    /**
     * 批改状态：<=1 未完成
     */
    private int status;
    private String analysis;
    /**
     * updateTime is a primitive long and reads 0 when missing.
     */
    private long updateTime;
    private List<CategoryVosBean> categoryVos;

    public int getNumber() {
        return number;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getStatus() {
        return status;
    }

    public String getAnalysis() {
        return analysis;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<CategoryVosBean> getCategoryVos() {
        return categoryVos;
    }

    public static class CategoryVosBean {
        private String name;
        /**
         * core 满分，goals 得分
         */
        private BigDecimal core;
        /**
         * core or goals may be null if absent, so arithmetic on them needs a check first.
         */
        private BigDecimal goals;

        public String getName() {
            return name;
        }

        public BigDecimal getCore() {
            return core;
        }

        public BigDecimal getGoals() {
            return goals;
        }
    }
}
