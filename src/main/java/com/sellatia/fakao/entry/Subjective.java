/*
 * Holds one practice topic as a tree of plain beans: top-level fields describe the topic and the
 * user's record on it, each QuestionsBean carries answer versions, and each answer's KeysBean
 * lists break down into points and score details. The only logic sits in getters: id and type
 * twins that stand in for each other when 0, a never-null own answer, label builders for status
 * and law mode, a card check over three media strings, and an update time that falls back to the
 * exam update time. Only getIsLawString reads anything outside the object, asking
 * UserRouterService for the user's mode on every call. Setters store the value or reference as
 * given, with no checks.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.dozer.Mapping;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder for one subjective topic: its questions, answer keys, strategies, tags and the
 * user's record. Every nested bean implements Serializable, so instances can be passed
 * whole wherever Java serialization is used. Several id and type getters fall back to a twin field
 * when the main one is 0, so callers get a value whichever field name was filled.
 */
public class Subjective implements Serializable {
    /**
     * id and topicId are twins. getId returns topicId when id is 0, and getTopicId returns id when
     * topicId is 0, so a topic that only got topicId=42 reports 42 from both. When both are 0 both
     * getters return 0.
     */
    private int id;
    /**
     * TYPE and type pair up the same way through getTYPE and getType, so either field name in the
     * input fills both getters.
     */
    private int TYPE;
    private int isDone;
    private List<Object> points;
    /**
     * Each entry is one question of the topic. Answer keys, the user's own answer, score and the
     * per-question annotation, relay and question lists all hang off these entries, not off the
     * topic.
     */
    private List<QuestionsBean> questions;
    private List<TopicStrategyListBean> topicStrategyList;
    /**
     * audioUrl, videoUrl and richText are the three strings hasCard checks; filling any one of
     * them makes the topic count as having a card.
     */
    private String audioUrl; // 音频Url
    private String videoUrl; // 视频Url
    private String richText; // 图文Url
    private int topicNumber; // 话题编号
    /**
     * isVip and isPay are stored as plain ints; no getter here turns them into a boolean or a
     * label.
     */
    private int isVip;
    private int isPay; // 是否开通会员
    private int isMark;
    private String remarks;
    /**
     * Each Tag pairs a numeric id with its display name. The list may be null when nothing set it.
     */
    private List<Tag> tags;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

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

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Declared Serializable, like the other nested beans.
     */
    public static class Tag implements Serializable {
        /**
         * tagId and tagName are independent; nothing here checks that they match.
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

    /**
     * correctionId, noteId, note and correctContent are stored and returned unchanged, with no
     * fallback between them.
     */
    private int correctionId;
    private int noteId; // 笔记id
    private String note; // 用户笔记
    private String correctContent; // 修改内容

    /**
     * cardId has no link to hasCard: that check looks only at the three media strings, never at
     * this id.
     */
    private int cardId; // 话题card卡片编号
    private int recordId ; // 答题记录编号
    /**
     * Only 1 and 2 mean anything to getIsLawString. Any other value, 0 included, hands the choice
     * to the user's selected mode.
     */
    private int isLaw;

    public int getCorrectionId() {
        return correctionId;
    }

    public void setCorrectionId(int correctionId) {
        this.correctionId = correctionId;
    }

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

    public String getCorrectContent() {
        return correctContent;
    }

    public void setCorrectContent(String correctContent) {
        this.correctContent = correctContent;
    }

    public int getIsLaw() {
        return isLaw;
    }
    /**
     * The topic's own isLaw wins over the user's mode. isLaw=2 with mode 1 gives the label for 2.
     * isLaw=0 with mode 1 gives the label for 1. Both 0 gives the combined label. The router is
     * queried before the checks, so every call reaches it even when isLaw alone decides the
     * result.
     */
    public String getIsLawString() {
        // 题目未标明时按用户所选模式显示
        int userSelectIsLaw = UserRouterService.getModeIsLaw();
        if(isLaw == 1)
            return "法学";
        else if(isLaw == 2)
            return "非法学";
        else if(userSelectIsLaw == 1)
            return "法学";
        else if(userSelectIsLaw == 2)
            return "非法学";
        else
            return "法学&非法学";
    }

    public void setIsLaw(int isLaw) {
        this.isLaw = isLaw;
    }

    /**
     * notPractice is an int flag read back as stored; nothing here derives it from isDone or
     * doneTimes.
     */
    private int notPractice; // 用户是否练习

    private String caseResource;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    /**
     * One strategy entry of the topic: its number, a score and the text. strategyNo is an int here
     * but a String in StrategyScoreMapBean, so code matching the two must convert one side.
     */
    public static class TopicStrategyListBean implements Serializable {

