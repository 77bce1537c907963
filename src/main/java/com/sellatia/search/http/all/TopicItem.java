/*
 * Models one exam question and its practice statistics as a Serializable record whose instance
 * fields carry @Mapping keys matching their own names. Most members are plain accessors, but some
 * derive values: count and rate strings come from correctTimes, wrongTimes and correctRate, and
 * labels come from the type and isLaw codes. getAnswer, getNumber and getIsLawString fall back to
 * a second source when the first is empty or unset. getTitle and getIsNote write back into fields,
 * so reading them changes what later reads and serialization see. Nested Point, ResolveItem and
 * ResolveItemListBean types hold knowledge points and explanation entries.
 */
package com.sellatia.search.http.all;

import android.text.TextUtils;

import com.sellatia.dozer.Mapping;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class TopicItem implements Serializable {


    /**
     * Both markers are static but not final, so any code can reassign them at run time.
     */
    public static int topicPaperMock = -2;
    public static int topicPaperSmallCourse = -1;

    /**
     * Defaults to 0 rather than null, so getCategoryId returns 0 until a mapping or the setter
     * supplies a value.
     */
    @Mapping("categoryId")
    private Integer categoryId = 0;                    //分类id

    @Mapping("id")
    private Integer id;                    //主键id
    @Mapping("topicNumber")
    private Integer topicNumber;          //题库编号
    @Mapping("title")
    private String title;                   //标题
    @Mapping("item")
    private String item;                    //选项
    @Mapping("type")
    private int type;                       //题目类型
    @Mapping("answer")
    private String answer;                  //题目答案
    @Mapping("resolve")
    private String resolve;               //题目解析
    @Mapping("createUser")
    private Integer createUser;             //创建人
    @Mapping("createDate")
    private Date createDate;               /*题目创建时间*/
    @Mapping("updateUser")
    private Integer updateUser;             //更新人
    @Mapping("updateDate")
    private Date updateDate;               /*修改时间*/
    @Mapping("remarks")
    private String remarks;                 //备注
    @Mapping("isDelete")
    private Byte isDelete;                  //是否被删除
    /**
     * Starts as an empty string, so the getter returns "" rather than null unless null is set
     * explicitly.
     */
    @Mapping("categoryName")
    private String categoryName = "";

    @Mapping("questions")
    private List<TopicQuestionItem> questions;

    @Mapping("year")
    private Integer year;

    @Mapping("progressNum")
    private ProgressNumBean progressNum;

    public List<TopicQuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TopicQuestionItem> questions) {
        this.questions = questions;
    }

    public int getNotPractice() {
        return notPractice;
    }

    public int getCorrectTimes() {
        return correctTimes;
    }

    public void setCorrectTimes(int correctTimes) {
        this.correctTimes = correctTimes;
    }

    /**
     * Sums the two counters and returns the total as text; for example, 3 correct and 2 wrong
     * gives "5".
     */
    public String getTotalDoneTimes() {
        return String.valueOf(this.correctTimes + this.wrongTimes);
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(ProgressNumBean progressNum) {
        this.progressNum = progressNum;
    }


    /**
     * Float division scaled to a percentage and truncated by the int cast: 2 correct and 1 wrong
     * gives 66.66…, shown as "66%". When both counters are 0, 0/0 yields NaN, and casting NaN to
     * int gives 0, so the result is "0%" and no exception is thrown.
     */
    public String getMyCorrectRate() {
        return (int) (correctTimes * 100.0f / (this.correctTimes + this.wrongTimes)) + "%";
    }

    @Mapping("resolveItemList")
    private List<ResolveItemListBean> resolveItemList;


    public List<ResolveItemListBean> getResolveItemList() {
        return resolveItemList;
    }

    public void setResolveItemList(List<ResolveItemListBean> resolveItemList) {
        this.resolveItemList = resolveItemList;
    }


    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    /**
     * Primitive counters default to 0 and feed both getTotalDoneTimes and getMyCorrectRate.
     */
    @Mapping("wrongTimes")
    private int wrongTimes;
    @Mapping("correctTimes")
    private int correctTimes;

    @Mapping("notPractice")
    private int notPractice;
    public void setNotPractice(int notPractice){
        this.notPractice = notPractice;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Mapping("videoUrl")
    private String videoUrl;

    /**
     * Stored as a fraction: getRightRate multiplies it by 100 for display.
     */
    @Mapping("correctRate")
    private double correctRate;

    public double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    @Mapping("topicNum")
    private int topicNum;

    /**
     * getNumber still reads topicNum as its fallback when number is not positive.
     */
    @Deprecated
    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * These public fields can be read and written directly without accessors.
     */
    @Mapping("collectionStatus")
    public int collectionStatus;

    @Mapping("updateTime")
    public long updateTime;
    @Mapping("isCorrect")
    public int isCorrect;
    @Mapping("correctAnswer")
    public String correctAnswer;
    @Mapping("userAnswer")
    public String userAnswer;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Mapping("parentCategoryName")
    private String parentCategoryName = "";

    @Mapping("resolveItem")
    private List<ResolveItem> resolveItem;

    @Mapping("volume")
    private Byte volume;

    @Mapping("pagerType")
    private Byte pagerType;

    @Mapping("parentId")
    private Integer parentId;

    @Mapping("audioUrl")
    private String audioUrl;

    @Mapping("isVariant")
    private Byte isVariant;

    @Mapping("yourAnswer")
    public String yourAnswer;
    @Mapping("flag")
    public int flag;
    @Mapping("wrong")
    public int wrong;

    @Mapping("inSign")
    private boolean inSign = false;

    /**
     * Only values above 0 count as set; getNumber treats 0 or a negative as missing.
     */
    @Mapping("number")
    private int number;

    @Mapping("isLaw")
    private int isLaw;


    public List<ResolveItem> getResolveItem() {
        return resolveItem;
    }

    public void setResolveItem(List<ResolveItem> resolveItem) {
        this.resolveItem = resolveItem;
    }

    public int getIsLaw() {
        return isLaw;
    }

    /**
     * The question's own isLaw code takes precedence: 1 and 2 map straight to labels. Only when it
     * is neither does the mode from UserRouterService decide, and when that is neither 1 nor 2
     * either, the combined label is returned. For example, isLaw 0 with mode 2 gives "非法学". The
     * mode is fetched on every call, even when isLaw alone decides.
     */
    public String getIsLawString() {
        int modeIsLaw = UserRouterService.getModeIsLaw();
        if (isLaw == 1) {
            return "法学";
        } else if (isLaw == 2) {
            return "非法学";
        } else if (modeIsLaw == 1) {
            return "法学";
        } else if (modeIsLaw == 2) {
            return "非法学";
        } else
            return "法学&非法学";
    }

    public void setIsLaw(int isLaw) {
        this.isLaw = isLaw;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(Integer topicNumber) {
        this.topicNumber = topicNumber;
    }

    /**
     * For type 3, removes both the ASCII bar and the full-width bar, then stores the stripped text
     * back into title, so the change persists after the first read. Precondition: title must be
     * non-null when type is 3, because replace is called on it.
     */
    public String getTitle() {
        if (type == 3) {
            title = title.replace("|", "");
            title = title.replace("｜", "");
        }
        return title;
    }

    public boolean isInSign() {
        return inSign;
    }

    public void setInSign(boolean inSign) {
        this.inSign = inSign;
    }

    /**
     * Trims surrounding whitespace and lets null through unchanged. item, answer, resolve, remarks
     * and audioUrl follow the same pattern; the other string setters store their value as given.
     */
    public void setTitle(String title) {
        this.title = title == null ? null : title.trim();
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item == null ? null : item.trim();
    }

    public int getType() {
        return type;
    }

    /**
     * Maps codes 1 to 6 to full type labels; any other code, including the default 0, gets the
     * unknown label.
     */
    public String getTypeName() {
        switch (type) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "不定项题";
            case 4:
                return "判断题";
            case 5:
                return "填空题";
            case 6:
                return "简答题";
            default:
                return "未知题型";
        }
    }

    /**
     * Same code mapping as getTypeName, using the shorter labels.
     */
    public String getTypeNameShort() {
        switch (type) {
            case 1:
                return "单选";
            case 2:
                return "多选";
            case 3:
                return "不定项";
            case 4:
                return "判断";
            case 5:
                return "填空";
            case 6:
                return "简答";
            default:
                return "未知题型";
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This static variant covers only codes 1 to 5, so code 6 returns "未知" here even though the
     * instance getters name it.
     */
    public static String topicTypeToString(int type) {
        switch (type) {
            case 1:
                return "单选";
            case 2:
                return "多选";
            case 3:
                return "不定项";
            case 4:
                return "判断";
            case 5:
                return "填空";
            default:
                return "未知";
        }
    }

    /**
     * Falls back to correctAnswer when answer is null or empty. Because setAnswer trims, an answer
     * made only of spaces becomes "" and also falls back.
     */
    public String getAnswer() {
        return TextUtils.isEmpty(answer) ? correctAnswer : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer == null ? null : answer.trim();
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve == null ? null : resolve.trim();
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Integer updateUser) {
        this.updateUser = updateUser;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks == null ? null : remarks.trim();
    }

    public Byte getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Byte isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl == null ? null : audioUrl.trim();
    }

    public Byte getIsVariant() {
        return isVariant;
    }

    public void setIsVariant(Byte isVariant) {
        this.isVariant = isVariant;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Byte getVolume() {
        return volume;
    }

    public void setVolume(Byte volume) {
        this.volume = volume;
    }

    /**
     * Example: number 0 with topicNum 12 returns 12, while number 5 returns 5 whatever topicNum
     * holds.
     */
    public int getNumber() {
        if (number <= 0)
            return topicNum;
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Byte getPagerType() {
        return pagerType;
    }

    public void setPagerType(Byte pagerType) {
        this.pagerType = pagerType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    /**
     * Knowledge points arrive in two forms: typed Point objects here, and raw fastjson objects in
     * pointItemList.
     */
    @Mapping("points")
    private List<Point> points;

    @Mapping("pointItemList")
    private List<JSONObject> pointItemList;

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<JSONObject> getPointItemList() {
        return pointItemList;
    }

    public void setPointItemList(List<JSONObject> pointItemList) {
        this.pointItemList = pointItemList;
    }

    /**
     * Multiplies the fraction by 100 and truncates: 0.756 becomes 75.6, shown as "75".
     */
    public String getRightRate() {
        return String.valueOf((int) (correctRate * 100));
    }

    /**
     * Only a setter is defined, so the value is reachable through mapping or serialization rather
     * than a getter.
     */
    @Mapping("warn")
    private String warn;


    public void setWarn(String warn) {
        this.warn = warn;
    }

    @Mapping("core")
    private int core;
    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }


    /**
     * Fields default to "" and 0, so the getters never return null for a fresh instance.
     */
    public static class Point implements Serializable {
        @Mapping("content")
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPointId() {
            return pointId;
        }

        public void setPointId(int pointId) {
            this.pointId = pointId;
        }

        @Mapping("pointId")
        private int pointId = 0;

    }

    public static class ResolveItem implements Serializable {
        private String itemContent;

        public int itemBoolean;

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        /**
         * Returns a boxed Boolean so the unset state can be null; for example, 0 gives null, 1
         * gives true, and 2 or 5 gives false.
         */
        public Boolean isItemBoolean() {
            if (itemBoolean == 0) return null;
            else if (itemBoolean == 1) return true;
            return false;
        }

        public void setItemBoolean(int itemBoolean) {
            this.itemBoolean = itemBoolean;
        }

        /**
         * Encodes true as 1 and false as 2, so this overload never produces the unset state 0.
         */
        public void setItemBoolean(boolean itemBoolean) {
            if (itemBoolean) {
                this.itemBoolean = 1;
            } else {
                this.itemBoolean = 2;
            }
        }
    }

    @Mapping("isNote")
    private Byte isNote;

    /**
     * A null value is replaced with 1 and stored, so from then on the field itself holds 1, not
     * just the returned value.
     */
    public Byte getIsNote() {
        if (isNote == null) isNote = 1;
        return isNote;
    }

    public void setIsNote(Byte isNote) {
        this.isNote = isNote;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Mapping("note")
    private String note;

    /**
     * Both fields start non-null: resolve as "" and know as 0.
     */
    public static class ResolveItemListBean {

        @Mapping("resolve")
        private String resolve = "";
        @Mapping("know")
        private int know = 0;

        public String getResolve() {
            return resolve;
        }

        public void setResolve(String resolve) {
            this.resolve = resolve;
        }

        public int getKnow() {
            return know;
        }

        public void setKnow(int know) {
            this.know = know;
        }

    }

    /**
     * Held separately from questions, even though both lists use the same TopicQuestionItem type.
     */
    @Mapping("choiceQuestions")
    private List<TopicQuestionItem> choiceQuestions;

    public List<TopicQuestionItem> getChoiceQuestions() {
        return choiceQuestions;
    }

    public void setChoiceQuestions(List<TopicQuestionItem> choiceQuestions) {
        this.choiceQuestions = choiceQuestions;
    }

}
