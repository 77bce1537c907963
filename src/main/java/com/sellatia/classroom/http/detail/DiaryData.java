/*
 * Holds one study diary response as a tree of mutable beans: overall totals, one month of per-day
 * goal flags, the current day, the day's targets, the day's details, recent per-day figures,
 * honors, badges, and recitation month and recent data. No method computes anything. Each getter
 * returns its field as stored and each setter replaces it. An object or list left unset reads as
 * null, and a numeric field reads as its Java default or its explicit zero. Some nested beans
 * reuse others: DayTarget holds a BadgeInfoBean and a HonorInfo, and DayInfoBean holds a list of
 * CourseSubject items.
 */
package com.sellatia.classroom.http.detail;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor and no checks, so every object field stays null until its setter runs. The
 * outer class does not implement Serializable, though several of its nested beans do.
 */
public class DiaryData {
    /**
     * totalInfo : {"recitationTotStudyTime":0,"recitationTotTopicNum":3,"totalScoreRate":1,"totalTopicNum":8,"totalUseTime":200}
     * monthData : {"month":"2019-11","monthList":[{"recitationTimeOk":0,"recitationTopicOk":0,"rateOk":1,"recitationTimeOk":1,"recitationTopicOk":0,"day":"1573233173000","day":"1572975959000","scoreRate":0.5,"topicNum":8,"useTime":200}]}
     * curDay : 1573232960000
     * theDayTarget : {"useTime":0,"topicNum":0,"honor":{},"badgeInfo":{},"targetTopicNum":100,"targetUseTime":180,"scoreRate":0,"isSetStandard":1,"recitationTopicNum":0,"recitationLearnTime":0,"targetScoreRate":0.1}
     * dayInfo : {"firstTime":1573142218000,"lastTime":1573229158000,"score":-12,"diary":"","doneScore":60,"scoreRate":1,"topicNum":8,"useTime":200,"yesterdayLearned":0,"courseSubject":[],"topicTime":1573232960000}
     * recentData : [{"day":"1573229158000","scoreRate":1,"topicNum":8,"useTime":200}]
     * honorInfo : [{"address":"","phone":"","checkUserId":0,"username":"","prizeContent":"next vesion","createTime":1573580346000,"id":3,"type":0,"createUser":0,"prizeType":0,"param3":"南京大学","param2":"语文","param1":""}]
     * badgeInfo : [{"id":4,"createTime":1573580346000,"img":"about","num":14,"isSetted":1,"createUser":0,"isGet":0,"type":0,"rank":3,"avatar":"ruse's avatar","name":"ruser's nickname"}]
     * recitationMonthData : {"month":"2019-11","monthList":[{"recitationTimeOk":0,"recitationTopicOk":0}]}
     * recitationRecentData : [{"learnTime":0,"topicCount":0,"recordDay":"string"}]
     */

    private TotalInfoBean totalInfo;
    /**
     * Null when never set, so a caller must check getMonthData() before walking its monthList.
     */
    private MonthDataBean monthData;
    /**
     * Kept as a String, not a number, so it must be parsed before any date arithmetic or any
     * comparison with the long time fields of DayInfoBean.
     */
    private String curDay;
    /**
     * A single object, not a list: one set of targets and achieved values for the shown day.
     */
    private DayTarget theDayTarget;
    private DayInfoBean dayInfo;
    /**
     * The list getters below return the stored list object itself, so a caller that adds or
     * removes items changes what this bean holds.
     */
    private List<RecentDataBean> recentData;
    /**
     * Like the other lists, this reads null rather than empty when it was never set, so loops over
     * it need a null check first.
     */
    private List<HonorInfo> honorInfo;
    private List<BadgeInfoBean> badgeInfo;
    /**
     * Its items are RecitationMonthDataBean.MonthListBean, a different class from
     * MonthDataBean.MonthListBean despite the same simple name, so one month list cannot be
     * assigned to the other.
     */
    private RecitationMonthDataBean recitationMonthData;
    private List<RecitationRecentDataBean> recitationRecentData;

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

    /**
     * Overall totals. Every field is given an explicit zero, so a total that is never set reads as
     * 0 and cannot be told apart from a real zero.
     */
    public static class TotalInfoBean {
        /**
         * recitationTotStudyTime : 0
         * recitationTotTopicNum : 3
         * totalScoreRate : 1.0
         * totalTopicNum : 8
         * totalUseTime : 200
         */

        private int recitationTotStudyTime = 0;//背诵总学习时长
        private int recitationTotTopicNum = 0;//背诵总题量

        /**
         * These accessors sit between the two groups of fields; declaration order has no effect on
         * how Java resolves the fields.
         */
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

