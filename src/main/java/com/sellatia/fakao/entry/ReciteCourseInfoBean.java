/*
 * Describes recitation progress for a course: a LearnHourVoBean with learning hour data, a list of
 * per-turn TurnInfosBean entries, a list of turn numbers in reportTurns, and a study day count.
 * Only TurnInfosBean.getStatusStr does any work. It turns the numeric status into a display label,
 * but only for turns numbered 100 or more. All other members store and return values unchanged.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class ReciteCourseInfoBean {

    private LearnHourVoBean learnHourVo;
    private List<TurnInfosBean> turnInfos;
    private List<Integer> reportTurns;
    /**
     * Starts at 0; the other fields here start null, so on a fresh bean only this one can be read
     * without a null check.
     */
    private int studyDay = 0;

    public int getStudyDay() {
        return studyDay;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public LearnHourVoBean getLearnHourVo() {
        return learnHourVo;
    }

    public void setLearnHourVo(LearnHourVoBean learnHourVo) {
        this.learnHourVo = learnHourVo;
    }

    public List<TurnInfosBean> getTurnInfos() {
        return turnInfos;
    }

    public void setTurnInfos(List<TurnInfosBean> turnInfos) {
        this.turnInfos = turnInfos;
    }

    public List<Integer> getReportTurns() {
        return reportTurns;
    }

    public void setReportTurns(List<Integer> reportTurns) {
        this.reportTurns = reportTurns;
    }

    public static class LearnHourVoBean {
        private int id;
        private int mockType;
        private boolean complete;
        private String createTime;
        /**
         * An int with no unit fixed here; like createTime, it is stored unchanged.
         */
        private int learnHour;
        private int turn;

        private int ruserId;
        private String recitationCourseId;

        public String getRecitationCourseId() {
            return recitationCourseId;
        }

        public void setRecitationCourseId(String recitationCourseId) {
            this.recitationCourseId = recitationCourseId;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getLearnHour() {
            return learnHour;
        }

        public int getTurn() {
            return turn;
        }

        public void setTurn(int turn) {
            this.turn = turn;
        }

        public void setLearnHour(int learnHour) {
            this.learnHour = learnHour;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }
    }

    public static class TurnInfosBean {
        /**
         * Starts at 1, which is below the 100 threshold in getStatusStr, so a fresh TurnInfosBean
         * yields an empty label whatever its status.
         */
        private int turn = 1;
        private String startTime;
        private boolean begin;
        private boolean hasReport;
        private int totalCount = 0;
        private int studyCount = 0;
        private int graspCount = 0;
        /**
         * A separate int from graspCount; nothing here copies or compares the two.
         */
        private int showGrasp = 0;
        private int finishCount = 0;
        /**
         * Left at 0 by default, which getStatusStr maps to the default label once turn reaches
         * 100.
         */
        private int status;

        public int getTurn() {
            return turn;
        }

        public void setTurn(int turn) {
            this.turn = turn;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public boolean isBegin() {
            return begin;
        }

        public void setBegin(boolean begin) {
            this.begin = begin;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getStudyCount() {
            return studyCount;
        }

        public void setStudyCount(int studyCount) {
            this.studyCount = studyCount;
        }

        public int getGraspCount() {
            return graspCount;
        }

        public int getShowGrasp() {
            return showGrasp;
        }

        public void setShowGrasp(int showGrasp) {
            this.showGrasp = showGrasp;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        /**
         * Turn numbers below 100 return an empty string before status is looked at. From 100 on,
         * status 1, 2 and 3 select the in-progress, unfinished and completed labels. Any other
         * value, including the default 0 or a negative, falls to the not-started label. For
         * example, turn 5 with status 3 gives an empty string, turn 120 with status 3 gives the
         * completed label, and turn 120 with status 7 gives the not-started label.
         */
        public String getStatusStr() {
            // The threshold check comes first, so changing status alone can never give a label to
            // a low-numbered turn.
            if(turn<100) {return "";}
            switch (status) {
                case 1:
                    return "进行中";
                case 2:
                    return "未完成";
                case 3:
                    return "已完成";
                default:
                    return "未开始";
            }
        }

        public void setGraspCount(int graspCount) {
            this.graspCount = graspCount;
        }

        public boolean isHasReport() {
            return hasReport;
        }

        public void setHasReport(boolean hasReport) {
            this.hasReport = hasReport;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
