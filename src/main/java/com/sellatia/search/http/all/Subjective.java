/*
 * Holds one topic record and its nested question, answer and scoring data as plain beans, each of
 * which implements Serializable. Data nests downward from Subjective through QuestionsBean,
 * AnswersBean, KeysBean (used for both the keys and laws lists), PointsBean and ScoreDetailBean,
 * with SubPointBean hanging off both KeysBean and QuestionsBean. Most members are plain getters
 * and setters. The logic sits in a few getters. These fall back between paired fields (id/topicId,
 * type/TYPE, updateTime/examUpdateTime, qid/questionId), map integer codes to display labels (one
 * also consults UserRouterService), or turn empty text into "". No call order is needed, since
 * every getter reads only the current field values.
 */
package com.sellatia.search.http.all;

import android.text.TextUtils;

import com.sellatia.dozer.Mapping;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Top-level topic record. Its fields are declared in scattered groups between the accessors, so
 * look for a field near its getter rather than at the top. Primitive fields start at 0 unless
 * initialized, and several getters treat 0 as meaning the value was not given.
 */
public class Subjective implements Serializable {

    /**
     * questions : [{"questionContent":"","num":1,"goal":0,"isDelete":0,"score":0,"answers":[{"answerContent":"","isDelete":0,"maxScore":0,"referScore":0,"keys":[{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}],"laws":[{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}],"answerId":0}],"ownAnswer":"","questionId":0,"topicStrategyScoreMap":""}]
     * examId : 1
     * topicId : 1
     * topicNum :
     * points : ["string"]
     */

    private String content;
    private String topicIntro;
    private String year;
    private int subject;
    /**
     * Paired with TYPE below. getType returns TYPE when this is 0, and getTYPE returns this when
     * TYPE is 0.
     */
    private int type;
    private String typeName;
    private int status;
    private int style;
    private int isDelete;
    private String categoryContent;
    private int readTime;
    private int answerTime;
    /**
     * Paired with topicId. getId and getTopicId each fall back to the other field when their own
     * field is 0.
     */
    private int id;
    private int topicId;
    /**
     * Differs from type only by letter case. It is a separate field and may hold a different value
     * from type.
     */
    private int TYPE;
    private int isDone;
    private String caseResource;
    private int questionPosition;
    private int costTime;
    private int doneTimes;
    private String imgUrl;
    private int isPay;
    /**
     * Fallback value for getUpdateTime whenever updateTime is zero or negative.
     */
    private long examUpdateTime;

    /**
     * Starts at -1 rather than the int default of 0. A record whose value was never set therefore
     * reads as -1, not as an assigned 0. examStatus on the next line starts the same way.
     */
    private int recentComplete = -1;
    private int examStatus = -1;
    /**
     * Both time fields start at 0, the same as Java's default. Unlike the -1 fields above, an
     * unset value here cannot be told apart from an explicit 0.
     */
    private long computeDeadlineTime = 0;
    private long curTime = 0;
    public String getTopicIntro() {
        return topicIntro;
    }

