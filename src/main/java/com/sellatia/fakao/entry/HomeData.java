/*
 * Holds the home-screen payload as a tree of plain getter/setter beans: the outer class carries
 * the top-level fields and each static nested class models one sub-object. The sample values in
 * the comments are JSON, and the field names match their keys, so a name-based JSON mapper can
 * fill the whole tree. No method computes anything. Each getter returns the stored reference and
 * each setter replaces it without copying, so a list or map passed in stays shared with the
 * caller. Fields start at Java defaults: null for objects, 0 for numbers and false for the
 * boolean, and nothing here substitutes other values.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * HomeData does not implement Serializable, although several of its nested classes do. The nested
 * classes are static, so each holds no reference to an enclosing HomeData and can be serialized on
 * its own.
 */
public class HomeData {

    /**
     * 当前时间
     */
    private long currDate;
    /**
     * 0无需同步数据；1有需要同步数据
     */
    private int isNeedSync;

    /**
     * 自拟胶囊通知
     */
    private CapsuleBean capsule;

    /**
     * 自拟活动
     */
    private GameShowBean gameShow;
    /**
     * 商城商品信息
     */
    private List<com.sellatia.shop.bean.Goods> shopInfo;
    /**
     * 自拟课程信息
     */
    private Map<Integer, ClassBean> classSummary;
    /**
     * 自拟倒计时信息
     */
    private CountDownBean countDown;
    /**
     * 自拟计划详情
     */
    private PlanInfoBean planInfo;

    /**
     * 优秀课程
     */
    private List<Course> excellentList;
    /**
     * 轮播图
     */
    private List<RotationBean> rotation;

    /**
     * Holds GameListBean entries, each with its own start and end time. Nothing here sorts or
     * filters them, so the list keeps the order the source supplied.
     */
    private List<GameListBean> gameList;

    /**
     * Returns 0 until setCurrDate is called, because a long field defaults to zero. Nothing here
     * reads the system clock.
     */
    public long getCurrDate() {
        return currDate;
    }

    public void setCurrDate(long currDate) {
        this.currDate = currDate;
    }

    /**
     * Returns the raw int flag. The setter does no range check, so values other than the two the
     * field comment defines pass through unchanged.
     */
    public int getIsNeedSync() {
        return isNeedSync;
    }

    public void setIsNeedSync(int isNeedSync) {
        this.isNeedSync = isNeedSync;
    }

    public CapsuleBean getCapsule() {
        return capsule;
    }

    public void setCapsule(CapsuleBean capsule) {
        this.capsule = capsule;
    }

    public GameShowBean getGameShow() {
        return gameShow;
    }

    public void setGameShow(GameShowBean gameShow) {
        this.gameShow = gameShow;
    }

    /**
     * The element type is written as the fully qualified com.sellatia.shop.bean.Goods with no
     * import. The goods therefore come from the shop package, not from this entry package.
     */
    public List<com.sellatia.shop.bean.Goods> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(List<com.sellatia.shop.bean.Goods> shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * The map is keyed by Integer. A second put with the same key replaces the earlier ClassBean.
     * A get with an int key autoboxes and matches, but a get with a long or String key never
     * equals an Integer key, so it returns null.
     */
    public Map<Integer, ClassBean> getClassSummary() {
        return classSummary;
    }

    public void setClassSummary(Map<Integer, ClassBean> classSummary) {
        this.classSummary = classSummary;
    }

    public CountDownBean getCountDown() {
        return countDown;
    }

    public void setCountDown(CountDownBean countDown) {
        this.countDown = countDown;
    }

    public PlanInfoBean getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfoBean planInfo) {
        this.planInfo = planInfo;
    }

    /**
     * Course is not imported, so it resolves to a class in this same package.
     */
    public List<Course> getExcellentList() {
        return excellentList;
    }

    public void setExcellentList(List<Course> excellentList) {
        this.excellentList = excellentList;
    }

    public List<RotationBean> getRotation() {
        return rotation;
    }

    public void setRotation(List<RotationBean> rotation) {
        this.rotation = rotation;
    }

