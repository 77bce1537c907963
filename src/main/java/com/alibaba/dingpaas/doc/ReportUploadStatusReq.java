/*
 * Request for DocManager.reportUploadStatus that pairs a docId and roomId with an integer
 * uploadStatus, using public fields, getters and a toString.
 */
package com.alibaba.dingpaas.doc;

public final class ReportUploadStatusReq {

    /**
     * 上传状态上报请求
     */
    public String docId;
    /**
     * Defaults to 0, so a request made with the no-argument constructor reports status 0 unless
     * the field is set.
     */
    public int uploadStatus = 0;
    public String roomId;

    public ReportUploadStatusReq() {
    }

    public ReportUploadStatusReq(
            String docId,
            int uploadStatus,
            String roomId) {
        this.docId = docId;
        this.uploadStatus = uploadStatus;
        this.roomId = roomId;
    }

    /** 文档Id */
    public String getDocId() {
        return docId;
    }

    /** 上传状态 */
    public int getUploadStatus() {
        return uploadStatus;
    }

    /** 房间 Id */
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "ReportUploadStatusReq{" +
                "docId=" + docId + "," +
                "uploadStatus=" + uploadStatus + "," +
                "roomId=" + roomId +
                "}";
    }

}
