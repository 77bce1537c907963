/*
 * Plain data holder for one study card and its nested learning record, exposing every field
 * through a getter and setter with no validation. Boxed fields such as studyProcess and learnTime
 * can be null, while int fields default to 0; points and needCorrectRate are typed Object and
 * carry whatever value is assigned. Unlike CourseCard and LearnRecord, neither Card nor
 * CardRecordBean implements Serializable.
 */
package com.sellatia.course.bean;

import com.sellatia.bean.ChapterCardsBean;

public class Card {

    /**
     * Float rather than float, so an unset progress stays null and callers unboxing it check
     * first.
     */
    private Float studyProcess;//进度
    /**
     * Null until setCardRecord is called; holds the learning record described by CardRecordBean.
     */
    private CardRecordBean cardRecord;
    private int id;
    private String name;
    /**
     * Int flags such as isLock, isLearn and canTest get no boolean conversion here, so their
     * getters return the raw number.
     */
    private int isLock;
    private int cardPosition;
    private int cardType;
    private int isLearn;
    private int specialType;
    /**
     * videoUrl and audioUrl sit alongside pcVideoUrl and pcAudioUrl; each field is set and read on
     * its own, and nothing here derives one from another.
     */
    private String videoUrl;
    private int chapterId;
    private String audioUrl;
    private int paperId;
    private int useTime;
    /**
     * Declared Object, so any type can be stored; readers check the runtime type before casting.
     */
    private Object points;
    private String cardHint;
    private String richText;
    /**
     * Also Object, so getNeedCorrectRate returns it uncast and callers choose how to read it.
     */
    private Object needCorrectRate;
    private int needDoneTopic;
    private int canTest;
    private String videoImg;
    private int studyTime;
    private int chapterPosition;
    private String pcVideoUrl;//讲解视频
    private String pcAudioUrl;//教材音频
    /**
     * Shares the TopicCardRecordDto type with ChapterCardsBean, so an instance from there can be
     * set here without conversion.
     */
    private ChapterCardsBean.TopicCardRecordDto topicCardRecordDto;//专项强化卡保存用的选中信息

    public ChapterCardsBean.TopicCardRecordDto getTopicCardRecordDto() {
        return topicCardRecordDto;
    }

    public void setTopicCardRecordDto(ChapterCardsBean.TopicCardRecordDto topicCardRecordDto) {
        this.topicCardRecordDto = topicCardRecordDto;
    }

    /**
     * Returns the boxed value as stored, including null when never set.
     */
    public Float getStudyProcess() {
        return studyProcess;
    }

    public void setStudyProcess(Float studyProcess) {
        this.studyProcess = studyProcess;
    }

    public CardRecordBean getCardRecord() {
        return cardRecord;
    }

    public void setCardRecord(CardRecordBean cardRecord) {
        this.cardRecord = cardRecord;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public int getCanTest() {
        return canTest;
    }

    public void setCanTest(int canTest) {
        this.canTest = canTest;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getCardHint() {
        return cardHint;
    }

    public void setCardHint(String cardHint) {
        this.cardHint = cardHint;
    }

    public Object getNeedCorrectRate() {
        return needCorrectRate;
    }

    public void setNeedCorrectRate(Object needCorrectRate) {
        this.needCorrectRate = needCorrectRate;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public Object getPoints() {
        return points;
    }

    public void setPoints(Object points) {
        this.points = points;
    }

    public int getNeedDoneTopic() {
        return needDoneTopic;
    }

    public void setNeedDoneTopic(int needDoneTopic) {
        this.needDoneTopic = needDoneTopic;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPcAudioUrl() {
        return pcAudioUrl;
    }

    public void setPcAudioUrl(String pcAudioUrl) {
        this.pcAudioUrl = pcAudioUrl;
    }

    public String getPcVideoUrl() {
        return pcVideoUrl;
    }

    public void setPcVideoUrl(String pcVideoUrl) {
        this.pcVideoUrl = pcVideoUrl;
    }

    /**
     * Static nested class, so it can be created without a Card instance; its fields carry package,
     * course, plan and timing data for one card.
     */
    public static class CardRecordBean {

        /**
         * Integer, unlike the other numeric fields here, so an absent learn time stays null rather
         * than 0.
         */
        private Integer learnTime;
        private int coursePackageId;
        /**
         * totalTime and maxLearnTime are plain ints with no relation enforced between them, so
         * maxLearnTime may exceed totalTime if the data says so.
         */
        private int totalTime;
        private int cardId;
        private String coursePackageName;
        private int maxLearnTime;
        private int studyPlanId;
        /**
         * ruserId and source also appear in LearnRecord with the same names and types.
         */
        private int ruserId;
        private String source;
        /**
         * mockType is a String here, while CourseCard.CourseInfoBean and LearnRecord declare it as
         * int.
         */
        private String mockType;
        private int courseId;
        /**
         * versionCode is kept as a String, so comparisons on it are textual unless callers parse
         * it.
         */
        private String versionCode;

        /**
         * Returns null when unset; auto-unboxing that into an int throws NullPointerException.
         */
        public Integer getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(Integer learnTime) {
            this.learnTime = learnTime;
        }

        public int getCoursePackageId() {
            return coursePackageId;
        }

        public void setCoursePackageId(int coursePackageId) {
            this.coursePackageId = coursePackageId;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public String getCoursePackageName() {
            return coursePackageName;
        }

        public void setCoursePackageName(String coursePackageName) {
            this.coursePackageName = coursePackageName;
        }

        public int getMaxLearnTime() {
            return maxLearnTime;
        }

        public void setMaxLearnTime(int maxLearnTime) {
            this.maxLearnTime = maxLearnTime;
        }

        public int getStudyPlanId() {
            return studyPlanId;
        }

        public void setStudyPlanId(int studyPlanId) {
            this.studyPlanId = studyPlanId;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getMockType() {
            return mockType;
        }

        public void setMockType(String mockType) {
            this.mockType = mockType;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }
    }


}
