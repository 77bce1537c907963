/*
 * Models the response of a mock-exam score analysis as three lists: per-category full-score
 * entries, per-module detail entries that each carry their own recommendation list, and
 * per-subject forecast scores. The four static nested classes are plain beans; apart from the
 * module detail holding recommendation objects they do not refer to one another, so any matching
 * by subject or category id is left to the caller. Every list getter returns a fresh empty list in
 * place of null, and each numeric getter turns a null into 0, so a partly filled response can be
 * read without null checks on those members.
 */
package com.sellatia.report.http.predict_score;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 当前模考得分分析实体对象
 */
public class AnalistResp {
    /**
     * 知识点满分统计列表
     */
    private List<CourseAnalisFullScore> standardCategoryList;
    /**
     * 模块展示列表
     */
    private List<CourseAnalisDetail> cfSubjectStatisticsVoList;
    /***
     * 预测分列表
     */
    private List<CourseAnalisPreScore> cfCoreForecastSubjectList;

    /**
     * The empty list built here is never assigned back, so a caller who adds to it on a response
     * with no list set changes nothing; call the setter first when building a response.
     */
    public List<CourseAnalisFullScore> getStandardCategoryList() {
        return standardCategoryList == null?new ArrayList<CourseAnalisFullScore>(0):standardCategoryList;
    }

    public void setStandardCategoryList(List<CourseAnalisFullScore> standardCategoryList) {
        this.standardCategoryList = standardCategoryList;
    }

    /**
     * Same rule as the other list getters: a null field gives a new, unstored empty list on each
     * call, so two calls return different objects.
     */
    public List<CourseAnalisDetail> getCfSubjectStatisticsVoList() {
        return cfSubjectStatisticsVoList == null?new ArrayList<CourseAnalisDetail>(0):cfSubjectStatisticsVoList;
    }

    public void setCfSubjectStatisticsVoList(List<CourseAnalisDetail> cfSubjectStatisticsVoList) {
        this.cfSubjectStatisticsVoList = cfSubjectStatisticsVoList;
    }

    /**
     * Forecast entries come back in whatever order they were set; nothing here sorts them or
     * matches them to module entries by subjectId.
     */
    public List<CourseAnalisPreScore> getCfCoreForecastSubjectList() {
        return cfCoreForecastSubjectList == null?new ArrayList<CourseAnalisPreScore>(0):cfCoreForecastSubjectList;
    }

    public void setCfCoreForecastSubjectList(List<CourseAnalisPreScore> cfCoreForecastSubjectList) {
        this.cfCoreForecastSubjectList = cfCoreForecastSubjectList;
    }

    /**
     * One category row with its full-score value; unlike CategoryInfo, score and position are
     * Integer here, so they hold whole numbers only.
     */
    public static class CourseAnalisFullScore {
        /**
         * 卷数
         */
        private Integer volume;
        /**
         * 知识点分类链接
         */
        private String url;
        /**
         * 知识点分类分数
         */
        private Integer score;
        /**
         * 类型
         */
        private Integer type;
        /**
         * 知识点分类父级ID
         */
        private Integer parentId;
        /**
         * 知识点分类内容
         */
        private String content;
        /**
         * 是否删除
         */
        private Integer isDelete;
        /**
         * 模考类型
         */
        private Integer mockType;
        /**
         * 知识点分类ID
         */
        private Integer id;
        /**
         * 位置
         */
        private Integer position;
        /**
         * 是否推荐到首页
         */
        private Integer hasRecoHome;

        /**
         * Returns a primitive int, so null reads as 0; the stored Integer itself is left
         * unchanged.
         */
        public int getIsDelete() {
            return isDelete == null?0:isDelete;
        }

        public void setIsDelete(Integer isDelete) {
            this.isDelete = isDelete;
        }

        public int getHasRecoHome() {
            return hasRecoHome == null?0:hasRecoHome;
        }

        public void setHasRecoHome(Integer hasRecoHome) {
            this.hasRecoHome = hasRecoHome;
        }

        public int getMockType() {
            return mockType == null?0:mockType;
        }

        public void setMockType(Integer mockType) {
            this.mockType = mockType;
        }

