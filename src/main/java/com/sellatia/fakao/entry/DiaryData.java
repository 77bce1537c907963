/*
 * Groups a set of study statistics for one day and the days around it: overall totals, a month
 * calendar, the current day's details, recent per-day rows, badges, honors, and a separate group
 * of recitation figures. Every member is a private field with a getter and a setter that store and
 * return exactly the reference given, with no checks, conversion or defaults beyond Java's own.
 * Lists passed in or read out are shared with the caller. The nested classes hold no logic, so any
 * rules on units, ranges or formats come from whatever fills them.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * DiaryData itself does not implement Serializable, so writing a whole instance to an
 * ObjectOutputStream throws NotSerializableException. Only the nested beans that declare
 * Serializable (CourseSubject, DayInfoBean, HonorInfo and BadgeInfoBean) can be sent that way, one
 * at a time.
 */
public class DiaryData {
    private TotalInfoBean totalInfo;
    private MonthDataBean monthData;
    /**
     * curDay is plain text, so nothing here enforces a date format. Comparing or sorting days
     * depends on the text the producer supplies, and the value is null until setCurDay runs.
     */
    private String curDay;
    /**
     * The day target type is declared inside HomeData, so this class depends on that type's fields
     * and any change to it affects code reading theDayTarget here.
     */
    private HomeData.DayTarget theDayTarget;
    private DayInfoBean dayInfo;
    /**
     * Recent rows are kept in recentData, separate from recitationRecentData. The two row types
     * use different field names and types, so code that merges them must map each field by hand.
     */
    private List<RecentDataBean> recentData;
    private List<BadgeInfoBean> badgeInfo;

    /**
     * Holds honor records in the order the list was supplied; no sorting or removal of duplicates
     * happens here.
     */
    private List<HonorInfo> honorInfo;

    /**
     * This field's monthList holds RecitationMonthDataBean.MonthListBean entries, not the
     * MonthListBean type used by monthData, although the getters share a name.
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

    public HomeData.DayTarget getTheDayTarget() {
        return theDayTarget;
    }

    public void setTheDayTarget(HomeData.DayTarget theDayTarget) {
        this.theDayTarget = theDayTarget;
    }

    public void setCurDay(String curDay) {
        this.curDay = curDay;
    }

    public DayInfoBean getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(DayInfoBean dayInfo) {
        this.dayInfo = dayInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object. The value is null until setRecentData runs, so callers must check
     * before iterating.
     */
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
     * Pairs an int id with its text. It is Serializable so that a DayInfoBean holding these in
     * courseSubject can be serialized, provided the list implementation stored there is
     * serializable too.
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
     * Detail record for a single day. Some time fields are long (topicTime, firstTime, lastTime)
     * and others are int (useTime, recitationStudyTime). The long fields can hold values above
     * Integer.MAX_VALUE (2147483647) while the int fields cannot, so check the real data before
     * changing either type.
     */
    public static class DayInfoBean implements Serializable {
        private long topicTime;
        private int score;
        private long firstTime;
        private long lastTime;
        private String diary;
        private int doneScore;
        /**
         * scoreRate is a float here, a double in RecentDataBean and an int in
         * MonthDataBean.MonthListBean. Copying between them needs explicit casts, and casting to
         * int drops the fraction: 87.6 becomes 87.
         */
        private float scoreRate;
        private int topicNum;
        private int useTime;
        private int yesterdayLearned;
        private List<CourseSubject> courseSubject;
        /**
         * These recitation fields are set to 0 explicitly, which matches Java's default for int. A
         * day with no recitation data therefore reads 0, while recitationStudyCourse stays null
         * until it is set.
         */
        private int recitationStudyTime = 0;
        private int recitationStudyTopicNum = 0;
        private String recitationStudyCourse;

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
         * Returns the stored list itself, which is null until setCourseSubject runs. That setter
         * sits at the end of the class rather than beside this getter.
         */
        public List<CourseSubject> getCourseSubject() {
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
     * One row per recent day, with the day as text. Unlike DayInfoBean it does not implement
     * Serializable, so it cannot be written by Java serialization by itself.
     */
    public static class RecentDataBean {

        /**
         * scoreRate is a double here, so values keep their fraction; assigning one into
         * MonthListBean's int scoreRate requires a cast that drops it.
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
     * A month label plus its list of per-day entries. Nothing checks that the entries' day strings
     * fall inside the month given in month.
     */
    public static class MonthDataBean {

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

        /**
         * Each entry carries a day string, its figures and several int *Ok fields. Nothing here
         * limits those fields to 0 or 1, so code reading them decides how to treat any other
         * value. The recitationTimeOk and recitationTopicOk fields also appear in
         * RecitationMonthDataBean.MonthListBean, but the two classes are distinct and share no
         * values.
         */
        public static class MonthListBean {

            private String day;
            /**
             * scoreRate is an int in this class, unlike the float and double fields of the same
             * name elsewhere in this file.
             */
            private int scoreRate;
            private int topicNum;
            private int useTime;
            private int rateOk;

            private int topicOk;
            private int timeOk;

            private int recitationTimeOk;
            private int recitationTopicOk;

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

            public void setDay(String day) {
                this.day = day;
            }
        }
    }

    /**
     * Running totals. The explicit zero initializers match Java's defaults, so a freshly built
     * instance reports 0 everywhere rather than null. The counts are int, so any sum computed in
     * int before it is passed to a setter wraps around past 2147483647.
     */
    public static class TotalInfoBean {

        private int totalUseTime = 0;
        /**
         * totalScoreRate is a double, so it keeps fractions that the int totals beside it cannot.
         */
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
     * Serializable honor record. param1 to param3 are free-form strings whose meaning is not set
     * in this class, and prizeType and type are separate int codes that are stored without any
     * check.
     */
    public static class HonorInfo implements Serializable {

        private String address;
        private String phone;
        private String username;
        private String prizeContent;
        /**
         * createTime is a long and is stored exactly as supplied; no conversion or formatting
         * happens in this class.
         */
        private long createTime;
        private int prizeType;
        private int id;
        private int type;
        private String prizeImg;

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
     * Serializable badge record. isSetted and isGet are int rather than boolean, so any number is
     * stored as given, and rank and num are likewise not checked.
     */
    public static class BadgeInfoBean implements Serializable {

        private int id;
        private long createTime;
        private int isSetted;
        private String img;
        private int num;
        private int isGet;
        private String name;
        private int rank;
        private String avatar;
        private int type;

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
     * Inside this class the unqualified name MonthListBean resolves to the nested class declared
     * below, not to MonthDataBean.MonthListBean. Its monthList therefore has a different element
     * type from MonthDataBean's, even though the getter and setter names are the same.
     */
    public static class RecitationMonthDataBean {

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

        /**
         * Holds only the two recitation values and has no day field of its own.
         */
        public static class MonthListBean {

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

    /**
     * Recent recitation row. Its fields are named differently from RecentDataBean's (learnTime,
     * topicCount, recordDay instead of useTime, topicNum, day) and it has no scoreRate.
     */
    public static class RecitationRecentDataBean {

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
}
