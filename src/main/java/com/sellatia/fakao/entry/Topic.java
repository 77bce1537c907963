/*
 * Models one question for the legacy study screens and also holds its live state while a user
 * answers it. The public fields take the current answer, correctness, and the collection and
 * wrong-book flags. The private fields and their accessors carry what was loaded, from stem and
 * options to counters, rates, media links and nested lists. Nothing is derived inside the class:
 * every getter returns exactly what the matching setter or a deserializer stored. List getters
 * hand back the stored list itself, so changing it changes this Topic. The nested ResolveItem,
 * ResolveItemListBean and Point types are the element types of three of those lists.
 */
package com.sellatia.fakao.entry;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One question as the legacy study screens show it: stem, options (item, one per line), answer and
 * resolve, with the user's state kept in the public fields while the question is answered.
 */
public class Topic implements Serializable {

    /** card id under which the answers of a mock paper / small course paper are kept locally */
    public static final int topicPaperMock = -1;
    /**
     * Kept distinct from topicPaperMock (-1), so the answers of the two paper kinds are filed
     * under different local card ids.
     */
    public static final int topicPaperSmallCourse = -2;

    /** 用户本次的作答 */
    public String userAnswer;
    /** 正确答案 */
    public String correctAnswer;
    /** 历史作答 */
    public String yourAnswer;
    /** 1 答对 2 答错 */
    public int isCorrect;
    /** 1 已收藏 */
    public int collectionStatus;
    /** 1 已加入错题本 2 已移出 */
    public int wrong;

    /**
     * Boxed Integer, so an absent id stays null rather than 0; auto-unboxing a null id into an int
     * throws NullPointerException.
     */
    private Integer id;
    private int type;
    private int number;
    private String title;
    /**
     * All options sit in one string, one per line, so option n is line n after splitting on line
     * breaks; for example, three lines give three options. No separate option count is kept.
     */
    private String item;
    /**
     * Boxed like id, so it too may be null. It is a separate field from number, and nothing here
     * keeps the two equal.
     */
    private Integer topicNumber;
    private String answer;
    private String resolve;
    private String note;
    private String remarks;
    private int categoryId;
    private String categoryName;
    private int parentId;
    private String parentCategoryName;
    /**
     * typeName and typeNameShort are independent strings; setting one leaves the other as it was.
     */
    private String typeName;
    private String typeNameShort;
    /**
     * isLaw as an int and isLawString as text are stored separately, so a caller that changes one
     * must update the other itself.
     */
    private int isLaw;
    private String isLawString;
    private String core;
    /**
     * A long with no unit applied here; the code that compares or formats it decides the unit.
     */
    private long updateTime;
    private int notPractice;
    /**
     * totalDoneTimes, correctTimes and wrongTimes are set independently, and nothing checks that
     * the last two add up to the first.
     */
    private int totalDoneTimes;
    private int correctTimes;
    private int wrongTimes;
    /**
     * Both rates are preformatted strings, shown as given and never computed from the counters
     * above.
     */
    private String myCorrectRate;
    private String rightRate;
    private String videoUrl;
    private String audioUrl;
    /**
     * An int separate from the public collectionStatus field. The two are not synced, so code that
     * reads one won't see changes made to the other.
     */
    private int collection;
    private boolean inSign;
    /**
     * The same progress type that TopicMemoryPlan carries for a whole plan, attached here to a
     * single question.
     */
    private MemoryCategory.ProgressNum progressNum;
    private List<String> blankTempAnswer;
    /**
     * Kept as raw fastjson JSONObject items, so no field names are checked when the list is set;
     * readers look keys up by string.
     */
    private List<JSONObject> pointItemList;
    /**
     * questions and choiceQuestions share the element type TopicQuestionItem but are separate
     * lists; neither feeds the other here.
     */
    private List<TopicQuestionItem> questions;
    private List<TopicQuestionItem> choiceQuestions;
    /**
     * resolveItem and resolveItemList use different element classes: ResolveItem adds itemBoolean
     * to the resolve/know pair, so the two lists cannot be swapped.
     */
    private List<ResolveItem> resolveItem;
    private List<ResolveItemListBean> resolveItemList;
    private List<Point> points;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public Integer getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(Integer topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeNameShort() {
        return typeNameShort;
    }

    public void setTypeNameShort(String typeNameShort) {
        this.typeNameShort = typeNameShort;
    }

    public int getIsLaw() {
        return isLaw;
    }

    public void setIsLaw(int isLaw) {
        this.isLaw = isLaw;
    }

    public String getIsLawString() {
        return isLawString;
    }

    public void setIsLawString(String isLawString) {
        this.isLawString = isLawString;
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getNotPractice() {
        return notPractice;
    }

    public void setNotPractice(int notPractice) {
        this.notPractice = notPractice;
    }

    public int getTotalDoneTimes() {
        return totalDoneTimes;
    }

    public void setTotalDoneTimes(int totalDoneTimes) {
        this.totalDoneTimes = totalDoneTimes;
    }

    public int getCorrectTimes() {
        return correctTimes;
    }

    public void setCorrectTimes(int correctTimes) {
        this.correctTimes = correctTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public String getMyCorrectRate() {
        return myCorrectRate;
    }

    public void setMyCorrectRate(String myCorrectRate) {
        this.myCorrectRate = myCorrectRate;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public boolean isInSign() {
        return inSign;
    }

    public void setInSign(boolean inSign) {
        this.inSign = inSign;
    }

    public MemoryCategory.ProgressNum getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(MemoryCategory.ProgressNum progressNum) {
        this.progressNum = progressNum;
    }

    public List<String> getBlankTempAnswer() {
        return blankTempAnswer;
    }

    public void setBlankTempAnswer(List<String> blankTempAnswer) {
        this.blankTempAnswer = blankTempAnswer;
    }

    public List<JSONObject> getPointItemList() {
        return pointItemList;
    }

    public void setPointItemList(List<JSONObject> pointItemList) {
        this.pointItemList = pointItemList;
    }

    public List<TopicQuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TopicQuestionItem> questions) {
        this.questions = questions;
    }

    public List<TopicQuestionItem> getChoiceQuestions() {
        return choiceQuestions;
    }

    public void setChoiceQuestions(List<TopicQuestionItem> choiceQuestions) {
        this.choiceQuestions = choiceQuestions;
    }

    public List<ResolveItem> getResolveItem() {
        return resolveItem;
    }

    public void setResolveItem(List<ResolveItem> resolveItem) {
        this.resolveItem = resolveItem;
    }

    public List<ResolveItemListBean> getResolveItemList() {
        return resolveItemList;
    }

    public void setResolveItemList(List<ResolveItemListBean> resolveItemList) {
        this.resolveItemList = resolveItemList;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    /**
     * Implements Serializable because Topic is Serializable and holds lists of it; a
     * non-serializable element would make Java serialization of a Topic fail with
     * NotSerializableException.
     */
    public static class ResolveItem implements Serializable {
        private String resolve;
        private int know;
        /**
         * A boolean beside the int know; the class itself gives it no link to know or resolve.
         */
        private boolean itemBoolean;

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

        public boolean isItemBoolean() {
            return itemBoolean;
        }

        public void setItemBoolean(boolean itemBoolean) {
            this.itemBoolean = itemBoolean;
        }
    }

    /**
     * Holds the resolve/know pair without itemBoolean. Converting one to ResolveItem means copying
     * both fields by hand, and itemBoolean then starts as false.
     */
    public static class ResolveItemListBean implements Serializable {
        private String resolve;
        private int know;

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
     * A point holds only its content text, and a null content is stored and returned unchanged.
     */
    public static class Point implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