        public int getType() {
            return type == null?0:type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public int getParentId() {
            return parentId == null?0:parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        /**
         * Content and url have no null default, unlike the numeric getters, so callers must check
         * them for null.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVolume() {
            return volume == null?0:volume;
        }

        public void setVolume(Integer volume) {
            this.volume = volume;
        }

        /**
         * The full-score value as int; null becomes 0, so a missing score looks the same as a zero
         * score.
         */
        public int getScore() {
            return score == null?0:score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public int getId() {
            return id == null?0:id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public int getPosition() {
            return position == null?0:position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }
    }

    /**
     * One module's scores plus its recommendation list. The difference score is stored as given,
     * and nothing here computes it from schoolCore and forecastCore, so a caller changing either
     * must also set it.
     */
    public static class CourseAnalisDetail {
        /**
         * 预测得分
         */
        private Integer forecastCore;
        /**
         * 知识点推荐列表
         */
        private List<CourseAnalisDetailRecommend> infoList;
        /**
         * 学科分
         */
        private Integer subjectCore;
        /**
         * 选学校分
         */
        private Integer schoolCore;
        /**
         * 选学校与预测分差值
         */
        private Integer differenceCore;
        /**
         * 模块ID
         */
        private Integer subjectId;

        /**
         * The primitive return means a missing difference reads as 0, which is also the value for
         * equal school and forecast scores, so the two cases cannot be told apart here.
         */
        public int getDifferenceCore() {
            return differenceCore == null?0:differenceCore;
        }

        public void setDifferenceCore(Integer differenceCore) {
            this.differenceCore = differenceCore;
        }

        /**
         * Hands back the stored list itself when one is set, so edits through it change this
         * entry; when unset, edits go to a throwaway empty list.
         */
        public List<CourseAnalisDetailRecommend> getInfoList() {
            return infoList == null?new ArrayList<CourseAnalisDetailRecommend>(0):infoList;
        }

        public void setInfoList(List<CourseAnalisDetailRecommend> infoList) {
            this.infoList = infoList;
        }

        public int getForecastCore() {
            return forecastCore == null?0:forecastCore;
        }

        public void setForecastCore(Integer forecastCore) {
            this.forecastCore = forecastCore;
        }

        public int getSchoolCore() {
            return schoolCore == null?0:schoolCore;
        }

        public void setSchoolCore(Integer schoolCore) {
            this.schoolCore = schoolCore;
        }

        public int getSubjectId() {
            return subjectId == null?0:subjectId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }

        public int getSubjectCore() {
            return subjectCore == null?0:subjectCore;
        }

        public void setSubjectCore(Integer subjectCore) {
            this.subjectCore = subjectCore;
        }
    }

    /**
     * One forecast row per subject: its own id, the id of the forecast it belongs to and the
     * predicted score, each read back as int with null as 0.
     */
    public static class CourseAnalisPreScore {
        /**
         * 预测得分
         */
        private Integer forecastCore;
        /**
         * 预测ID
         */
        private Integer cfCoreForecastId;
        /**
         * 数据ID
         */
        private Integer id;
        /**
         * 学科ID
         */
        private Integer subjectId;

        public int getCfCoreForecastId() {
            return cfCoreForecastId == null?0:cfCoreForecastId;
        }

        public void setCfCoreForecastId(Integer cfCoreForecastId) {
            this.cfCoreForecastId = cfCoreForecastId;
        }

        public int getId() {
            return id == null?0:id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * A null forecast reads as 0, so a subject with no prediction looks like a predicted zero.
         */
        public int getForecastCore() {
            return forecastCore == null?0:forecastCore;
        }

        public void setForecastCore(Integer forecastCore) {
            this.forecastCore = forecastCore;
        }

        public int getSubjectId() {
            return subjectId == null?0:subjectId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }
    }

    /**
     * One recommendation attached to a module entry, holding display content, a link, and the
     * forward type, code and content.
     */
    public static class CourseAnalisDetailRecommend {
        /**
         * 使用类型
         */
        private Integer useType;
        /**
         * 跳转Code
         */
        private String forwardCode;
        /**
         * 类型
         */
        private int type;
        /**
         * 跳转类型
         */
        private String forwardType;
        /**
         * 内容
         */
        private String content;
        /***
         * 链接
         */
        private String url;
        /**
         * 模块推荐ID
         */
        private Integer id;
        /**
         * 对应学科推荐ID
         */
        private Integer cfSubjectSuggestId;
        /**
         * 跳转内容
         */
        private String forwardContent;

        /**
         * The only String getter in this file with a default: a null code comes back as an empty
         * string, whereas forwardType, content, url and forwardContent may come back null.
         */
        public String getForwardCode() {
            return forwardCode == null?"":forwardCode;
        }

        public void setForwardCode(String forwardCode) {
            this.forwardCode = forwardCode;
        }

        /**
         * The id of the subject suggestion this entry belongs to; every unset entry reports the
         * same id 0.
         */
        public int getCfSubjectSuggestId() {
            return cfSubjectSuggestId == null?0:cfSubjectSuggestId;
        }

        public void setCfSubjectSuggestId(Integer cfSubjectSuggestId) {
            this.cfSubjectSuggestId = cfSubjectSuggestId;
        }

        public String getForwardType() {
            return forwardType;
        }

        public void setForwardType(String forwardType) {
            this.forwardType = forwardType;
        }

        public int getId() {
            return id == null?0:id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public int getUseType() {
            return useType == null?0:useType;
        }

        public void setUseType(Integer useType) {
            this.useType = useType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getForwardContent() {
            return forwardContent;
        }

        public void setForwardContent(String forwardContent) {
            this.forwardContent = forwardContent;
        }
    }
}