        private int strategyNo;
        private int conclusionScore;

        private String strategyContent;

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

    /**
     * One question inside the topic. It holds the content and the user's answer and score, the
     * reference answers with their scoring keys, and three per-question lists: annotations, relay
     * questions and the user's own questions.
     */
    public static class QuestionsBean implements Serializable {
        /**
         * qid and questionId are twins, resolved by getQid and getQuestionId the same way the
         * topic's id and topicId are.
         */
        private int qid;
        private int num;
        private int goal;
        private String questionContent;
        /**
         * Typed with the SubPointBean nested under KeysBean, so the question and each scoring key
         * share one class for sub-point data.
         */
        private AnswersBean.KeysBean.SubPointBean subPoint; // 答题点
        private int questionId;
        /**
         * score is a double while goal is an int, so a fractional score stays fractional when it
         * is compared with goal.
         */
        private double score;
        private String ownAnswer; // 我的答案
        private int isDelete;
        private List<AnswersBean> answers;
        /**
         * Kept as a raw string. Nothing in this class parses it, so callers that need its entries
         * must decode it themselves.
         */
        private String topicStrategyScoreMap;

        private int hasQuestionMark; // 是否有划出字
        /**
         * An untyped fastjson JSONObject. Readers must look up keys by name and cast, since no
         * bean fixes its shape.
         */
        private JSONObject readingResult; // 答题数据

        private List<MarkQuestions> markQuestions; // 批注的划出原文对话列表

        private List<ChoiceQuestionsBean> choiceQuestions; // 接力问题

        private List<UserQuestionsBean> userQuestions; // 我的问题

        public List<UserQuestionsBean> getUserQuestions() {
            return userQuestions;
        }

        public void setUserQuestions(List<UserQuestionsBean> userQuestions) {
            this.userQuestions = userQuestions;
        }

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

        public int getHasQuestionMark() {
            return hasQuestionMark;
        }

        public void setHasQuestionMark(int hasQuestionMark) {
            this.hasQuestionMark = hasQuestionMark;
        }

        public JSONObject getReadingResult() {
            return readingResult;
        }

