/*
 * Result data for a created class. Twelve public fields cover its id, title and creator, a numeric
 * status, start and end times, and the ids of the related group, live, conference, whiteboard and
 * whiteboard recording. The class only stores and prints these values; nothing here validates or
 * derives them.
 */
package com.alibaba.dingpaas.sceneclass;

public final class CreateClassRsp {
    /**
     * 课程ID
     */
    public String classId;

    /**
     * 课程标题
     */
    public String title;

    /**
     * 创建者Id
     */
    public String createUserId;

    /**
     * 创建者昵称
     */
    public String createNickName;

    /**
     * 课程状态
     */
    public int status = 0;

    /**
     * 开始时间
     */
    public long startTime = 0;

    /**
     * 结束时间
     */
    public long endTime = 0;

    /**
     * 群 ID
     */
    public String roomId;

    /**
     * 直播 ID
     */
    public String liveId;

    /**
     * 会议 ID
     */
    public String confId;

    /**
     * 白板 ID
     */
    public String whiteboardId;

    /**
     * 白板录制 ID
     */
    public String whiteboardRecordId;

    /**
     * Arguments are positional. Swapping two String parameters still compiles but stores each
     * value in the wrong field, and an int passed for startTime or endTime widens to long
     * silently.
     */
    public CreateClassRsp(
            String classId,
            String title,
            String createUserId,
            String createNickName,
            int status,
            long startTime,
            long endTime,
            String roomId,
            String liveId,
            String confId,
            String whiteboardId,
            String whiteboardRecordId)
    {
        this.classId = classId;
        this.title = title;
        this.createUserId = createUserId;
        this.createNickName = createNickName;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.roomId = roomId;
        this.liveId = liveId;
        this.confId = confId;
        this.whiteboardId = whiteboardId;
        this.whiteboardRecordId = whiteboardRecordId;
    }

    /**
     * Leaves every String field null and status, startTime and endTime at 0, so callers must fill
     * the fields directly.
     */
    public CreateClassRsp() {};

    public String getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateNickName() {
        return createNickName;
    }

    /**
     * Returned as the raw int; this class gives no meaning to particular status values.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Times are plain longs; no unit conversion is done here.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getConfId() {
        return confId;
    }

    public String getWhiteboardId() {
        return whiteboardId;
    }

    public String getWhiteboardRecordId() {
        return whiteboardRecordId;
    }

    @Override
    public String toString() {
        // Fields print in declaration order; a default-constructed instance shows
        // classId=null,...,status=0,startTime=0,endTime=0.
        return "CreateClassRsp{" +
                "classId=" + classId +
                ",title=" + title +
                ",createUserId=" + createUserId +
                ",createNickName=" + createNickName +
                ",status=" + status +
                ",startTime=" + startTime +
                ",endTime=" + endTime +
                ",roomId=" + roomId +
                ",liveId=" + liveId +
                ",confId=" + confId +
                ",whiteboardId=" + whiteboardId +
                ",whiteboardRecordId=" + whiteboardRecordId +
                "}";
    }
}
