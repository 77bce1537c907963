/*
 * Holds one user's mock exam analysis: four overall scores, one nested game record and a list of
 * per-subject rows. The scores arrive as strings. Each score getter turns its string into a new
 * BigDecimal and returns zero when the string is null or empty, so callers can do arithmetic
 * without checking for null. The nested game record only stores values. Each subject row applies
 * the same string-to-BigDecimal rule to its own scores. All three classes implement Serializable,
 * so the whole tree can go through Java serialization together.
 */
package com.sellatia.mock.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 项目名称：Mock
 * <p>
 * 包：com.sellatia.mock.http
 * <p>
 *
 * @desc: 模考分析数据
 */
public class MockAnalyze implements Serializable {

    /**
     * passScore : 0
     * heightScore : 60.6
     * totalScore : 85
     * paperScore : 79
     * mockGameDto : {"id":1,"analysisShowTime":1589205946515,"analysisUrl":"http://baidu.com","signBeginDay":1589291000000,"signEndDay":1589291000000,"examBeginDay":1589291000000,"showBeginDay":1589291000000,"showEndDay":1589291000000,"examEndDay":1589291000000}
     * mockGamePaperAnalysisSubjectDtos : [{"id":1,"userScore":"12","totalScore":"20","avgScore":"9","currAvgScore":"13","passScore":"21","categoryId":1,"mockGamePaperAnalysisId":0,"content":"相对位置","parentContent":"空间问题"}]
     */

    private String passScore;
    /**
     * The score fields stay as raw strings, so an empty or missing value is kept distinct from a
     * real "0" until read. The getters then turn both into zero.
     */
    private String heightScore;
    private String totalScore;
    private String paperScore;
    private MockGameDtoBean mockGameDto;
    /**
     * The getter returns this same list reference, not a copy, so changes made through it alter
     * this object. The list is null when nothing was set.
     */
    private List<MockGamePaperAnalysisSubjectDtosBean> mockGamePaperAnalysisSubjectDtos;