        private int totalUseTime = 0;//累计学习时长
        /**
         * A double here, while the per-day scoreRate in MonthListBean and DayInfoBean is a float,
         * so copying a total into a day field needs a cast and may drop precision.
         */
        private double totalScoreRate = 0;//平均正确率
        private int totalTopicNum = 0;//累计做题量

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
     * Pairs a month label with its day entries. The month String is never parsed or checked
     * against the days in monthList.
     */
    public static class MonthDataBean {
        /**
         * month : 2019-11
         * monthList : [{"recitationTimeOk":0,"recitationTopicOk":0,"rateOk":1,"recitationTimeOk":1,"recitationTopicOk":0,"day":"1573233173000","day":"1572975959000","scoreRate":0.5,"topicNum":8,"useTime":200}]
         */

        private String month;
        /**
         * Each entry is one day of the month; null until setMonthList is called.
         */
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

        /**
         * One day of a month with its goal flags held as ints. Nothing limits these to 0 and 1, so
         * a reader that tests for exactly 1 and one that tests for nonzero can disagree on other
         * values.
         */
        public static class MonthListBean {
            /**
             * recitationTimeOk : 0
             * recitationTopicOk : 0
             * rateOk : 1
             * recitationTimeOk : 1
             * recitationTopicOk : 0
             * day : 1573233173000
             * day : 1572975959000
             * scoreRate : 0.5
             * topicNum : 8
             * useTime : 200
             */

            private String day;
            /**
             * An int flag of the same shape as timeOk and topicOk below, 0 until set.
             */
            private int rateOk;
            private int timeOk;//是否达到目标学习时长 1 体现学习时长和正确率时的 view
            private int topicOk;//是否达到目标题量 1
            /**
             * Returned exactly as stored, with no scaling, unlike StudyData, whose rate getters
             * multiply by 100.
             */
            private float scoreRate;
            private int topicNum;
            private int useTime;
            private int recitationTopicOk;//是否达到目标背诵题量
            private int recitationTimeOk;//是否达到目标背诵时长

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

            public int getRateOk() {
                return rateOk;
            }

            public void setRateOk(int rateOk) {
                this.rateOk = rateOk;
            }

            /**
             * The day is a String, so sorting entries by it compares text. String order matches
             * numeric order only while all values have the same number of digits.
             */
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
     * Pairs each daily goal with its achieved value: targetUseTime with useTime, targetTopicNum
     * with topicNum, and targetScoreRate with scoreRate. The recitation counts have no target
     * here. It is Serializable, and its object fields badge and honor are Serializable types too.
     * No serialVersionUID is declared, so adding or removing a field changes the computed one, and
     * data serialized before that change will not load.
     */
    public static class DayTarget implements Serializable {
        /**
         * An int, not a boolean, so any value other than those the caller expects passes through
         * unchanged.
         */
        private int isSetStandard;
        /**
         * 当日目标正确率
         */
        private double targetScoreRate;

        /**
         * 页面显示已完成的勋章。 isSetted为1， badge为空。
         */
        private BadgeInfoBean badge;
        /**
         * 当日目标时长
         */
        private int targetUseTime;
        /**
         * Both targetTopicNum and topicNum are ints, so a done-to-target ratio needs a cast before
         * dividing, or integer division truncates it: 8 / 100 gives 0, not 0.08.
         */
        private int targetTopicNum;
        /**
         * A double, like targetScoreRate, so the two compare directly without a cast.
         */
        private double scoreRate;
        private int topicNum;
        private int useTime;

        /**
         * Starts null until setHonor is called, and the getter returns that null as is.
         */
        private HonorInfo honor;
        private int recitationTopicNum = 0;//背诵题量
        private int recitationLearnTime = 0;//背诵学习时间时长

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

    /**
     * An id and a text pair, used as the element type of DayInfoBean.courseSubject. It is
     * Serializable so that a DayInfoBean holding these can be serialized, provided the list itself
     * is a serializable implementation.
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
     * Details of the shown day. Time points are longs, counts and durations are ints, and the rate
     * is a float, so arithmetic that mixes them widens to long or float.
     */
    public static class DayInfoBean implements Serializable {
        /**
         * firstTime : 1573142218000
         * lastTime : 1573229158000
         * score : -12
         * diary :
         * doneScore : 60
         * scoreRate : 1.0
         * topicNum : 8
         * useTime : 200
         * yesterdayLearned : 0
         * courseSubject : []
         * topicTime : 1573232960000
         */
        private long topicTime;//做题日期
        private long firstTime;//第一道时间戳
        private long lastTime;//最后一道题时间戳
        private int score;//得分
        private String diary;//日记
        private int doneScore;//得分率
        private float scoreRate;//正确率
        private int topicNum;//题量
        private int useTime;//用时
        private int yesterdayLearned;//是否有前一天做题记录，0：没有做题记录
        /**
         * Declared with the qualified name DiaryData.CourseSubject, while the setter uses the
         * simple name; both refer to the same nested class.
         */
        private List<DiaryData.CourseSubject> courseSubject;

        /**
         * The explicit = 0 matches what Java assigns anyway. recitationStudyCourse has no
         * initializer and stays null until set.
         */
        private int recitationStudyTime = 0;//今日背诵学习时间时长
        private int recitationStudyTopicNum = 0;//今日背诵题量
        private String recitationStudyCourse;//背诵学习的科目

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