    public List<GameListBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameListBean> gameList) {
        this.gameList = gameList;
    }

    /**
     * Notification bean whose sample in the comment lists every field except imageUrl. A source
     * without that key leaves imageUrl null.
     */
    public static class CapsuleBean
    {

        /**
         * forwardCode : 2
         * forwardType : 2
         * forwardContent :
         * url :
         * createTime : 1629791986974
         * subType : 2
         * startTime : 1629500702000
         */

        private String forwardCode;
        /**
         * forwardCode and forwardType are Strings even though the sample shows 2 for both, while
         * subType, which shows the same 2, is an int. Comparisons must therefore use equals("2")
         * for the first two and == 2 for subType.
         */
        private String forwardType;
        private String forwardContent;
        private String url;
        /**
         * createTime and startTime are long because the thirteen-digit sample values exceed the
         * int maximum of 2147483647 and would overflow an int field.
         */
        private long createTime;
        private String imageUrl;
        private int subType;
        private long startTime;

        public String getForwardCode()
        {
            return this.forwardCode;
        }

        public void setForwardCode(String forwardCode)
        {
            this.forwardCode = forwardCode;
        }

        public String getForwardType()
        {
            return this.forwardType;
        }

        public void setForwardType(String forwardType)
        {
            this.forwardType = forwardType;
        }

        public String getForwardContent()
        {
            return this.forwardContent;
        }

        public void setForwardContent(String forwardContent)
        {
            this.forwardContent = forwardContent;
        }

        public String getUrl()
        {
            return this.url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public long getCreateTime()
        {
            return this.createTime;
        }

        public void setCreateTime(long createTime)
        {
            this.createTime = createTime;
        }

        public String getImageUrl()
        {
            return this.imageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public int getSubType()
        {
            return this.subType;
        }

        public void setSubType(int subType)
        {
            this.subType = subType;
        }

        public long getStartTime()
        {
            return this.startTime;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }
    }

    /**
     * Every field is a primitive or a String, so Java serialization of an instance needs no other
     * class to be Serializable. id, poster, webPoster and appPoster are not in the sample, so a
     * source lacking them leaves them at 0 or null.
     */
    public static class GameShowBean implements Serializable {


        /**
         * content : 此处有图
         * mockType: 1
         * type : 1
         * signBeginDay : 1592179200000
         * signEndDay : 1593187200000
         * examBeginDay : 1593623200000
         * examEndDay : 1593629357030
         * showBeginDay : 1593623200000
         * showEndDay : 1593709200000
         */

        private int id;
        private String content;
        private int mockType;
        private int type;
        private String poster;
        /**
         * In the sample, signEndDay is smaller than examBeginDay, and showBeginDay equals
         * examBeginDay. The six setters accept any values independently, however, so nothing here
         * keeps a begin value at or below its matching end value.
         */
        private long signBeginDay;
        private long signEndDay;
        private long examBeginDay;
        private long examEndDay;
        private long showBeginDay;
        private long showEndDay;
        /**
         * Three separate poster strings are kept: poster, webPoster and appPoster. No getter falls
         * back from one to another, so an unset variant reads as null.
         */
        private String webPoster;
        private String appPoster;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getPoster() {
            return poster;
        }

        public void setSignBeginDay(long signBeginDay) {
            this.signBeginDay = signBeginDay;
        }

        public long getSignBeginDay() {
            return signBeginDay;
        }

        public void setSignEndDay(long signEndDay) {
            this.signEndDay = signEndDay;
        }

        public long getSignEndDay() {
            return signEndDay;
        }

        public void setExamBeginDay(long examBeginDay) {
            this.examBeginDay = examBeginDay;
        }

        public long getExamBeginDay() {
            return examBeginDay;
        }

        public void setExamEndDay(long examEndDay) {
            this.examEndDay = examEndDay;
        }

        public long getExamEndDay() {
            return examEndDay;
        }

        public void setShowBeginDay(long showBeginDay) {
            this.showBeginDay = showBeginDay;
        }

        public long getShowBeginDay() {
            return showBeginDay;
        }

        public void setShowEndDay(long showEndDay) {
            this.showEndDay = showEndDay;
        }

        public long getShowEndDay() {
            return showEndDay;
        }

        public void setWebPoster(String webPoster) {
            this.webPoster = webPoster;
        }

        public String getWebPoster() {
            return webPoster;
        }

        public void setAppPoster(String appPoster) {
            this.appPoster = appPoster;
        }

        public String getAppPoster() {
            return appPoster;
        }
    }

    /**
     * Like GameShowBean, ClassBean has only primitive and String fields, so it serializes without
     * depending on other classes. Its fields have the same names and types as the matching fields
     * in RotationBean, but the two classes share no code or parent type.
     */
    public static class ClassBean implements Serializable
    {

        /**
         * url :
         * mockType : 1
         * content : 【规律技巧课】图形推理规律高频考点精讲
         * id : 529
         * position : 2
         * useType : 3
         */

        private String url;
        private int mockType;
        private String content;
        private int id;
        private int position;
        /**
         * position and useType are plain ints with no range check. A missing key leaves them at 0,
         * which no sample value shows.
         */
        private int useType;

        public int getId()
        {
            return this.id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getPosition()
        {
            return this.position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public int getMockType()
        {
            return this.mockType;
        }

        public void setMockType(int mockType)
        {
            this.mockType = mockType;
        }

        public int getUseType()
        {
            return this.useType;
        }

        public void setUseType(int useType)
        {
            this.useType = useType;
        }

        public String getContent()
        {
            return this.content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public String getUrl()
        {
            return this.url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    /**
     * All seven fields are Strings, including day, whose sample is free text rather than a number.
     * No date arithmetic can be done on it without parsing. The getters appear in a different
     * order from the fields, which has no effect on behaviour.
     */
    public static class CountDownBean {


        /**
         * subjectiveDay : 摸底考
         * hint2 : 距离
         * subjectiveHint1 : 客观题
         * url :
         * day : 离公考10年班笔试 丨1月16-17日
         * hint1 : 得关光波聚顶奥
         * subjectiveHint2 : 开学
         */
        private String subjectiveDay;
        private String hint2;
        private String subjectiveHint1;
        private String url;
        private String day;
        private String hint1;
        private String subjectiveHint2;

        public String getHint1()
        {
            return hint1;
        }

        public void setHint1(String hint1)
        {
            this.hint1 = hint1;
        }

        public String getHint2()
        {
            return hint2;
        }

        public void setHint2(String hint2)
        {
            this.hint2 = hint2;
        }

        public String getSubjectiveDay()
        {
            return subjectiveDay;
        }

        public void setSubjectiveDay(String subjectiveDay)
        {
            this.subjectiveDay = subjectiveDay;
        }

        public String getSubjectiveHint1()
        {
            return subjectiveHint1;
        }

        public void setSubjectiveHint1(String subjectiveHint1)
        {
            this.subjectiveHint1 = subjectiveHint1;
        }

        public String getSubjectiveHint2()
        {
            return subjectiveHint2;
        }

        public void setSubjectiveHint2(String subjectiveHint2)
        {
            this.subjectiveHint2 = subjectiveHint2;
        }

        public String getDay()
        {
            return day;
        }

        public void setDay(String day)
        {
            this.day = day;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    /**
     * Groups the daily target and the current course as nested objects, with plan counters and
     * flags beside them. Each nested object is null until it is set, so a caller must check
     * theDayTarget and nowCourse before reading through them.
     */
    public static class PlanInfoBean {
        /**
         * nowCourse : {"courseName":"ewrd","learnCount":0,"totalCard":45,"courseId":64}
         * isFree : 0
         * planStatus : 1
         * theDayTarget : {"recitationLearnTime":0,"scoreRate":0,"useTime":0,"badge":{"badgeInfo":{"serialKey":"king_dan","level":"kingDan","levelName":"学霸团"},"bool":false},"target":0}
         * notLearnDay : 23,24,25,26,27,28,29,30,31,
         * freePlanNum : 3
         * lockedCount : 2
         */
        private DayTarget theDayTarget;
        private NowCourse nowCourse;
        /**
         * freePlanNum, isFree, planStatus and lockedCount are plain ints that default to 0. The
         * setters apply no checks, so a negative count would be stored as given.
         */
        private int freePlanNum;
        private int isFree;
        private int planStatus;
        /**
         * The days arrive as one comma-joined String, not a list. The sample ends with a trailing
         * comma, and String.split(",") drops trailing empty strings, so "23,...,31," yields the
         * nine values 23 through 31.
         */
        private String notLearnDay;
        private int lockedCount;

        public DayTarget getTheDayTarget() {
            return theDayTarget;
        }

        public void setTheDayTarget(DayTarget theDayTarget) {
            this.theDayTarget = theDayTarget;
        }

        public NowCourse getNowCourse() {
            return nowCourse;
        }

        public void setNowCourse(NowCourse nowCourse) {
            this.nowCourse = nowCourse;
        }

        public int getFreePlanNum() {
            return freePlanNum;
        }

        public void setFreePlanNum(int freePlanNum) {
            this.freePlanNum = freePlanNum;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public int getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(int planStatus) {
            this.planStatus = planStatus;
        }

        public String getNotLearnDay() {
            return notLearnDay;
        }

        public void setNotLearnDay(String notLearnDay) {
            this.notLearnDay = notLearnDay;
        }

        public int getLockedCount() {
            return lockedCount;
        }

        public void setLockedCount(int lockedCount) {
            this.lockedCount = lockedCount;
        }
    }

    /**
     * badge and honor reuse types declared in DiaryData, so a change to those types changes what
     * this bean can hold. The fields after badge are absent from the sample, so a source without
     * them leaves them at 0 or null.
     */
    public static class DayTarget implements Serializable
    {
        /**
         * recitationLearnTime : 0
         * scoreRate : 0
         * useTime : 0
         * badge : {"badgeInfo":{"serialKey":"king_dan","level":"kingDan","levelName":"学霸团"},"bool":false}
         */

        private int recitationLearnTime;
        /**
         * scoreRate and targetScoreRate are doubles, while the time and topic counts are ints.
         * Assigning a rate to an int field would truncate it, for example 0.85 to 0.
         */
        private double scoreRate;
        private int useTime;
        private DiaryData.BadgeInfoBean badge;
        private int recitationTopicNum;

        /**
         * The target values targetTopicNum, targetUseTime and targetScoreRate sit beside the
         * matching actual values topicNum, useTime and scoreRate. Nothing here compares them, and
         * isSetStandard is stored as a plain int flag.
         */
        private int targetTopicNum;
        private int targetUseTime;
        private int isSetStandard;
        private int topicNum;
        private DiaryData.HonorInfo honor;
        private double targetScoreRate;


        public int getIsSetStandard()
        {
            return isSetStandard;
        }

        public void setIsSetStandard(int isSetStandard)
        {
            this.isSetStandard = isSetStandard;
        }

        public double getTargetScoreRate()
        {
            return targetScoreRate;
        }

        public void setTargetScoreRate(double targetScoreRate)
        {
            this.targetScoreRate = targetScoreRate;
        }

        public DiaryData.BadgeInfoBean getBadge()
        {
            return badge;
        }

        public void setBadge(DiaryData.BadgeInfoBean badge)
        {
            this.badge = badge;
        }

        public int getTargetUseTime()
        {
            return targetUseTime;
        }

        public void setTargetUseTime(int targetUseTime)
        {
            this.targetUseTime = targetUseTime;
        }

        public int getTargetTopicNum()
        {
            return targetTopicNum;
        }

        public void setTargetTopicNum(int targetTopicNum)
        {
            this.targetTopicNum = targetTopicNum;
        }

        public double getScoreRate()
        {
            return this.scoreRate;
        }

        public void setScoreRate(double scoreRate)
        {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum()
        {
            return topicNum;
        }

        public void setTopicNum(int topicNum)
        {
            this.topicNum = topicNum;
        }

        public DiaryData.HonorInfo getHonor()
        {
            return honor;
        }

        public void setHonor(DiaryData.HonorInfo honor)
        {
            this.honor = honor;
        }

        public int getUseTime()
        {
            return this.useTime;
        }

        public void setUseTime(int useTime)
        {
            this.useTime = useTime;
        }

        public int getRecitationLearnTime()
        {
            return recitationLearnTime;
        }

        public void setRecitationLearnTime(int recitationLearnTime)
        {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum()
        {
            return recitationTopicNum;
        }

        public void setRecitationTopicNum(int recitationTopicNum)
        {
            this.recitationTopicNum = recitationTopicNum;
        }
    }

    /**
     * learnCount and totalCard are both ints. A progress ratio built from them with Java integer
     * division truncates: the sample's 0/45 gives 0, and 30/45 also gives 0 unless one side is
     * first cast to double. A totalCard of 0 would throw ArithmeticException in int division.
     */
    public static class NowCourse {
        /**
         * courseName : ewrd
         * learnCount : 0
         * totalCard : 45
         * courseId : 64
         */

        private String courseName;
        private int learnCount;
        private int totalCard;
        private int courseId;


        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getLearnCount() {
            return learnCount;
        }

        public void setLearnCount(int learnCount) {
            this.learnCount = learnCount;
        }

        public int getTotalCard() {
            return totalCard;
        }

        public void setTotalCard(int totalCard) {
            this.totalCard = totalCard;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }
    }

    /**
     * Constants and fields for a carousel entry. The constants are public static final String
     * literals, so Java inlines them into the classes that use them, and changing a value needs
     * those classes recompiled.
     */
    public static class RotationBean
    {
        /**
         * The ten codes run from "1" to "10" and are Strings, not ints, so matching them against a
         * value needs String.equals. Comparing with == would test identity, not content.
         */
        public static final String typeUrl = "1";
        public static final String typeForum = "2";
        public static final String typeClass = "3";
        public static final String typeShop = "4";
        public static final String typeMock = "5";
        public static final String typeMemory = "6";
        public static final String typeRecite = "7";
        public static final String typeChooseSchool = "8";
        public static final String typePractice = "9";
        public static final String typeStudyData = "10";

        /**
         * forwardCode : 2
         * forwardType : 2
         * forwardContent :
         * url :
         * mockType : 1
         * content : {"title":"【论坛】带你轻松自学考研"}
         * id : 18
         * startTime : 1597646460000
         * position : 1
         * useType : 1
         */

        private String forwardCode;
        private String forwardType;
        private String forwardContent;
        private String url;
        private int mockType;
        /**
         * content is a String even though the sample shows object-shaped text with a title key. To
         * reach the title, the string must be parsed as JSON separately after the bean is filled.
         */
        private String content;
        private int id;
        private long startTime;
        private int position;
        private int useType;

        public int getId()
        {
            return this.id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getPosition()
        {
            return this.position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public int getMockType()
        {
            return this.mockType;
        }

        public void setMockType(int mockType)
        {
            this.mockType = mockType;
        }

        public int getUseType()
        {
            return this.useType;
        }

        public void setUseType(int useType)
        {
            this.useType = useType;
        }

        public String getContent()
        {
            return this.content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public String getUrl()
        {
            return this.url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getForwardCode()
        {
            return this.forwardCode;
        }

        public void setForwardCode(String forwardCode)
        {
            this.forwardCode = forwardCode;
        }

        public String getForwardType()
        {
            return this.forwardType;
        }

        public void setForwardType(String forwardType)
        {
            this.forwardType = forwardType;
        }

        public long getStartTime()
        {
            return this.startTime;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        public String getForwardContent()
        {
            return this.forwardContent;
        }

        public void setForwardContent(String forwardContent)
        {
            this.forwardContent = forwardContent;
        }
    }


    /**
     * Game or news entry with its own time window and forwarding fields. imageUrl is not in the
     * sample, so a source without it leaves the field null.
     */
    public static class GameListBean {
        /**
         * letterId : 5
         * isCurrentRead : false
         * type : 1
         * endTime : 1648001696000
         * startTime : 1629593019000
         * forwardCode : 2
         * forwardType : 2
         * forwardContent :
         * subType : 1
         * id : 71
         * url :
         * showUrl : 展示图
         * content : 首页新闻推荐
         */

        private int letterId;
        /**
         * The accessors are isCurrentRead() and setCurrentRead(boolean). Under JavaBean naming
         * they expose a property called currentRead, not isCurrentRead, so a name-based mapper may
         * look for that name.
         */
        private boolean isCurrentRead;
        private int type;
        /**
         * endTime and startTime are long for the same reason as the other thirteen-digit samples.
         * The setters do not check that startTime is below endTime.
         */
        private long endTime;
        private long startTime;
        private String imageUrl;
        private String forwardCode;
        private String forwardType;
        private String forwardContent;
        private int subType;
        private int id;
        private String url;
        private String showUrl;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public int getLetterId() {
            return letterId;
        }

        public void setLetterId(int letterId) {
            this.letterId = letterId;
        }

        public boolean isCurrentRead() {
            return isCurrentRead;
        }

        public void setCurrentRead(boolean isRead) {
            this.isCurrentRead = isRead;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getForwardType() {
            return forwardType;
        }

        public void setForwardType(String forwardType) {
            this.forwardType = forwardType;
        }

        public String getForwardCode() {
            return forwardCode;
        }

        public void setForwardCode(String forwardCode) {
            this.forwardCode = forwardCode;
        }

        public String getForwardContent() {
            return forwardContent;
        }

        public void setForwardContent(String forwardContent) {
            this.forwardContent = forwardContent;
        }
    }
}