    /**
     * TextUtils.isEmpty covers both null and "", so either one yields zero. Any other text goes to
     * the BigDecimal(String) constructor, which throws NumberFormatException for input that is not
     * a plain number, such as "abc" or " 12" with a space. For example, "0" gives 0.
     */
    public BigDecimal getPassScore() {
        if (TextUtils.isEmpty(passScore)) {
            return new BigDecimal(0);
        }

        return new BigDecimal(passScore);
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    /**
     * Same rule as getPassScore. "60.6" parses to 60.6 with scale 1, while "" gives 0 with scale
     * 0. A new instance is built on every call, so compare values with compareTo, because equals
     * treats 60.6 and 60.60 as different.
     */
    public BigDecimal getHeightScore() {
        if (TextUtils.isEmpty(heightScore)) {
            return new BigDecimal(0);
        }

        return new BigDecimal(heightScore);
    }

    public void setHeightScore(String heightScore) {
        this.heightScore = heightScore;
    }

    /**
     * Same empty-to-zero parsing, so "85" becomes BigDecimal 85 and a missing value becomes 0.
     */
    public BigDecimal getTotalScore() {
        if (TextUtils.isEmpty(totalScore)) {
            return new BigDecimal(0);
        }

        return new BigDecimal(totalScore);
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Same empty-to-zero parsing. Its result is unrelated to getTotalScore, since each getter
     * reads only its own string.
     */
    public BigDecimal getPaperScore() {
        if (TextUtils.isEmpty(paperScore)) {
            return new BigDecimal(0);
        }

        return new BigDecimal(paperScore);
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public MockGameDtoBean getMockGameDto() {
        return mockGameDto;
    }

    public void setMockGameDto(MockGameDtoBean mockGameDto) {
        this.mockGameDto = mockGameDto;
    }

    public List<MockGamePaperAnalysisSubjectDtosBean> getMockGamePaperAnalysisSubjectDtos() {
        return mockGamePaperAnalysisSubjectDtos;
    }

    public void setMockGamePaperAnalysisSubjectDtos(List<MockGamePaperAnalysisSubjectDtosBean> mockGamePaperAnalysisSubjectDtos) {
        this.mockGamePaperAnalysisSubjectDtos = mockGamePaperAnalysisSubjectDtos;
    }

    /**
     * Value holder for the game's schedule bounds and analysis links. No getter converts or checks
     * anything, and each returns its field exactly as stored.
     */
    public static class MockGameDtoBean implements Serializable{
        /**
         * id : 1
         * analysisShowTime : 1589205946515
         * analysisUrl : http://baidu.com
         * signBeginDay : 1589291000000
         * signEndDay : 1589291000000
         * examBeginDay : 1589291000000
         * showBeginDay : 1589291000000
         * showEndDay : 1589291000000
         * examEndDay : 1589291000000
         */

        private int id;
        /**
         * The time values are raw long numbers with no unit conversion in this class. A field
         * absent from the data stays 0 because the fields are primitives.
         */
        private long analysisShowTime;
        private String analysisUrl;
        private String analysisImgUrl;
        private long signBeginDay;
        private long signEndDay;
        private long examBeginDay;
        private long showBeginDay;
        private long showEndDay;
        private long examEndDay;
        /**
         * Java serialization of this bean also writes the goodsItems list and every Goods element
         * in it.
         */
        private List<Goods> goodsItems;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getSignBeginDay() {
            return signBeginDay;
        }

        public void setSignBeginDay(long signBeginDay) {
            this.signBeginDay = signBeginDay;
        }

        public long getSignEndDay() {
            return signEndDay;
        }

        public void setSignEndDay(long signEndDay) {
            this.signEndDay = signEndDay;
        }

        public long getExamBeginDay() {
            return examBeginDay;
        }

        public void setExamBeginDay(long examBeginDay) {
            this.examBeginDay = examBeginDay;
        }

        public long getExamEndDay() {
            return examEndDay;
        }

        public void setExamEndDay(long examEndDay) {
            this.examEndDay = examEndDay;
        }

        public long getShowBeginDay() {
            return showBeginDay;
        }

        public void setShowBeginDay(long showBeginDay) {
            this.showBeginDay = showBeginDay;
        }

        public long getShowEndDay() {
            return showEndDay;
        }

        public void setShowEndDay(long showEndDay) {
            this.showEndDay = showEndDay;
        }

        public String getAnalysisUrl() {
            return analysisUrl;
        }

        public void setAnalysisUrl(String analysisUrl) {
            this.analysisUrl = analysisUrl;
        }

        public String getAnalysisImgUrl() {
            return analysisImgUrl;
        }

        public void setAnalysisImgUrl(String analysisImgUrl) {
            this.analysisImgUrl = analysisImgUrl;
        }

        public long getAnalysisShowTime() {
            return analysisShowTime;
        }

        public void setAnalysisShowTime(long analysisShowTime) {
            this.analysisShowTime = analysisShowTime;
        }

        /**
         * Returns the stored list reference itself, which may be null, so callers that modify it
         * change this bean.
         */
        public List<Goods> getGoodsItems() {
            return goodsItems;
        }

        public void setGoodsItems(List<Goods> goodsItems) {
            this.goodsItems = goodsItems;
        }
    }

    /**
     * One row per subject of the analysed paper, with content and parentContent returned unchanged
     * as plain strings. Its five score getters follow the outer class's rule: a null or empty
     * string gives zero, and anything else is parsed by BigDecimal.
     */
    public static class MockGamePaperAnalysisSubjectDtosBean implements Serializable{
        /**
         * id : 1
         * userScore : 12
         * totalScore : 20
         * avgScore : 9
         * currAvgScore : 13
         * passScore : 21
         * categoryId : 1
         * mockGamePaperAnalysisId : 0
         * content : 相对位置
         * parentContent : 空间问题
         */

        private int id;
        private String userScore;
        private String totalScore;
        private String avgScore;
        private String currAvgScore;
        private String passScore;
        /**
         * Primitive ids, so an absent value reads as 0 rather than null.
         */
        private int categoryId;
        private int mockGamePaperAnalysisId;
        private String content;
        private String parentContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * For example, a userScore of "12" and a totalScore of "20" give 12 and 20, which a caller
         * can divide with BigDecimal arithmetic. An unset userScore returns 0 rather than null, so
         * a missing score reads the same as a real zero.
         */
        public BigDecimal getUserScore() {

            if (TextUtils.isEmpty(userScore)) {
                return new BigDecimal(0);
            }

            return new BigDecimal(userScore);
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public BigDecimal getTotalScore() {

            if (TextUtils.isEmpty(totalScore)) {
                return new BigDecimal(0);
            }

            return new BigDecimal(totalScore);
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public BigDecimal getAvgScore() {

            if (TextUtils.isEmpty(avgScore)) {
                return new BigDecimal(0);
            }

            return new BigDecimal(avgScore);
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        /**
         * currAvgScore and avgScore are independent strings. Nothing here ties one to the other or
         * checks their order.
         */
        public BigDecimal getCurrAvgScore() {

            if (TextUtils.isEmpty(currAvgScore)) {
                return new BigDecimal(0);
            }

            return new BigDecimal(currAvgScore);
        }

        public void setCurrAvgScore(String currAvgScore) {
            this.currAvgScore = currAvgScore;
        }

        /**
         * This per-subject pass score is separate from the outer MockAnalyze passScore. The two
         * are never combined here.
         */
        public BigDecimal getPassScore() {
            if (TextUtils.isEmpty(passScore)) {
                return new BigDecimal(0);
            }

            return new BigDecimal(passScore);
        }

        public void setPassScore(String passScore) {
            this.passScore = passScore;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getMockGamePaperAnalysisId() {
            return mockGamePaperAnalysisId;
        }

        public void setMockGamePaperAnalysisId(int mockGamePaperAnalysisId) {
            this.mockGamePaperAnalysisId = mockGamePaperAnalysisId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getParentContent() {
            return parentContent;
        }

        public void setParentContent(String parentContent) {
            this.parentContent = parentContent;
        }

    }
}