        /**
         * Returns the stored list itself, or null. Its setter is placed at the end of this class
         * rather than beside this getter.
         */
        public List<DiaryData.CourseSubject> getCourseSubject() {
            return courseSubject;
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

        public void setCourseSubject(List<CourseSubject> courseSubject) {
            this.courseSubject = courseSubject;
        }
    }

    /**
     * One day of recent figures. Like MonthListBean it keeps day as a String, but it holds
     * scoreRate as a double rather than a float.
     */
    public static class RecentDataBean {
        /**
         * day : 1573229158000
         * scoreRate : 1.0
         * topicNum : 8
         * useTime : 200
         */

        private double scoreRate;
        private int topicNum;
        private int useTime;
        private String day;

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
     * A badge record that serves both as an item of DiaryData.badgeInfo and as the single
     * DayTarget.badge. isSetted and isGet are int flags rather than booleans, and createTime is a
     * long.
     */
    public static class BadgeInfoBean implements Serializable {
        /**
         * id : 4
         * createTime : 1573580346000
         * img : about
         * num : 14
         * isSetted : 1
         * createUser : 0
         * isGet : 0
         * type : 0
         * rank : 3
         * avatar : ruse's avatar
         * name : ruser's nickname
         */
        private int id;
        /**
         * A long, so it holds values beyond the int range, such as the thirteen-digit figures in
         * the sample.
         */
        private long createTime;
        private String img;
        private int num;
        private int isSetted;

        private int isGet;
        private int type;
        private int rank;
        private String avatar;
        private String name;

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
     * An honor record, used both as an item of DiaryData.honorInfo and as DayTarget.honor. Its
     * Serializable interface lets DayTarget serialize it along with the rest.
     */
    public static class HonorInfo implements Serializable {
        /**
         * address :
         * phone :
         * checkUserId : 0
         * username :
         * prizeContent : next vesion
         * createTime : 1573580346000
         * id : 3
         * type : 0
         * createUser : 0
         * prizeType : 0
         * param3 : 南京大学
         * param2 : 语文
         * param1 :
         */
        private String address;
        private String phone;
        private String username;
        private String prizeContent;
        /**
         * A long, unlike the String createTime in ScoreInfo, so the two cannot be compared without
         * a conversion.
         */
        private long createTime;
        private int id;
        private int type;
        private int prizeType;
        private String prizeImg;
        /**
         * param1 to param3 are plain String slots; nothing here parses, checks or limits their
         * content.
         */
        private String param1;
        private String param2;
        private String param3;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPrizeContent() {
            return prizeContent;
        }

        public void setPrizeContent(String prizeContent) {
            this.prizeContent = prizeContent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(int prizeType) {
            this.prizeType = prizeType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPrizeImg() {
            return prizeImg;
        }

        public void setPrizeImg(String prizeImg) {
            this.prizeImg = prizeImg;
        }

        public String getParam1() {
            return param1;
        }

        public void setParam1(String param1) {
            this.param1 = param1;
        }

        public String getParam2() {
            return param2;
        }

        public void setParam2(String param2) {
            this.param2 = param2;
        }

        public String getParam3() {
            return param3;
        }

        public void setParam3(String param3) {
            this.param3 = param3;
        }
    }

    /**
     * One recent recitation day. It names its fields learnTime, topicCount and recordDay, where
     * DayTarget uses recitationLearnTime and recitationTopicNum and the other day beans use day,
     * so mapping between them must rename each field.
     */
    public static class RecitationRecentDataBean {

        /**
         * learnTime : 0
         * topicCount : 0
         * recordDay : string
         */
        private int learnTime;
        private int topicCount;
        private String recordDay;

        public int getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(int learnTime) {
            this.learnTime = learnTime;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public String getRecordDay() {
            return recordDay;
        }

        public void setRecordDay(String recordDay) {
            this.recordDay = recordDay;
        }
    }

    /**
     * The same shape as MonthDataBean, but its own nested MonthListBean carries only the two
     * recitation flags.
     */
    public static class RecitationMonthDataBean {

        /**
         * month : 2019-11
         * monthList : [{"recitationTimeOk":0,"recitationTopicOk":0}]
         */

        private String month;
        /**
         * Inside this class the simple name MonthListBean resolves to the nested class declared
         * below, not to MonthDataBean.MonthListBean.
         */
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

        /**
         * Holds just two int flags, both 0 until set, with no day field to tie an entry to a date.
         */
        public static class MonthListBean {
            /**
             * recitationTimeOk : 0
             * recitationTopicOk : 0
             */
            private int recitationTimeOk;
            private int recitationTopicOk;

            public int getRecitationTimeOk() {
                return recitationTimeOk;
            }

            public void setRecitationTimeOk(int recitationTimeOk) {
                this.recitationTimeOk = recitationTimeOk;
            }

            public int getRecitationTopicOk() {
                return recitationTopicOk;
            }

            public void setRecitationTopicOk(int recitationTopicOk) {
                this.recitationTopicOk = recitationTopicOk;
            }
        }
    }

}