        public void setReadingResult(JSONObject readingResult) {
            this.readingResult = readingResult;
        }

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
         * Returns questionId when qid is 0. With qid=0 and questionId=57 it returns 57. When both
         * are non-zero and differ, each getter returns its own field, so the two can disagree.
         */
        public int getQid() {
            return qid == 0 ? questionId : qid;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        /**
         * The mirror of getQid. With questionId=0 and qid=57 it gives 57, and with both 0 it gives
         * 0.
         */
        public int getQuestionId() {
            return questionId == 0 ? qid : questionId;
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
         * Null and "" both come back as "", so callers can call string methods without a null
         * check. The setter still stores null as given, so only this getter hides it.
         */
        public String getOwnAnswer() {
            return TextUtils.isEmpty(ownAnswer) ? "" : ownAnswer;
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
         * One reference answer version for a question: its direction and content, a maximum and a
         * reference score, and two KeysBean lists. The keys list and the laws list share one
         * element type.
         */
        public static class AnswersBean implements Serializable {
            private int answerId;
            private String direction;
            private String answerContent;
            private int isDelete;
            /**
             * maxScore and referScore are both doubles stored as given; nothing here checks that
             * the reference score stays within the maximum.
             */
            private double maxScore;
            private double referScore;
            /**
             * keys and laws share one element type, so code that walks KeysBean works on either
             * list, and the list alone tells which kind an entry is.
             */
            private List<KeysBean> keys;
            private List<KeysBean> laws;
            private String officialAnswer; // 官方答案
            private String changeReason; // 变更原因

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
             * One scoring keyword with its goal, a maximum point value, a delete flag, an optional
             * sub-point and a list of points. A key's own scores are doubles, so halves and other
             * fractions pass through unchanged.
             */
            public static class KeysBean implements Serializable {
                private int keyId;
                private String keyword;
                /**
                 * keywordGoal and maxPoint are stored as given; no getter clamps one against the
                 * other.
                 */
                private double keywordGoal;
                private double maxPoint;
                private int isDelete;
                private SubPointBean subPoint;

                /**
                 * expressionGoal : 1.0
                 * isDelete : 0
                 * scorepoint : scorepoint
                 */


                private List<PointsBean> points;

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
                 * Carries two sets of identifiers, pointId/subPointId and id/objectId, plus names,
                 * detail and an int type. Nothing here links one set to the other, so each caller
                 * must know which one it reads.
                 */
                public static class SubPointBean implements Serializable {


                    private int pointId;
                    private int subPointId;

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

                    /**
                     * id : 818
                     * detail : 刑事诉讼法中，自诉人如果是无刑事行为能力人，应该由这些人参加诉讼
                     * subPointId : 4147
                     * subPointName : 检察院采取提起控诉前的侦查活动。
                     * type : 0
                     */

                    private String pointName;
                    /**
                     * id is separate from pointId and subPointId; none of these getters falls back
                     * to another.
                     */
                    private int id;
                    private String detail;
                    private String subPointName;
                    /**
                     * type is an int with no meaning assigned in this class; any interpretation
                     * happens in callers.
                     */
                    private int type;
                    private int objectId;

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
                 * One scoring point under a key: an expression with its goal, a scorepoint text
                 * with its own goal, a point id, a delete flag and a list of score details.
                 */
                public static class PointsBean implements Serializable {
                    private String expression;
                    private double expressionGoal;
                    private String scorepoint;
                    private int pointId;
                    /**
                     * Separate from expressionGoal; the two goals are read and written on their
                     * own, and neither is derived from the other.
                     */
                    private double scorepointGoal; // 给分点目标分
                    private int isDelete;
                    /**
                     * May be null when the source gave no details; the getter returns whatever was
                     * set.
                     */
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
                     * One graded detail line: an id, the content, a reason, a double score and an
                     * int check value, all returned as stored.
                     */
                    public static class ScoreDetailBean implements Serializable {
                        private int scoreId;
                        private String scoreContent;
                        private String reason;
                        private double score;
                        /**
                         * check is a plain int; no getter reads it as a boolean.
                         */
                        private int check;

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
     * 接力问题
     */
    public static class ChoiceQuestionsBean implements Serializable {
        /**
         * Holds one relay question with its content, answer id and content, and its topic and
         * question ids.
         */
        private String questionContent;
        private int answerId;
        private int topicId;
        private int questionId;
        private String answerContent;
        /**
         * bad, alreadyGood and good are stored ints with no logic around them; keeping them in
         * step is left to callers.
         */
        private int bad;
        private int alreadyGood;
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
     * 我的问题详情
     */
    public static class UserQuestionsBean implements Serializable{
        /**
         * questionId and parentId are both plain ints here, with no twin fallback like the one
         * QuestionsBean has.
         */
        private int questionId;
        private int parentId;
        private String questContent;
        private int questionType; // 1 值老师回复  0 值我的问题
        private int status; // 0-暂未回复; 1-老师已解答"关注"/老师回复
        private int isAppraise; // 不满意 0 还行 1 满意 2
        /**
         * Typed as Object, so whatever value the deserializer produced is kept, and readers must
         * check its runtime type before using it.
         */
        private Object questUpdateTime;
        /**
         * AnswersBean here resolves to the nested UserQuestionsBean.AnswersBean below, the
         * teacher-reply shape, not the answer-key class inside QuestionsBean.
         */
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

        /**
         * One reply to a user question: teacher, content, appraisal, choice and feedback or appeal
         * flags. It shares only the name AnswersBean with the answer-key class.
         */
        public static class AnswersBean implements Serializable{
            @Mapping("answerId")
            private int answerId;
            @Mapping("teacherId")
            private int teacherId;
            @Mapping("teacherName")
            private String teacherName;
            @Mapping("appraise")
            private int appraise;
            @Mapping("answerContent")
            private String answerContent;
            @Mapping("choice")
            private int choice;
            @Mapping("alreadyAppeal")
            private int alreadyAppeal; //1：已申诉 0：未
            @Mapping("appraiseContent")
            private String appraiseContent;
            @Mapping("isFeedback")
            private int isFeedback; // 是否可以申诉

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
     * 批注对话集合
     */
    public static class MarkQuestions implements Serializable {
        /**
         * markContent and userContent are paired per entry; the list order is the only sequence
         * between entries.
         */
        private String markContent; // 划出原文
        private String userContent; // 答案
        private int createUser; // 回答来源 1用户 0 非用户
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
     * A strategy score entry: strategyNo as a String, and score and totalScore as ints. No field
     * of Subjective holds one, so instances come from whatever parses them elsewhere.
     */
    public static class StrategyScoreMapBean implements Serializable{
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
     * Twin of id; see getTopicId and getId for how a 0 in one falls back to the other.
     */
    private int topicId;
    /**
     * The topic-level score, a double kept apart from each QuestionsBean's own score; nothing sums
     * the questions into it.
     */
    private double score;
    private int status; // 1:真题;2:模拟题;3:小案例
    private int style; // 题型 ：1.投资机会分析，2.方案设计,3.文书撰写
    /**
     * subject is an id read back as stored, with no lookup here.
     */
    private int subject; // 科目id
    private int type; // TypeBean --> 话题类型（公司类型：上市、非上市、人力等）
    private String content; // question content
    /**
     * typeName is returned as set; getType does not derive it.
     */
    private String typeName;
    private int isDelete;
    private String categoryContent; // 出处
    private String year; // 年份
    private int readTime;
    private int answerTime;
    /**
     * The field name is used as given by its getter and setter, so any source key that fills it
     * must match that name.
     */
    private double totalCore; // 总分
    private String imgUrl; // 论点图片
    private int costTime;
    private int doneTimes; // 完成次数
    /**
     * questionPosition is stored and returned with no bounds check against the size of questions.
     */
    private int questionPosition;
    private String overallEvaluation; // 卷面总评

    private String topicIntro;
    /**
     * Starts at -1, not 0, so a fresh instance reads -1 from its getter until a setter or
     * deserializer writes a value.
     */
    private int recentComplete = -1;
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

    /**
     * Like recentComplete, examStatus starts at -1 instead of the int default of 0.
     */
    private int examStatus = -1;
    /**
     * computeDeadlineTime and curTime are longs that start at 0; no method in this class compares
     * or subtracts them.
     */
    private long computeDeadlineTime = 0L;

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

    private long curTime = 0L;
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

    /**
     * examUpdateTime also backs getUpdateTime whenever updateTime is not positive.
     */
    private long examUpdateTime; // 试卷更新时间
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

    /**
     * collectionStatus is declared after its getter and setter; declaration order within a class
     * does not affect how Java resolves the field.
     */
    private int collectionStatus; // 是否收藏 0:未收藏;1:收藏

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    private  long updateTime; // 名校试卷提交时间
    /**
     * Falls back when updateTime is 0 or negative. With updateTime=0 and examUpdateTime=1200 it
     * returns 1200; with updateTime=300 it returns 300 whatever examUpdateTime holds.
     */
    public long getUpdateTime() {
        return updateTime > 0 ? updateTime : examUpdateTime;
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

    /**
     * topicNum and topicNumber are separate fields with no fallback between their getters.
     */
    private int topicNum; // 返回的题目编号

    public String getOverallEvaluation() {
        return overallEvaluation;
    }

    public void setOverallEvaluation(String overallEvaluation) {
        this.overallEvaluation = overallEvaluation;
    }

    /**
     * Starts at -1, so an instance that never got an exam id returns -1, not 0.
     */
    private int examId = -1; // 试卷编号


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
     * 是否有card
     */
    public boolean hasCard(){
        // TextUtils.isEmpty is true only for null or zero length, so a value of " " still counts.
        // Only videoUrl set gives true; all three null or "" gives false.
        if(!TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(richText))
            return true;
        else
            return false;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    /**
     * 始终返回null，我的问题见 QuestionsBean
     */
    @Deprecated
    public List<UserQuestionsBean> getUserQuestions(){
        return null;
    }

    /**
     * 始终返回null，接力问题见 QuestionsBean
     */
    @Deprecated
    public List<ChoiceQuestionsBean> getChoiceQuestions(){
        return null;
    }

    /**
     * The local typeName shadows the field of the same name, so this method never reads or changes
     * the field.
     */
    public String getStatusString() {
        // Starts with the same label as case 2, so status 2 and any value outside 1 to 3, such as
        // 0 or 7, give that label.
        String typeName = "模拟题";
        switch (status) {
            case 1:
                typeName = "真题";
                break;
            case 2:
                typeName = "模拟题";
                break;
            case 3:
                typeName = "小案例";
                break;
        }
        return typeName;
    }

    public int getTopicId() {
        // With topicId=0 and id=15 it returns 15; when both are set it returns topicId even if id
        // differs.
        return topicId == 0 ? id : topicId;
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

    public int getType() {
        // With type=0 and TYPE=3 it returns 3. getTYPE does the mirror check, so when both are set
        // and differ the two getters disagree.
        return type == 0 ? TYPE : type;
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

    public int getId() {
        // The mirror of getTopicId: id wins when non-zero, otherwise topicId is returned.
        return id == 0 ? topicId : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTYPE() {
        // Returns type only when TYPE is 0; when both are 0 the result is 0.
        return TYPE == 0 ? type : TYPE;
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

    /**
     * The list is typed Object, so callers must cast each element they read.
     */
    public List<Object> getPoints() {
        return points;
    }

    public void setPoints(List<Object> points) {
        this.points = points;
    }

    /**
     * Returns the list reference as set, which may be null when no questions were given; callers
     * that iterate should check.
     */
    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Returns the strategy list reference as set, which may be null.
     */
    public List<TopicStrategyListBean> getTopicStrategyList() {
        return topicStrategyList;
    }

    public void setTopicStrategyList(List<TopicStrategyListBean> topicStrategyList) {
        this.topicStrategyList = topicStrategyList;
    }
}
