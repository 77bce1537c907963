/*
 * Request for DocManager.createDoc giving a document name, type and room id, held in public fields
 * with getters and a toString.
 */
package com.alibaba.dingpaas.doc;

public final class CreateDocReq {

    /**
     * 创建文档请求
     */
    public String docName;
    public String docType;
    public String roomId;


    /**
     * Three String arguments in field order (docName, docType, roomId); the compiler cannot catch
     * them swapped.
     */
    public CreateDocReq(
            String docName,
            String docType,
            String roomId) {
        this.docName = docName;
        this.docType = docType;
        this.roomId = roomId;
    }

    public CreateDocReq() {
    }

    /** 文档名称 */
    public String getDocName() {
        return docName;
    }

    /** 文档类型 */
    public String getDocType() {
        return docType;
    }

    /** 房间 Id */
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        // The output is CreateDocReq{docName=a,docType=null,roomId=null} when only docName is set
        // to a.
        return "CreateDocReq{" +
                "docName=" + docName + "," +
                "docType=" + docType + "," +
                "roomId=" + roomId +
                "}";
    }

}
