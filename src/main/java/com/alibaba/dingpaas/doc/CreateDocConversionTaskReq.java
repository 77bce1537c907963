/*
 * Request for DocManager.createDocConversionTask naming the source document, the target type and
 * name, and the room. It is a plain holder: public fields, getters that return them as stored, and
 * a toString in declaration order.
 */
package com.alibaba.dingpaas.doc;

public final class CreateDocConversionTaskReq {

    /**
     * 创建文档转换任务请求
     */
    public String sourceDocId;
    public String targetType;
    public String targetName;
    public String roomId;


    /**
     * Four String arguments in field order, so swapping targetType and targetName still compiles.
     */
    public CreateDocConversionTaskReq(
            String sourceDocId,
            String targetType,
            String targetName,
            String roomId) {
        this.sourceDocId = sourceDocId;
        this.targetType = targetType;
        this.targetName = targetName;
        this.roomId = roomId;
    }

    public CreateDocConversionTaskReq() {
    }

    /** 原文档Id */
    public String getSourceDocId() {
        return sourceDocId;
    }

    /** 目标文档类型 */
    public String getTargetType() {
        return targetType;
    }

    /** 目标文档名称 */
    public String getTargetName() {
        return targetName;
    }

    /** 房间 Id */
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        // Unset fields print as null, for example
        // CreateDocConversionTaskReq{sourceDocId=d1,targetType=null,targetName=null,roomId=null}
        // when only sourceDocId is d1.
        return "CreateDocConversionTaskReq{" +
                "sourceDocId=" + sourceDocId + "," +
                "targetType=" + targetType + "," +
                "targetName=" + targetName + "," +
                "roomId=" + roomId +
                "}";
    }

}
