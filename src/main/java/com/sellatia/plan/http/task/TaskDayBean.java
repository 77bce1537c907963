/*
 * Models one task of a day with its cards and papers. MapperVos rows feed a multi-type list
 * through viewType. TopicCardRecordDto and ScoreVosBean carry the answer records for cards and
 * papers. Apart from a few setters for values set on the device, the fields come only from the
 * server.
 */
package com.sellatia.plan.http.task;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天中的一项任务。type 1 课程任务 2 检测任务 3 附加任务 4 课后任务；mapperVos 为其中的卡片/试卷。
 */
public class TaskDayBean {

    private int id;
    private String name;
    private int type;
    private String intro;
    /**
     * The list starts empty, so a task built without cards returns an empty list rather than null.
     */
    private List<MapperVos> mapperVos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }

    public List<MapperVos> getMapperVos() {
        return mapperVos;
    }

    /**
     * 任务中的一项：课程卡片（type 1 听课 2 做题）或试卷。viewType 0 为章节标题行，1 为内容行（本地设置）。
     */
    public static class MapperVos implements MultiItemEntity {
        private int id;
        private String name;
        private int type;
        private String chapterId;
        private String chapter;
        private Float studyProcess;
        private TopicCardRecordDto topicCardRecordDto;
        private List<ScoreVosBean> scoreVos;
        private int viewType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Only name, chapter, chapter id and viewType have setters, so only these can be filled in
         * on the device.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public Float getStudyProcess() {
            // The progress is a boxed Float, so an absent value reads as null and must be checked
            // before unboxing.
            return studyProcess;
        }

        public TopicCardRecordDto getTopicCardRecordDto() {
            return topicCardRecordDto;
        }

        public List<ScoreVosBean> getScoreVos() {
            return scoreVos;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public int getItemType() {
            // MultiItemEntity lets the multi-type adapter pick the row layout from this value. It
            // returns viewType, so setViewType must be called before the row is bound.
            return viewType;
        }
    }

    /**
     * 做题卡片的作答记录；status 1 批改中 2 已出分
     */
    public static class TopicCardRecordDto {
        private Integer examId;
        private int status;
        /**
         * The field is named getScore, so its getter reads getGetScore.
         */
        private float getScore;
        private float totalScore;

        public Integer getExamId() {
            return examId;
        }

        public int getStatus() {
            return status;
        }

        public float getGetScore() {
            return getScore;
        }

        public float getTotalScore() {
            return totalScore;
        }
    }

    /**
     * 试卷（卷几）的作答情况；status 1 批改中 2 已出分，examId 为空表示没做过
     */
    public static class ScoreVosBean {
        private int paperId;
        /**
         * The exam id is boxed, so a paper that was never done has null here.
         */
        private Integer examId;
        private int status;
        private int number;
        private int paperType;
        private int time;
        /**
         * The score is kept as text while totalScore is an int, so arithmetic between them needs a
         * conversion first.
         */
        private String score;
        private int totalScore;

        public int getPaperId() {
            return paperId;
        }

        public Integer getExamId() {
            return examId;
        }

        public int getStatus() {
            return status;
        }

        public int getNumber() {
            return number;
        }

        public int getPaperType() {
            return paperType;
        }

        public int getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }

        public int getTotalScore() {
            return totalScore;
        }
    }
}
