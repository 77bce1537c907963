/*
 * Plain data holder for one card's heartbeat: the ids that make up a RecordKV key, the course
 * package name and the four stored time values.
 */
package com.sellatia.util.record.time;

public class HeartRequest {
    public int ruserId;
    public int studyPlanId;
    public int coursePackageId;
    public String coursePackageName;
    public int courseId;
    public int cardId;
    public int learnTime;
    public int totalTime;

    public int maxLearnTime;
    //以秒为单位
    public int useTimeSec;

    /**
     * The parameters follow the same order as the arguments TimeRecordManager passes to
     * MergeHttp.heart, with the seconds last.
     */
    public HeartRequest(int ruserId, int studyPlanId, int coursePackageId, String coursePackageName, int courseId, int cardId, int learnTime, int totalTime,
                        int maxLearnTime, int useTimeSec) {
        this.ruserId = ruserId;
        this.studyPlanId = studyPlanId;
        this.coursePackageId = coursePackageId;
        this.coursePackageName = coursePackageName;
        this.courseId = courseId;
        this.cardId = cardId;
        this.learnTime = learnTime;
        this.totalTime = totalTime;
        this.maxLearnTime = maxLearnTime;
        this.useTimeSec = useTimeSec;
    }
}