    public void setTopicIntro(String topicIntro) {
        this.topicIntro = topicIntro;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getDoneTimes() {
        return doneTimes;
    }

    public void setDoneTimes(int doneTimes) {
        this.doneTimes = doneTimes;
    }

    public String getCaseResource() {
        return caseResource;
    }

    public void setCaseResource(String caseResource) {
        this.caseResource = caseResource;
    }

    public long getExamUpdateTime() {
        return examUpdateTime;
    }

    public void setExamUpdateTime(long examUpdateTime) {
        this.examUpdateTime = examUpdateTime;
    }

    public int getQuestionPosition() {
        return questionPosition;
    }

    public void setQuestionPosition(int questionPosition) {
        this.questionPosition = questionPosition;
    }

    /**
     * Stored as double, unlike the int scores in StrategyScoreMapBean and TopicStrategyListBean.
     * Copying a fractional value into those needs an explicit narrowing cast, which drops the
     * fraction.
     */
    private double score;
    private double totalCore;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalCore() {
        return totalCore;
    }

    public void setTotalCore(double totalCore) {
        this.totalCore = totalCore;
    }


    private int notPractice;
    private int collectionStatus;
    private String remarks;
    /**
     * topicNum and topicNumber further down are two independent fields with their own accessors.
     * Setting one does not change the other.
     */
    private int topicNum;
    private String overallEvaluation;
    /**
     * Starts at -1, so getExamId returns -1 until an exam id is set. Other int ids in this class
     * return 0 when unset.
     */
    private int examId = -1;
    private String audioUrl;
    private String videoUrl;
    private String richText;
    private int topicNumber;
    private int isVip;
    private int isMark;
    /**
     * cardId is independent of hasCard. hasCard looks only at the audio, video and rich-text
     * fields, never at this id.
     */
    private int cardId;

    public int getNotPractice() {
        return notPractice;
    }

    public void setNotPractice(int notPractice) {
        this.notPractice = notPractice;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Raw update time. Read it through getUpdateTime, which substitutes examUpdateTime when this
     * is not positive.
     */
    private long updateTime;

    public long getUpdateTime() {
        // Zero and negative values both count as unset. Example: updateTime 0 with examUpdateTime
        // 1500 gives 1500, while updateTime 1200 gives 1200 whatever examUpdateTime holds. If both
        // are unset, the result is examUpdateTime's own 0.
        if (updateTime <= 0){
            return examUpdateTime;
        }
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getOverallEvaluation() {
        return overallEvaluation;
    }

    public void setOverallEvaluation(String overallEvaluation) {
        this.overallEvaluation = overallEvaluation;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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

    /**
     * True when at least one of audioUrl, videoUrl or richText holds text. TextUtils.isEmpty
     * treats null and "" alike, so a record with all three null or "" has no card. A single space
     * still counts as content. Evaluation stops at the first non-empty field.
     */
    public boolean hasCard(){
        return TextUtils.isEmpty(audioUrl)==false ||  TextUtils.isEmpty(videoUrl)==false || TextUtils.isEmpty(richText)==false;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Questions of this topic. The field has no initializer, so it is null until setQuestions
     * runs, and code that iterates it needs a null check.
     */
    private List<QuestionsBean> questions;

    /**
     * Elements are typed as Object, so each entry has to be cast by the caller before use.
     */
    private List<Object> points;
    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it are
     * visible through this object.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Tag is Serializable because the enclosing class holds a List of Tag.
     */
    public static class Tag implements Serializable {
        /**
         * Plain id and name pair. Neither field is checked or defaulted, so tagName may be null.
         */
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
    private List<Tag> tags;
    /**
     * Flat record for one question-answer pair with integer good, bad and alreadyGood fields. The
     * outer getChoiceQuestions returns null; the list that holds these lives per question in
     * QuestionsBean.choiceQuestions.
     */
    public static class ChoiceQuestionsBean implements Serializable {

        private int topicId;
        private int answerId;
        private int alreadyGood;
        private String answerContent;
        private int bad;
        private int questionId;
        private String questionContent;
        private int good;

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public int getBad() {
            return bad;
        }

        public void setBad(int bad) {
            this.bad = bad;
        }


        public int getAlreadyGood() {
            return alreadyGood;
        }

        public void setAlreadyGood(int alreadyGood) {
            this.alreadyGood = alreadyGood;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }
    }


    /**
     * These accessors come before the fields they use, which are declared a few lines below.
     */
    public int getCorrectionId() {
        return correctionId;
    }

    public void setCorrectionId(int correctionId) {
        this.correctionId = correctionId;
    }

    public String getCorrectContent() {
        return correctContent;
    }

    public void setCorrectContent(String correctContent) {
        this.correctContent = correctContent;
    }

    private int correctionId;
    private String correctContent;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Note id and note text form one pair, declared after their accessors above. The id defaults
     * to 0 and the text to null.
     */
    private int	noteId;
    private String note;

    private int isLaw;
    public int getIsLaw() {
        return isLaw;
    }

    /**
     * Chooses a label from this record's isLaw first, then from the value of
     * UserRouterService.getModeIsLaw(). Example: isLaw 2 gives "非法学" whatever the router returns.
     * isLaw 0 with router value 1 gives "法学". isLaw 0 with router value 0 or 3 gives "法学&非法学".
     */
    public String getIsLawString() {
        // Read before the branch, so the router is called on every invocation, even when isLaw
        // alone decides the result.
        int mostIsLaw = UserRouterService.getModeIsLaw();
        if(isLaw ==1){
            return "法学";
        }else if(isLaw ==2){
            return "非法学";
        }else {
            // Reached only when isLaw is neither 1 nor 2, which includes the default 0. The router
            // value is matched against the same 1 and 2 codes.
            if(mostIsLaw==1){
               return "法学";
            }else if(mostIsLaw == 2){
                return "非法学";
            }else {
                return "法学&非法学";
            }
        }
    }

    public void setIsLaw(int isLaw) {
        this.isLaw = isLaw;
    }


    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    private int recordId;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    /**
     * Maps status codes 1, 2 and 3 to labels. Example: status 3 gives "小案例", while status 0 or 7
     * falls to the default and gives "模拟题". That is the same label as code 2, so the label alone
     * cannot tell 2 from an unknown code.
     */
    public String getStatusString(){
        switch (status){
            case 1:
                return "真题";
            case 2:
                return "模拟题";
            case 3:
                return "小案例";
            default:
                return "模拟题";
        }
    }

    /**
     * Falls back to id when topicId is 0. It reads the id field directly, not getId, so the mutual
     * fallback cannot recurse. Example: topicId 0 with id 42 gives 42; with both fields 0 the
     * result is 0.
     */
    public int getTopicId() {
        if(topicId == 0){
            return id;
        }else {
            return topicId;
        }

    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    /**
     * Returns type unless it is 0, then TYPE. When both are set they can differ: type 2 with TYPE
     * 5 gives 2 here but 5 from getTYPE, so pick the getter whose field should win.
     */
    public int getType() {
        if(type == 0){
            return TYPE;
        }else {
            return type;
        }

    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getCategoryContent() {
        return categoryContent;
    }

    public void setCategoryContent(String categoryContent) {
        this.categoryContent = categoryContent;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Mirror of getTopicId: id wins when non-zero, otherwise topicId is returned. Example: id 0
     * with topicId 9 gives 9, and getTopicId on the same object also gives 9.
     */
    public int getId() {
        if(id ==0){
            return topicId;
        }else {
            return id;
        }

    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Mirror of getType with the priority reversed, so TYPE wins when non-zero. If only one of the
     * two fields is set, both getters return that value.
     */
    public int getTYPE() {
        if(TYPE == 0){
            return type;
        }else {
            return TYPE;
        }

    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }


    public List<Object> getPoints() {
        return points;
    }

    public void setPoints(List<Object> points) {
        this.points = points;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Always returns null on this class. The per-question lists are reached through getQuestions
     * and then QuestionsBean.getUserQuestions.
     */
    @Deprecated
    public List<UserQuestionsBean> getUserQuestions() {
        return null;
    }

    /**
     * Always returns null. Read choice items from QuestionsBean.getChoiceQuestions instead.
     */
    @Deprecated
    public List<ChoiceQuestionsBean> getChoiceQuestions() {
        return null;
    }

    /**
     * Question record with its own answers list of the nested AnswersBean below. That AnswersBean
     * is a different class from QuestionsBean.AnswersBean despite the shared simple name, so
     * imports or qualified names must say which one is meant.
     */
    public static class UserQuestionsBean implements Serializable {

        private int questionId;
        private int parentId;
        private String questContent;
        private int questionType;
        private int status;
        private int isAppraise;
        /**
         * Typed as Object, so the stored value keeps whatever runtime type was assigned. Check
         * that type before treating it as a time.
         */
        private Object questUpdateTime;
        private List<AnswersBean> answers;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getQuestContent() {
            return questContent;
        }

        public void setQuestContent(String questContent) {
            this.questContent = questContent;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsAppraise() {
            return isAppraise;
        }

        public void setIsAppraise(int isAppraise) {
            this.isAppraise = isAppraise;
        }

        public Object getQuestUpdateTime() {
            return questUpdateTime;
        }

        public void setQuestUpdateTime(Object questUpdateTime) {
            this.questUpdateTime = questUpdateTime;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        public static class AnswersBean implements Serializable {
            @Mapping("alreadyAppeal")
            private int alreadyAppeal;
            @Mapping("teacherId")
            private int teacherId;
            @Mapping("teacherName")
            private String teacherName;
            @Mapping("answerId")
            private int answerId;
            @Mapping("isFeedback")

            private int isFeedback;
            @Mapping("appraise")
            private int appraise;
            @Mapping("choice")
            private int choice;
            @Mapping("appraiseContent")
            private String appraiseContent;
            @Mapping("answerContent")
            private String answerContent;

            public int getIsFeedback() {
                return isFeedback;
            }

            public void setIsFeedback(int isFeedback) {
                this.isFeedback = isFeedback;
            }

            public int getAnswerId() {
                return answerId;
            }

            public void setAnswerId(int answerId) {
                this.answerId = answerId;
            }

            public int getAlreadyAppeal() {
                return alreadyAppeal;
            }

            public void setAlreadyAppeal(int alreadyAppeal) {
                this.alreadyAppeal = alreadyAppeal;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public int getAppraise() {
                return appraise;
            }

            public void setAppraise(int appraise) {
                this.appraise = appraise;
            }

            public String getAppraiseContent() {
                return appraiseContent;
            }

            public void setAppraiseContent(String appraiseContent) {
                this.appraiseContent = appraiseContent;
            }

            public int getChoice() {
                return choice;

            }

            public void setChoice(int choice) {
                this.choice = choice;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
            }
        }
    }

    /**
     * Holds mark text and user text plus an int creator id. QuestionsBean keeps a list of these
     * next to its int hasQuestionMark field.
     */
    public static class MarkQuestions implements Serializable {

        /**
         * markContent : 笔记内容
         * createUser : 0
         * userContent : 用户内容
         */

        private String markContent;
        private int createUser;
        private String userContent;

        public String getMarkContent() {
            return markContent;
        }

        public void setMarkContent(String markContent) {
            this.markContent = markContent;
        }

        public String getUserContent() {
            return userContent;
        }

        public void setUserContent(String userContent) {
            this.userContent = userContent;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }
    }

    /**
     * One question of the topic. Besides the scoring tree under answers, it carries the
     * choiceQuestions, userQuestions and markQuestions lists, which the deprecated outer getters
     * do not return.
     */
    public static class QuestionsBean implements Serializable {

        /**
         * questionContent :
         * num : 1
         * goal : 0
         * isDelete : 0
         * score : 0
         * answers : [{"answerContent":"","isDelete":0,"maxScore":0,"referScore":0,"keys":[{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}],"laws":[{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}],"answerId":0}]
         * ownAnswer :
         * questionId : 0
         * topicStrategyScoreMap :
         */

        private String questionContent;
        /**
         * num and goal are plain ints with no fallback. Only the id pair qid/questionId has getter
         * logic in this class.
         */
        private int num;
        private int goal;
        private int isDelete;
        private double score;
        private String ownAnswer;
        private int questionId;
        /**
         * Alternative id to questionId. getQid and getQuestionId each fall back to the other when
         * their own field is 0.
         */
        private int qid;
        /**
         * Kept as a raw String rather than as StrategyScoreMapBean objects. Nothing in this class
         * parses it.
         */
        private String topicStrategyScoreMap;
        private List<ChoiceQuestionsBean> choiceQuestions;


        public List<UserQuestionsBean> getUserQuestions() {
            return userQuestions;
        }

        public void setUserQuestions(List<UserQuestionsBean> userQuestions) {
            this.userQuestions = userQuestions;
        }

        private List<UserQuestionsBean> userQuestions;

        public List<ChoiceQuestionsBean> getChoiceQuestions() {
            return choiceQuestions;
        }

        public void setChoiceQuestions(List<ChoiceQuestionsBean> choiceQuestions) {
            this.choiceQuestions = choiceQuestions;
        }

        public List<MarkQuestions> getMarkQuestions() {
            return markQuestions;
        }

        public void setMarkQuestions(List<MarkQuestions> markQuestions) {
            this.markQuestions = markQuestions;
        }

        private List<MarkQuestions> markQuestions;

        public int getHasQuestionMark() {
            return hasQuestionMark;
        }

        public void setHasQuestionMark(int hasQuestionMark) {
            this.hasQuestionMark = hasQuestionMark;
        }

        /**
         * Plain int kept apart from markQuestions. Setting the list does not update this field,
         * and setting this field does not touch the list.
         */
        private int hasQuestionMark;

        /**
         * Reuses the key-level SubPointBean type, so a question and a key share one shape for
         * sub-point data.
         */
        private AnswersBean.KeysBean.SubPointBean subPoint;
        /**
         * org.json object held as is. Reads from it go through the JSONObject API; this class has
         * no typed getters for its contents.
         */
        private JSONObject readingResult;
        public JSONObject getReadingResult() {
            return this.readingResult;
        }

        public void setReadingResult(JSONObject readingResult) {
            this.readingResult = readingResult;
        }
        private List<AnswersBean> answers;

        public String getTopicStrategyScoreMap() {
            return topicStrategyScoreMap;
        }

        public void setTopicStrategyScoreMap(String topicStrategyScoreMap) {
            this.topicStrategyScoreMap = topicStrategyScoreMap;
        }

        public AnswersBean.KeysBean.SubPointBean getSubPoint() {
            return subPoint;
        }

        public void setSubPoint(AnswersBean.KeysBean.SubPointBean subPoint) {
            this.subPoint = subPoint;
        }

        /**
         * Returns qid, or questionId when qid is 0. Example: qid 0 with questionId 11 gives 11,
         * and both 0 give 0. It reads the field, not getQuestionId, so there is no recursion.
         */
        public int getQid() {
            if(qid == 0){
                return questionId;
            }else {
                return qid;
            }

        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        /**
         * Same fallback with the priority reversed. Example: questionId 0 with qid 8 gives 8,
         * while questionId 5 with qid 8 gives 5 here but 8 from getQid.
         */
        public int getQuestionId() {
            if(questionId ==0){
                return qid;
            }else {
                return questionId;
            }

        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getGoal() {
            return goal;
        }
        public void setGoal(int goal) {
            this.goal = goal;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        /**
         * Never returns null: both null and "" become "", so callers can call string methods on
         * the result directly. The field itself can still hold null.
         */
        public String getOwnAnswer() {
            return TextUtils.isEmpty(ownAnswer)?"":ownAnswer;
        }

        public void setOwnAnswer(String ownAnswer) {
            this.ownAnswer = ownAnswer;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }


        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        /**
         * One reference answer with its scoring rules. keys and laws are both lists of the same
         * KeysBean type.
         */
        public static class AnswersBean implements Serializable {
            /**
             * answerContent :
             * isDelete : 0
             * maxScore : 0
             * referScore : 0
             * keys : [{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}]
             * laws : [{"isDelete":0,"keyword":"","keyId":0,"points":[{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}],"subPoint":{"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0},"keywordGoal":0,"maxPoint":0}]
             * answerId : 0
             */

            private String answerContent;
            /**
             * int flag and two double score bounds. Nothing here checks that referScore stays
             * within maxScore.
             */
            private int isDelete;
            private double maxScore;
            private double referScore;
            private int answerId;
            /**
             * keys and laws share KeysBean, so code that walks one list can walk the other
             * unchanged. Both are null until set.
             */
            private List<KeysBean> keys;
            private List<KeysBean> laws;
            private String direction;
            private String changeReason;
            private String officialAnswer;

            public String getOfficialAnswer() {
                return officialAnswer;
            }

            public void setOfficialAnswer(String officialAnswer) {
                this.officialAnswer = officialAnswer;
            }

            public String getChangeReason() {
                return changeReason;
            }

            public void setChangeReason(String changeReason) {
                this.changeReason = changeReason;
            }

            public int getAnswerId() {
                return answerId;
            }

            public void setAnswerId(int answerId) {
                this.answerId = answerId;
            }

            public String getDirection() {
                return direction;
            }

            public void setDirection(String direction) {
                this.direction = direction;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public double getMaxScore() {
                return maxScore;
            }

            public void setMaxScore(double maxScore) {
                this.maxScore = maxScore;
            }

            public double getReferScore() {
                return referScore;
            }

            public void setReferScore(double referScore) {
                this.referScore = referScore;
            }


            public List<KeysBean> getKeys() {
                return keys;
            }

            public void setKeys(List<KeysBean> keys) {
                this.keys = keys;
            }

            public List<KeysBean> getLaws() {
                return laws;
            }

            public void setLaws(List<KeysBean> laws) {
                this.laws = laws;
            }

            /**
             * Scoring entry: a keyword with its goal and maximum point as doubles, a list of
             * PointsBean and one SubPointBean.
             */
            public static class KeysBean implements Serializable {
                /**
                 * isDelete : 0
                 * keyword :
                 * keyId : 0
                 * points : [{"expression":"","pointId":0,"isDelete":0,"expressionGoal":0,"scorepoint":"","scorepointGoal":0,"scoreDetail":[{"scoreContent":"","reason":"","score":0,"check":0}]}]
                 * subPoint : {"id":0,"detail":"","subPointName":"","type":0,"objectId":0,"pointId":0}
                 * keywordGoal : 0
                 * maxPoint : 0
                 */

                private int isDelete;
                private String keyword;
                private int keyId;
                private double keywordGoal;
                private double maxPoint;
                private List<PointsBean> points;
                /**
                 * Single sub-point per key, of the same SubPointBean type that
                 * QuestionsBean.subPoint uses.
                 */
                private SubPointBean subPoint;

                public int getKeyId() {
                    return keyId;
                }

                public void setKeyId(int keyId) {
                    this.keyId = keyId;
                }

                public String getKeyword() {
                    return keyword;
                }

                public void setKeyword(String keyword) {
                    this.keyword = keyword;
                }

                public double getKeywordGoal() {
                    return keywordGoal;
                }

                public void setKeywordGoal(double keywordGoal) {
                    this.keywordGoal = keywordGoal;
                }

                public double getMaxPoint() {
                    return maxPoint;
                }

                public void setMaxPoint(double maxPoint) {
                    this.maxPoint = maxPoint;
                }

                public int getIsDelete() {
                    return isDelete;
                }

                public void setIsDelete(int isDelete) {
                    this.isDelete = isDelete;
                }

                public List<PointsBean> getPoints() {
                    return points;
                }

                public void setPoints(List<PointsBean> points) {
                    this.points = points;
                }

                public SubPointBean getSubPoint() {
                    return subPoint;
                }

                public void setSubPoint(SubPointBean subPoint) {
                    this.subPoint = subPoint;
                }

                /**
                 * Sub-point data with int ids and type plus text fields. No getter here has
                 * fallback logic.
                 */
                public static class SubPointBean implements Serializable {
                    /**
                     * id : 0
                     * detail :
                     * subPointName :
                     * type : 0
                     * objectId : 0
                     * pointId : 0
                     */

                    private int id;
                    private String detail;
                    private String subPointName;
                    private int type;
                    private int objectId;
                    private int pointId;
                    /**
                     * subPointId and pointName go beyond the sample fields in the comment above.
                     * They are plain fields with no link to id or pointId.
                     */
                    private int subPointId;
                    private String pointName;

                    public int getPointId() {
                        return pointId;
                    }

                    public void setPointId(int pointId) {
                        this.pointId = pointId;
                    }

                    public int getSubPointId() {
                        return subPointId;
                    }

                    public void setSubPointId(int subPointId) {
                        this.subPointId = subPointId;
                    }

                    public String getPointName() {
                        return pointName;
                    }

                    public void setPointName(String pointName) {
                        this.pointName = pointName;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getDetail() {
                        return detail;
                    }

                    public void setDetail(String detail) {
                        this.detail = detail;
                    }

                    public String getSubPointName() {
                        return subPointName;
                    }

                    public void setSubPointName(String subPointName) {
                        this.subPointName = subPointName;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public int getObjectId() {
                        return objectId;
                    }

                    public void setObjectId(int objectId) {
                        this.objectId = objectId;
                    }

                }

                /**
                 * One scoring point: the expression and score-point text, two double goals, and
                 * the list of ScoreDetailBean entries.
                 */
                public static class PointsBean implements Serializable {
                    /**
                     * expression :
                     * pointId : 0
                     * isDelete : 0
                     * expressionGoal : 0
                     * scorepoint :
                     * scorepointGoal : 0
                     * scoreDetail : [{"scoreContent":"","reason":"","score":0,"check":0}]
                     */

                    private String expression;
                    private int pointId;
                    private int isDelete;
                    private double expressionGoal;
                    private String scorepoint;
                    private double scorepointGoal;
                    private List<ScoreDetailBean> scoreDetail;

                    public double getScorepointGoal() {
                        return scorepointGoal;
                    }

                    public void setScorepointGoal(double scorepointGoal) {
                        this.scorepointGoal = scorepointGoal;
                    }

                    public String getExpression() {
                        return expression;
                    }

                    public void setExpression(String expression) {
                        this.expression = expression;
                    }

                    public int getPointId() {
                        return pointId;
                    }

                    public void setPointId(int pointId) {
                        this.pointId = pointId;
                    }

                    public int getIsDelete() {
                        return isDelete;
                    }

                    public void setIsDelete(int isDelete) {
                        this.isDelete = isDelete;
                    }

                    public double getExpressionGoal() {
                        return expressionGoal;
                    }

                    public void setExpressionGoal(double expressionGoal) {
                        this.expressionGoal = expressionGoal;
                    }

                    public String getScorepoint() {
                        return scorepoint;
                    }

                    public void setScorepoint(String scorepoint) {
                        this.scorepoint = scorepoint;
                    }

                    public List<ScoreDetailBean> getScoreDetail() {
                        return scoreDetail;
                    }

                    public void setScoreDetail(List<ScoreDetailBean> scoreDetail) {
                        this.scoreDetail = scoreDetail;
                    }

                    /**
                     * Innermost scoring item: content, reason, a double score, an int check value
                     * and an int scoreId.
                     */
                    public static class ScoreDetailBean implements Serializable {
                        /**
                         * scoreContent :
                         * reason :
                         * score : 0
                         * check : 0
                         */

                        private String scoreContent;
                        private String reason;
                        private double score;
                        /**
                         * Held as int rather than boolean, so values other than 0 and 1 are stored
                         * as given.
                         */
                        private int check;
                        private int scoreId;

                        public int getScoreId() {
                            return scoreId;
                        }

                        public void setScoreId(int scoreId) {
                            this.scoreId = scoreId;
                        }

                        public String getScoreContent() {
                            return scoreContent;
                        }

                        public void setScoreContent(String scoreContent) {
                            this.scoreContent = scoreContent;
                        }

                        public String getReason() {
                            return reason;
                        }

                        public void setReason(String reason) {
                            this.reason = reason;
                        }

                        public double getScore() {
                            return score;
                        }

                        public void setScore(double score) {
                            this.score = score;
                        }

                        public int getCheck() {
                            return check;
                        }

                        public void setCheck(int check) {
                            this.check = check;
                        }
                    }
                }
            }

        }
    }
    /**
     * Score record keyed by a String strategyNo, with int score and totalScore. Fractional scores
     * must be narrowed before they fit here.
     */
    public static class StrategyScoreMapBean implements Serializable {
        /**
         * strategyNo :
         * score : 0
         * totalScore : 0
         */

        private String strategyNo;
        private int score;
        private int totalScore;

        public String getStrategyNo() {
            return strategyNo;
        }

        public void setStrategyNo(String strategyNo) {
            this.strategyNo = strategyNo;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }
    }

    /**
     * Strategy entries for the whole topic. The field is null until setTopicStrategyList runs.
     */
    private List<TopicStrategyListBean> topicStrategyList;

    public List<TopicStrategyListBean> getTopicStrategyList() {
        return topicStrategyList;
    }

    public void setTopicStrategyList(List<TopicStrategyListBean> topicStrategyList) {
        this.topicStrategyList = topicStrategyList;
    }

    /**
     * Strategy entry with text, an int conclusion score and an int strategyNo. strategyNo is a
     * String in StrategyScoreMapBean, so comparing the two needs a conversion.
     */
    public static class TopicStrategyListBean implements Serializable {
        /**
         * strategyContent :
         * conclusionScore : 0
         * strategyNo : 0
         */

        private String strategyContent;
        private int conclusionScore;
        private int strategyNo;

        public int getStrategyNo() {
            return strategyNo;
        }

        public void setStrategyNo(int strategyNo) {
            this.strategyNo = strategyNo;
        }

        public int getConclusionScore() {
            return conclusionScore;
        }

        public void setConclusionScore(int conclusionScore) {
            this.conclusionScore = conclusionScore;
        }


        public String getStrategyContent() {
            return strategyContent;
        }

        public void setStrategyContent(String strategyContent) {
            this.strategyContent = strategyContent;
        }
    }
}
