/*
 * Serializable data holder for a chapter card. It carries media URLs and their local file paths,
 * lock, learn and audition flags, progress and timing figures, and a nested test score record.
 * Every field except selected has a Mapping annotation whose key matches the field name exactly.
 * Apart from that, the class is only getters and setters.
 */
package com.sellatia.bean;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;

//课程卡片数据
public class ChapterCardsBean implements Serializable {

    @Mapping("audioUrl")
    private String audioUrl;
    @Mapping("canTest")
    private Integer canTest;
    @Mapping("cardPosition")
    private Integer cardPosition;
    @Mapping("cardType")
    private Integer cardType;
    @Mapping("chapterId")
    private Integer chapterId;
    @Mapping("chapterName")
    private String chapterName;
    @Mapping("chapterPosition")
    private Integer chapterPosition;
    @Mapping("examId")
    private Integer examId;
    @Mapping("id")
    private Integer id;
    @Mapping("isLearn")
    private Integer isLearn;
    @Mapping("isLock")
    private Integer isLock;
    @Mapping("name")
    private String name;
    @Mapping("specialType")
    private Integer specialType;
    @Mapping("videoUrl")
    private String videoUrl;
    @Mapping("richText")
    private String richText;
    @Mapping("studyProcess")
    private Float studyProcess;
    /**
     * Primitive int, so it reads 0 when unset, while most neighbouring numbers are boxed Integer
     * and read null.
     */
    @Mapping("ableAudition")
    private int ableAudition;    // 是否可以试听
    @Mapping("topicCardRecordDto")
    private TopicCardRecordDto topicCardRecordDto;
    /**
     * Starts as an empty string instead of null, so getLocalAudioUrl returns non-null until it is
     * explicitly set to null.
     */
    @Mapping("localAudioUrl")
    private String localAudioUrl = "";//本地音频文件路径
    @Mapping("pcAudioUrl")
    private String pcAudioUrl;
    @Mapping("pcVideoUrl")
    private String pcVideoUrl;
    /**
     * Primitive float defaulting to 0, so an unset rate cannot be told apart from a real zero.
     */
    @Mapping("correctRate")
    private float correctRate=0;
    /**
     * studyTime, learnTime and useTime start at 0 rather than null, unlike the other Integer
     * fields. Their getters return 0 until set, though a setter can still store null.
     */
    @Mapping("studyTime")
    private Integer studyTime = 0;   //学习时长
    @Mapping("learnTime")
    private Integer learnTime = 0;
    @Mapping("useTime")
    private Integer useTime = 0;
    /**
     * Same empty-string default as localAudioUrl.
     */
    @Mapping("localVideoUrl")
    private String localVideoUrl = "";
    /**
     * Public and unannotated, so it is read and written directly. It is not transient, so Java
     * serialization keeps it along with the mapped fields.
     */
    public boolean selected = false;    // 本地添加字段


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public Integer getCanTest() {
        return canTest;
    }

    public void setCanTest(Integer canTest) {
        this.canTest = canTest;
    }

    public Integer getCardPosition() {
        return cardPosition;
    }

    public Float getStudyProcess() {
        return studyProcess;
    }

    public void setStudyProcess(Float studyProcess) {
        this.studyProcess = studyProcess;
    }

    public void setCardPosition(Integer cardPosition) {
        this.cardPosition = cardPosition;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(Integer chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsLock() {
        return isLock;
    }

    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }

    public int getAbleAudition() {
        return ableAudition;
    }

    public void setAbleAudition(int ableAudition) {
        this.ableAudition = ableAudition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSpecialType() {
        return specialType;
    }

    public void setSpecialType(Integer specialType) {
        this.specialType = specialType;
    }

    public Integer getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Integer learnTime) {
        this.learnTime = learnTime;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public Integer getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(Integer isLearn) {
        this.isLearn = isLearn;
    }

    public TopicCardRecordDto getTopicCardRecordDto() {
        return topicCardRecordDto;
    }

    public void setTopicCardRecordDto(TopicCardRecordDto topicCardRecordDto) {
        this.topicCardRecordDto = topicCardRecordDto;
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
     * Score record for a test attached to a card. It is also Serializable, which Java
     * serialization requires because the outer class holds an instance of it.
     */
    public static class TopicCardRecordDto implements Serializable {
        @Mapping("examId")
        private Integer examId;
        /**
         * Scores and rate are primitive floats that start at 0 and are never null.
         */
        @Mapping("totalScore")
        private float totalScore=0;
        @Mapping("getScore")
        private float getScore=0;
        @Mapping("rate")
        private float rate=0;

        public Integer getExamId() {
            return examId;
        }

        public void setExamId(Integer examId) {
            this.examId = examId;
        }

        public float getTotalScore() {
            return totalScore;
        }

        /**
         * Takes a long although the field is a float. The long widens to float, so only
         * whole-number scores can be set through this method.
         */
        public void setTotalScore(long totalScore) {
            this.totalScore = totalScore;
        }

        public float getGetScore() {
            return getScore;
        }

        /**
         * Same long parameter as setTotalScore, so fractions cannot be set here either.
         */
        public void setGetScore(long getScore) {
            this.getScore = getScore;
        }

        public float getRate() {
            return rate;
        }

        /**
         * Unlike the two score setters, this takes a float, so fractional rates are kept.
         */
        public void setRate(float rate) {
            this.rate = rate;
        }
    }

}
