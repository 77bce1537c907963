/*
 * Result type holding the course's classId, title, creator id and nickname, status, start and end
 * times, and the room, live, conf, whiteboard and whiteboard record ids. It is a plain holder with
 * public mutable fields, getters that return them unchanged, and a toString listing all twelve
 * fields in declaration order.
 */
package com.alibaba.dingpaas.class_scene;

public final class CreateClassRsp {

    /**
     * 创建课程响应
     */
    public String classId;
    public String title;
    public String createUserId;
    public String createNickName;
    /**
     * status, startTime and endTime start at 0, so a response built with the no-argument
     * constructor reports 0 for each until they are set.
     */
    public int status = 0;
    public long startTime = 0;
    public long endTime = 0;
    public String roomId;
    public String liveId;
    public String confId;
    public String whiteboardId;
    public String whiteboardRecordId;

    /**
     * Leaves all nine String fields null and the three numeric ones at 0.
     */
    public CreateClassRsp() {
    }

    /**
     * Parameters follow field declaration order; mixing up adjacent String arguments, such as
     * roomId and liveId, compiles without error because they share a type.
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
            String whiteboardRecordId) {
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

    /** 课程Id */
    public String getClassId() {
        return classId;
    }

    /** 课程标题 */
    public String getTitle() {
        return title;
    }

    /** 教师Id */
    public String getCreateUserId() {
        return createUserId;
    }

    /** 教师昵称 */
    public String getCreateNickName() {
        return createNickName;
    }

    /** 课程状态 */
    public int getStatus() {
        return status;
    }

    /** 开始时间 */
    public long getStartTime() {
        return startTime;
    }

    /** 结束时间 */
    public long getEndTime() {
        return endTime;
    }

    /** 房间Id */
    public String getRoomId() {
        return roomId;
    }

    /** 直播Id */
    public String getLiveId() {
        return liveId;
    }

    /** 音视频会议 */
    public String getConfId() {
        return confId;
    }

    /** 白板Id */
    public String getWhiteboardId() {
        return whiteboardId;
    }

    /** 白板录制Id */
    public String getWhiteboardRecordId() {
        return whiteboardRecordId;
    }

    @Override
    public String toString() {
        // Concatenation turns null into the text null and numbers into decimal, so a response with
        // classId c1 and status 1 begins CreateClassRsp{classId=c1,title=null, and contains
        // status=1 further on.
        return "CreateClassRsp{" +
                "classId=" + classId + "," +
                "title=" + title + "," +
                "createUserId=" + createUserId + "," +
                "createNickName=" + createNickName + "," +
                "status=" + status + "," +
                "startTime=" + startTime + "," +
                "endTime=" + endTime + "," +
                "roomId=" + roomId + "," +
                "liveId=" + liveId + "," +
                "confId=" + confId + "," +
                "whiteboardId=" + whiteboardId + "," +
                "whiteboardRecordId=" + whiteboardRecordId +
                "}";
    }

}
