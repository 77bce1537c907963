/*
 * Models a study diary response as one root object of nested static beans. It holds lifetime
 * totals, a month of daily goal flags, the current day, that day's targets and progress, the day's
 * detail, recent days, honors, badges, and recitation data by month and by recent day. The classes
 * hold data only: the root's getters return null for any part never set, and its setters store the
 * reference they are given. Some nested classes write their accessors by hand and others get them
 * from Lombok's @Getter and @Setter. Only BadgeInfoBean, HonorInfo, DayInfoBean, CourseSubject and
 * DayTarget implement Serializable.
 */
package com.sellatia.main.http.studydata;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @Description: 学习日记实体类
 */
public class DiaryData {


    /**
     * totalInfo : {"totalUseTime":460,"totalScoreRate":0,"totalTopicNum":5}
     * monthData : {"month":"2019-10","monthList":[{"day":"20191031","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":51,"topicNum":88,"useTime":450},{"day":"20191013","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":0,"topicNum":0,"useTime":0},{"day":"20191012","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":0,"topicNum":1,"useTime":10}]}
     * curDay : 20191031
     * theDayTarget : {"targetUseTime":100,"targetTopicNum":4,"targetScoreRate":0.55,"scoreRate":51,"topicNum":88,"useTime":450}
     * recentData : [{"day":"20191031","useTime":450,"scoreRate":51,"topicNum":88},{"day":"20191030","useTime":10,"scoreRate":0,"topicNum":1}]
     */

    private TotalInfoBean totalInfo;
    /**
     * Day strings in the sample take the form 20191031 while month takes the form 2019-10. To
     * match a day to its month, compare the day's first six characters with month minus its
     * hyphen: "201910" equals "201910".
     */
    private MonthDataBean monthData;
    /**
     * Shown in the sample in the same eight-digit form as the list days, so it can be compared as
     * a string with RecentDataBean.day or MonthListBean.day.
     */
    private String curDay;
    /**
     * Holds both the day's goals and the day's actual values. See DayTarget for the unit
     * differences that must be handled before comparing them.
     */
    private DayTarget theDayTarget;
    private DayInfoBean dayInfo;
    /**
     * The sample lists the newest day first. Days are fixed-width yyyyMMdd strings, so plain
     * string order matches date order if a caller must sort.
     */
    private List<RecentDataBean> recentData;
    /**
     * Null when unset rather than an empty list. The same holds for badgeInfo and
     * recitationRecentData, so callers must check for null before iterating.
     */
    private List<HonorInfo> honorInfo;
    private List<BadgeInfoBean> badgeInfo;
    /**
     * Both MonthListBean types carry recitationTimeOk and recitationTopicOk. The same kind of flag
     * can therefore sit in this bean or in monthData's entries.
     */
    private RecitationMonthDataBean recitationMonthData;
    private List<RecitationRecentDataBean> recitationRecentData;

