/*
 * Class details returned for a lookup. It has the same twelve fields, in the same order, as
 * CreateClassRsp: id and title, creator, status and times, then the related group, live,
 * conference, whiteboard and whiteboard recording ids. Values are stored and printed as given, and
 * nothing here checks or derives them.
 */
package com.alibaba.dingpaas.sceneclass;

/**
 * Kept separate from CreateClassRsp, so a field added to one must be added to the other by hand if
 * the two are to stay alike.
 */
public final class GetClassDetailRsp {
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
     * Takes all twelve values positionally, in declaration order; two swapped String arguments
     * still compile but land in the wrong fields.
     */
    public GetClassDetailRsp(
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
     * Strings start as null, and status, startTime and endTime start at 0.
     */
    public GetClassDetailRsp() {};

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
     * Raw int status; this class gives no meaning to any particular value.
     */
    public int getStatus() {
        return status;
    }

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
        // Null references print as null, so an unset roomId shows up as roomId=null.
        return "GetClassDetailRsp{" +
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