    /**
     * Returns null until set. Unlike AllInfo, no getter in this class substitutes a default for a
     * missing part.
     */
    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }

    public MonthDataBean getMonthData() {
        return monthData;
    }

    public void setMonthData(MonthDataBean monthData) {
        this.monthData = monthData;
    }

    public String getCurDay() {
        return curDay;
    }

    public void setCurDay(String curDay) {
        this.curDay = curDay;
    }

    public DayTarget getTheDayTarget() {
        return theDayTarget;
    }

    public void setTheDayTarget(DayTarget theDayTarget) {
        this.theDayTarget = theDayTarget;
    }

    public DayInfoBean getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(DayInfoBean dayInfo) {
        this.dayInfo = dayInfo;
    }

    public List<RecentDataBean> getRecentData() {
        return recentData;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRecentData.
     */
    public void setRecentData(List<RecentDataBean> recentData) {
        this.recentData = recentData;
    }

    public List<HonorInfo> getHonorInfo() {
        return honorInfo;
    }

    public void setHonorInfo(List<HonorInfo> honorInfo) {
        this.honorInfo = honorInfo;
    }

    public List<BadgeInfoBean> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfoBean> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }


    public RecitationMonthDataBean getRecitationMonthData() {
        return recitationMonthData;
    }

    public void setRecitationMonthData(RecitationMonthDataBean recitationMonthData) {
        this.recitationMonthData = recitationMonthData;
    }

    public List<RecitationRecentDataBean> getRecitationRecentData() {
        return recitationRecentData;
    }

    public void setRecitationRecentData(List<RecitationRecentDataBean> recitationRecentData) {
        this.recitationRecentData = recitationRecentData;
    }


    @Getter
    @Setter
    public static class RecitationMonthDataBean {
        /**
         * month : 2022-11
         * recitationTimeOk : 2
         * recitationTopicOk : 3
         */

        private String month;

        /**
         * The element type is the nested RecitationMonthDataBean.MonthListBean, not
         * MonthDataBean.MonthListBean. The two share a simple name, so code outside must qualify
         * which one it means.
         */
        private List<MonthListBean> monthList;

        /**
         * Unlike MonthDataBean.MonthListBean, it carries no day field, only the two recitation
         * flags.
         */
        @Getter
        @Setter
        public static class MonthListBean {
            /**
             * recitationTimeOk : 2
             * recitationTopicOk : 3
             */

            private int recitationTimeOk;
            private int recitationTopicOk;
        }
    }

    /**
     * Lombok generates getLearnTime, getTopicCount, getRecordDay and their setters. These names
     * differ from the recitation fields on DayTarget and DayInfoBean, for example learnTime versus
     * recitationLearnTime, so values cannot be copied across by matching names.
     */
    @Getter
    @Setter
    public static class RecitationRecentDataBean {


        /**
         * recordDay : 20220930
         * learnTime : 4
         * topicCount : 2
         */

        private int learnTime;
        private int topicCount;
        /**
         * The sample gives 20220930, the same yyyyMMdd form as the other day strings.
         */
        private String recordDay;

    }

    /**
     * Accessors are written by hand. It implements Serializable, and DayTarget holds one in its
     * badge field.
     */
    public static class BadgeInfoBean implements Serializable {


        /**
         * num : 2
         * name : 黄金选手
         * rank : 3
         */
        private int id;
        private long createTime;
        private int isGet; // 0没解锁 1解锁
        private int isSetted;
        private String img;
        private int num;
        private String name;
        private int rank;
        private String avatar;
        private int type; // 1 刷题 2背题

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * A bean whose isGet was never set reads 0, the same as locked under the 0/1 rule on the
         * field.
         */
        public int getIsGet() {
            return isGet;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        public int getIsSetted() {
            return isSetted;
        }

        public void setIsSetted(int isSetted) {
            this.isSetted = isSetted;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Lombok supplies a getter and setter for every field, such as getPrizeImg and getParam3; none
     * are written here. DayTarget holds one in its honor field.
     */
    @Getter
    @Setter
    public static class HonorInfo implements Serializable {

        /**
         * id : 247
         * createTime : 1685351820895
         * prizeType : 1
         */

        private String prizeImg; // 奖状图片
        private int id;
        private long createTime;
        private int type; // 1 申诉 2 证书
        private String param1; // 跳转路由
        private String param2; // 背景图
        private String param3; // PDF地址
        private String prizeContent; // 描述
        private int prizeType; // 奖品类型
        private String phone;
        private String username;
        private String address;

    }

    /**
     * The day's detail: the regular answering figures, separate recitation figures, and the
     * subjects touched. Accessors are written by hand.
     */
    public static class DayInfoBean implements Serializable {

        /**
         *  "recitationStudyTime": "背题刷题时间，单位秒",
         *                 "recitationStudyTopicNum": "背题刷题题目数",
         *                 "recitationStudyCourse": "背题刷题课时id列表，英文逗号分隔"
         */
        private int recitationStudyTime = 0;
        private int recitationStudyTopicNum = 0;
        /**
         * Null until set. Before splitting on commas, check for null and empty, because in Java
         * "".split(",") yields one empty element, not zero.
         */
        private String recitationStudyCourse;


        private long topicTime; // 答题日期
        private long firstTime; // 开始答题的第一个题对应的时间
        /**
         * lastTime minus firstTime gives the span from the first to the last answer, in whatever
         * unit both share. Both read 0 when unset, which gives a span of 0.
         */
        private long lastTime; // 最后一个题提交时的时间
        private int score; // 学习程度0：学习程度标准（0标准全无以及全错）

        private String diary; // 日记内容
        /**
         * An unset bean reads 0, which is neither 1 nor 2. A test for != 1 therefore also catches
         * the unset case, while a test for == 2 does not.
         */
        private int doneScore; // 比对目标正确率完成程度 1完成 2没完成
        private float scoreRate; // 正确率
        private int topicNum; // 做题数量
        private int useTime; // 答题时长
        /**
         * The sense is inverted from the name: a test for having studied yesterday must check for
         * 0. An unset bean also reads 0, the same as studied.
         */
        private int yesterdayLearned; // 1昨天没学习  0 昨天学习
        /**
         * Null when unset, and the getter returns the stored list as is.
         */
        private List<CourseSubject> courseSubject; // 做题涉及的科目信息

        public long getTopicTime() {
            return topicTime;
        }

        public void setTopicTime(long topicTime) {
            this.topicTime = topicTime;
        }

        public long getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(long firstTime) {
            this.firstTime = firstTime;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDiary() {
            return diary;
        }

        public void setDiary(String diary) {
            this.diary = diary;
        }

        public int getDoneScore() {
            return doneScore;
        }

        public void setDoneScore(int doneScore) {
            this.doneScore = doneScore;
        }

        public float getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(float scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getYesterdayLearned() {
            return yesterdayLearned;
        }

        public void setYesterdayLearned(int yesterdayLearned) {
            this.yesterdayLearned = yesterdayLearned;
        }

        public List<CourseSubject> getCourseSubject() {
            return courseSubject;
        }

        public void setCourseSubject(List<CourseSubject> courseSubject) {
            this.courseSubject = courseSubject;
        }

        public int getRecitationStudyTime() {
            return recitationStudyTime;
        }

        public void setRecitationStudyTime(int recitationStudyTime) {
            this.recitationStudyTime = recitationStudyTime;
        }

        public int getRecitationStudyTopicNum() {
            return recitationStudyTopicNum;
        }

        public void setRecitationStudyTopicNum(int recitationStudyTopicNum) {
            this.recitationStudyTopicNum = recitationStudyTopicNum;
        }

        public String getRecitationStudyCourse() {
            return recitationStudyCourse;
        }

        public void setRecitationStudyCourse(String recitationStudyCourse) {
            this.recitationStudyCourse = recitationStudyCourse;
        }
    }

    /**
     * One subject touched by the day's answering, given by id and text. It is Serializable like
     * the DayInfoBean that lists it.
     */
    public static class CourseSubject implements Serializable {

        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One entry per recent day. scoreRate is a double here but an int in
     * MonthDataBean.MonthListBean, so a value like 51 fits both while a fractional rate fits only
     * this one.
     */
    public static class RecentDataBean {

        /**
         * day : 20191031
         * useTime : 450
         * scoreRate : 51
         * topicNum : 88
         */

        private String day;
        private double scoreRate;
        private int topicNum;
        private int useTime;

        public double getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(double scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * Nothing here ties a list index to a day of the month. The sample lists 31, 13 and 12 in that
     * order, so look entries up by their day field.
     */
    public static class MonthDataBean {
        /**
         * month : 2019-10
         * monthList : [{"day":"20191031","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":51,"topicNum":88,"useTime":450},{"day":"20191013","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":0,"topicNum":0,"useTime":0},{"day":"20191012","topicOk":0,"timeOk":0,"rateOk":0,"scoreRate":0,"topicNum":1,"useTime":10}]
         */

        private String month;

        private List<MonthListBean> monthList;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public void setMonthList(List<MonthListBean> monthList) {
            this.monthList = monthList;
        }

        public static class MonthListBean {
            /**
             * day : 20191031
             * topicOk : 0
             * timeOk : 0
             * rateOk : 0
             * scoreRate : 51
             * topicNum : 88
             * useTime : 450
             */

            private int topicOk; // 是否达到目标经度
            private int timeOk; // 是否达到目标时长
            private int rateOk; // 是否达到目标正确率
            private int scoreRate;
            private int topicNum;
            private int useTime;
            private String day;
            private int recitationTopicOk; // 是否达到背题刷题目标经度
            private int recitationTimeOk; // 是否达到背题刷题目标时长

            public int getTopicOk() {
                return topicOk;
            }

            public void setTopicOk(int topicOk) {
                this.topicOk = topicOk;
            }

            public int getTimeOk() {
                return timeOk;
            }

            public void setTimeOk(int timeOk) {
                this.timeOk = timeOk;
            }

            public int getScoreRate() {
                return scoreRate;
            }

            public void setScoreRate(int scoreRate) {
                this.scoreRate = scoreRate;
            }

            public int getTopicNum() {
                return topicNum;
            }

            public void setTopicNum(int topicNum) {
                this.topicNum = topicNum;
            }

            public int getUseTime() {
                return useTime;
            }

            public void setUseTime(int useTime) {
                this.useTime = useTime;
            }

            public int getRateOk() {
                return rateOk;
            }

            public void setRateOk(int rateOk) {
                this.rateOk = rateOk;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public int getRecitationTopicOk() {
                return recitationTopicOk;
            }

            public void setRecitationTopicOk(int recitationTopicOk) {
                this.recitationTopicOk = recitationTopicOk;
            }

            public int getRecitationTimeOk() {
                return recitationTimeOk;
            }

            public void setRecitationTimeOk(int recitationTimeOk) {
                this.recitationTimeOk = recitationTimeOk;
            }
        }
    }

    /**
     * Lifetime sums. Every field starts at 0, so a bean with nothing set reads as all zero.
     * totalScoreRate is a double while the other totals are ints.
     */
    public static class TotalInfoBean {
        /**
         * totalUseTime : 460
         * totalScoreRate : 0
         * totalTopicNum : 5
         */

        private int totalUseTime = 0;
        private double totalScoreRate = 0;
        private int totalTopicNum = 0;
        private int recitationTotStudyTime = 0;
        private int recitationTotTopicNum = 0;

        public int getTotalUseTime() {
            return totalUseTime;
        }

        public void setTotalUseTime(int totalUseTime) {
            this.totalUseTime = totalUseTime;
        }

        public double getTotalScoreRate() {
            return totalScoreRate;
        }

        public void setTotalScoreRate(double totalScoreRate) {
            this.totalScoreRate = totalScoreRate;
        }

        public int getTotalTopicNum() {
            return totalTopicNum;
        }

        public void setTotalTopicNum(int totalTopicNum) {
            this.totalTopicNum = totalTopicNum;
        }

        public int getRecitationTotStudyTime() {
            return recitationTotStudyTime;
        }

        public void setRecitationTotStudyTime(int recitationTotStudyTime) {
            this.recitationTotStudyTime = recitationTotStudyTime;
        }

        public int getRecitationTotTopicNum() {
            return recitationTotTopicNum;
        }

        public void setRecitationTotTopicNum(int recitationTotTopicNum) {
            this.recitationTotTopicNum = recitationTotTopicNum;
        }
    }


    /**
     * Pairs the day's goals with the day's actual values, plus a badge and an honor that may be
     * null. Values must be converted before they are compared. With the sample, targetUseTime of
     * 100 minutes is 6000 seconds, above useTime 450, and targetScoreRate 0.55 times 100 is 55,
     * above scoreRate 51.
     */
    public static class DayTarget implements Serializable {

        /**
         * targetUseTime : 100
         * targetTopicNum : 4
         * targetScoreRate : 0.55
         * scoreRate : 51
         * topicNum : 88
         * useTime : 450
         */
        private double scoreRate;
        private double targetScoreRate;
        /**
         * When this is 0, any target field not set stays at its default of 0, so any actual value
         * meets it. Check this flag before comparing against targets.
         */
        private int isSetStandard;
        private int topicNum; // 当日做题数量
        private int useTime; // 当日学习时长
        private int targetUseTime; // 目标学习时长
        private int targetTopicNum; // 目标做题数量
        /**
         * Null when absent, as is honor; both getters return the stored object.
         */
        private BadgeInfoBean badge;
        private HonorInfo honor;
        /**
         *
         * isSetStandard : 0代表没设置 1代表设置了
         *                 "scoreRate": "当日答对的题目数占比, 保留两位小数, 按展示成百分数的形式",
         *                 "targetScoreRate": "目标的正确率标准, 保留两位小数, 实际值也要乘以100返给前端",
         *                 "topicNum": "当日做题数量",
         *                 "targetTopicNum": "目标做题数量",
         *                 "useTime": "当日学习时长, 单位秒",
         *                 "targetUseTime": "目标学习时长, 单位分钟",
         *                 "recitationLearnTime": "背题刷题时间, 单位秒",
         *                 "recitationTopicNum": "背题刷题题目数",
         *                 "badge": {},
         *                 "honor": {},
         */
        private int recitationLearnTime; // 背题刷题 当日学习时长
        private int recitationTopicNum; // 背题刷题 当日做题数量

        public int getIsSetStandard() {
            return isSetStandard;
        }

        public void setIsSetStandard(int isSetStandard) {
            this.isSetStandard = isSetStandard;
        }

        public double getTargetScoreRate() {
            return targetScoreRate;
        }

        public void setTargetScoreRate(double targetScoreRate) {
            this.targetScoreRate = targetScoreRate;
        }

        public BadgeInfoBean getBadge() {
            return badge;
        }

        public void setBadge(BadgeInfoBean badge) {
            this.badge = badge;
        }

        public int getTargetUseTime() {
            return targetUseTime;
        }

        public void setTargetUseTime(int targetUseTime) {
            this.targetUseTime = targetUseTime;
        }

        public int getTargetTopicNum() {
            return targetTopicNum;
        }

        public void setTargetTopicNum(int targetTopicNum) {
            this.targetTopicNum = targetTopicNum;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(double scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public HonorInfo getHonor() {
            return honor;
        }

        public void setHonor(HonorInfo honor) {
            this.honor = honor;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getRecitationLearnTime() {
            return recitationLearnTime;
        }

        public void setRecitationLearnTime(int recitationLearnTime) {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum;
        }

        public void setRecitationTopicNum(int recitationTopicNum) {
            this.recitationTopicNum = recitationTopicNum;
        }
    }


}
